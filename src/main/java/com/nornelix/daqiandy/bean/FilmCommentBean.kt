/*
 * Serializable comment record in which only isThumbsUp and thumbsUpCount are var, so those two
 * counts can change after construction while other fields stay fixed.
 */
package com.nornelix.daqiandy.bean

import java.io.Serializable

data class FilmCommentBean(
    val cid: Long?,
    val content: String?,
    val deployDate: Long?,
    val id: Long?,
    val imgs: MutableList<CommentImage>?,
    var isThumbsUp: Int?,
    val mid: Long?,
    val nickname: String?,
    val replyCount: Int?,
    var thumbsUpCount: Int?,
    val title: String?,
    val uid: Long?,
    val userImg: String?
) : Serializable
