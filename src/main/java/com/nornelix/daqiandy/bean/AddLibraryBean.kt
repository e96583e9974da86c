/*
 * Holds a movie id, an optional id list and a library flag.
 */
package com.nornelix.daqiandy.bean

data class AddLibraryBean(val movieId: Long?, val isLibrary: Boolean, val ids: List<Long>? = null)
