/*
 * Binds reply rows with an avatar, a nickname, a formatted post time and the content; avatar taps
 * reach the adapter's child-click listener.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.utils.DateUtil

class DetailReplyAdapter : BaseQuickAdapter<FilmCommentBean, BaseViewHolder>(R.layout.item_detail_reply) {
    init {
        addChildClickViewIds(R.id.ivUserAvatar)
    }

    override fun convert(holder: BaseViewHolder, item: FilmCommentBean) {
        // Uses the user-head mipmap as the avatar placeholder.
        holder.getView<ImageView>(R.id.ivUserAvatar).loadCircleImageNet(context, item.userImg, R.mipmap.icon_user_head)
        holder.setText(R.id.tvUserName, item.nickname)
            .setText(R.id.tvReplyTime, DateUtil.formatDeployDate(context, item.deployDate))
            .setText(R.id.tvReplyContent, item.content)
    }
}
