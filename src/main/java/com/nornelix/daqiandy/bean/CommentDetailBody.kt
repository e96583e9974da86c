package com.nornelix.daqiandy.bean

/**
 * Request body whose only field is the non-null cid value.
 */
data class CommentDetailBody(val cid: Long)
