/*
 * Holds a mutable list of Long ids, so entries can change after construction.
 */
package com.nornelix.daqiandy.requestBody

data class LibraryDeleteBody(
    var ids:MutableList<Long>
)
