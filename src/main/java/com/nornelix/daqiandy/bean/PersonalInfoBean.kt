package com.nornelix.daqiandy.bean

/**
 * 个人信息bean类
 */
data class PersonalInfoBean(
    var avatar: String?,
    var fansCount: Int = 0,
    var followedCount: Int = 0,
    var gender: Int = 0,
    var isAttentions: Int?,
    var nickname: String?,
    var registerDays: String?,
    var register_time: String?,
    var registerTime: Long?,
    var uid: String?
)
