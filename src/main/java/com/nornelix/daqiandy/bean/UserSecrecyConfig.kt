package com.nornelix.daqiandy.bean

/**
 * Two nullable flags that control whether fans and followed lists are shown.
 */
data class UserSecrecyConfig(val showFans: Boolean?, val showFollowed: Boolean?)
