package com.nornelix.daqiandy.bean

/**
 * Describes one device by id, name, model and login time.
 */
data class Device(val deviceId: String?, val deviceName: String?, val deviceModel: String?, val loginTime: Long?)
