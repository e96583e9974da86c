/*
 * Needs only an access token; the device strings have defaults, and both integer type fields
 * default to 1.
 */
package com.nornelix.daqiandy.requestBody

data class OneKeyBody(
    var accessToken: String,
    var deviceId: String = "",
    var deviceName: String = "",
    var packageName: String = "",
    var deviceModel: String = "",
    var deviceType: Int = 1,
    var clientType: Int = 1
)
