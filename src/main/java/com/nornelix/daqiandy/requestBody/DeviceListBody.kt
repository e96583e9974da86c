/*
 * Wraps one device id string, reassignable after the object is built.
 */
package com.nornelix.daqiandy.requestBody

data class DeviceListBody(
    var deviceId: String,
)
