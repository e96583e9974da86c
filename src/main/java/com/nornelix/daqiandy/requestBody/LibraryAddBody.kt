/*
 * Carries one movie id string in a single mutable field.
 */
package com.nornelix.daqiandy.requestBody

data class LibraryAddBody(
    var movieId: String
)
