/*
 * Carries one movie id string, the same shape as LibraryAddBody but a separate type.
 */
package com.nornelix.daqiandy.requestBody

data class LibraryStateBody(
    var movieId: String
)
