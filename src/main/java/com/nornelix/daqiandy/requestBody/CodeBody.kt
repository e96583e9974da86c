/*
 * Holds a mobile string; validate can be omitted and reassigned later.
 */
package com.nornelix.daqiandy.requestBody

data class CodeBody(
    val mobile: String,
    var validate: String="",
)
