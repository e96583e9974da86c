/*
 * Wraps one code string, reassignable after the object is built.
 */
package com.nornelix.daqiandy.requestBody

data class LogOffBody(
    var code: String,
)
