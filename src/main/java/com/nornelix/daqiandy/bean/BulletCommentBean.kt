package com.nornelix.daqiandy.bean

/**
 * Holds a comment's id, content, uid and second, all of them nullable.
 */
data class BulletCommentBean(val id: Long?, val content: String?, val uid: Long?, val second: Int?)
