/*
 * Holds a user's profile, token and VIP details, with hand-written equality and hashing over every
 * constructor field. Both overrides must cover the same fields, or equal users could hash
 * differently.
 */
package com.nornelix.base.bean

data class User(
    val anchorCategory: Int, //主播分类
    var gender: Int = 0, //性别
    val isAdmin: Boolean,
    var level: Int,
    var nickname: String,
    val replyUserDiaryPermission: Boolean,
    val signature: String,
    var status: Int,
    var token: String,
    val uid: Long,
    var userImg: String?,
    var endDate: String?,//VIP 结束时间
    var vipName: String?,//VIP 名称
    var vipType: Int?,//VIP 类型
    var fansCount: Int?,//粉丝数量
    var followedCount: Int?,//关注数量
    var mobile: String?,//手机号码
    var vipInfo: Boolean?,//VIP 信息
){

    /**
     * Compares the fields one by one and returns at the first difference; a nullable field matches
     * when both sides are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (anchorCategory != other.anchorCategory) return false
        if (gender != other.gender) return false
        if (isAdmin != other.isAdmin) return false
        if (level != other.level) return false
        if (nickname != other.nickname) return false
        if (replyUserDiaryPermission != other.replyUserDiaryPermission) return false
        if (signature != other.signature) return false
        if (status != other.status) return false
        if (token != other.token) return false
        if (uid != other.uid) return false
        if (userImg != other.userImg) return false
        if (endDate != other.endDate) return false
        if (vipName != other.vipName) return false
        if (vipType != other.vipType) return false
        if (fansCount != other.fansCount) return false
        if (followedCount != other.followedCount) return false
        if (mobile != other.mobile) return false
        if (vipInfo != other.vipInfo) return false

        return true
    }

    /**
     * Folds in each field in the order equals checks them, multiplying the running value by 31
     * before adding, and overflow wraps silently. Booleans add 1 or 0 and nulls add 0. For
     * example, anchorCategory 2 and gender 1 give 31 * 2 + 1 = 63 before isAdmin is added.
     */
    override fun hashCode(): Int {
        var result = anchorCategory
        result = 31 * result + gender
        result = 31 * result + (if (isAdmin) 1 else 0)
        result = 31 * result + level
        result = 31 * result + nickname.hashCode()
        result = 31 * result + (if (replyUserDiaryPermission) 1 else 0)
        result = 31 * result + signature.hashCode()
        result = 31 * result + status
        result = 31 * result + token.hashCode()
        // Long.hashCode mixes the upper and lower 32 bits of uid into one Int.
        result = 31 * result + uid.hashCode()
        // Most fields are var, so changing one after the user is stored in a hash-based set or map
        // changes this value, and the entry may no longer be found.
        result = 31 * result + (userImg?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (vipName?.hashCode() ?: 0)
        result = 31 * result + (vipType?.hashCode() ?: 0)
        result = 31 * result + (fansCount?.hashCode() ?: 0)
        result = 31 * result + (followedCount?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (vipInfo?.hashCode() ?: 0)
        return result
    }
}
