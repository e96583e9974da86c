package com.nornelix.daqiandy.bean

/**
 * Update details: version code and name, update type, download address and notes.
 */
data class VersionBean(val versionCode: Int, val versionName: String?, val updateType: Int, val downloadUrl: String?, val content: String?)
