/*
 * Holds an optional validate string that stays null unless a caller sets it.
 */
package com.nornelix.daqiandy.requestBody

data class LogOffCodeBody(
    var validate: String? = null
)
