package com.nornelix.daqiandy.bean

/**
 * Membership details: a name, a type and an end date stored as a string.
 */
data class VipInfo(val vipName: String?, val vipType: Int?, val endDate: String?)
