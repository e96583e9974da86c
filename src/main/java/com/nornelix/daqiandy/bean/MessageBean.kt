package com.nornelix.daqiandy.bean

/**
 * One message with a title, content, creation time and read flag.
 */
data class MessageBean(val id: Long?, val title: String?, val content: String?, val createTime: Long?, val isRead: Boolean?)
