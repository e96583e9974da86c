/*
 * Binds comment rows with an avatar, a name, an optional title, the content and a line of like and
 * reply counts; LoadMoreModule adds paging.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.FilmCommentBean
class DetailCommentAdapter : BaseQuickAdapter<FilmCommentBean, BaseViewHolder>(R.layout.item_detail_comment), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FilmCommentBean) {
        holder.getView<ImageView>(R.id.ivAvatar).loadCircleImageNet(context, item.userImg, R.drawable.ic_detail_placeholder)
        holder.setText(R.id.tvName, item.nickname)
        holder.setText(R.id.tvTitle, item.title)
        // A blank or null title hides the title view.
        holder.setGone(R.id.tvTitle, item.title.isNullOrBlank())
        holder.setText(R.id.tvContent, item.content)
        // Null counts show as 0 in the formatted info string.
        holder.setText(R.id.tvInfo, context.getString(R.string.detail_comment_info, item.thumbsUpCount ?: 0, item.replyCount ?: 0))
    }
}
