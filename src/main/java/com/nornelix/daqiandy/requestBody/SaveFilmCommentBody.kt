/*
 * Carries a film comment to be saved: its text, with an optional title, image list and the ids cid
 * and mid.
 */
package com.nornelix.daqiandy.requestBody

import com.nornelix.daqiandy.bean.CommentImage

data class SaveFilmCommentBody(
    val cid: Long?,
    val content: String,
    val images: MutableList<CommentImage>?,
    val mid: Long?,
    val title: String?
)
