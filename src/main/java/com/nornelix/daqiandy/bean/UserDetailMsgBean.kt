/*
 * Data class of user detail fields, all nullable except unreadMessageCount, which defaults to 0 so
 * callers can omit it when constructing.
 */
package com.nornelix.daqiandy.bean

data class UserDetailMsgBean(
    var birthday: String?,
    var deviceList: List<Device>?,
    var fansCount: Int?,
    var followedCount: Int?,
    var gender: Int?,
    var level: Int?,
    var mobile: String?,
    var nickname: String?,
    var register_time: String?, //注册日期
    var signature: String?,
    var status: Int?,
    var userSecrecyConfig: UserSecrecyConfig?,
    var userImg: String?, //头像
    var vipInfoList: List<VipInfo>?,
    var unreadMessageCount:Int=0,//未读消息个数
)
