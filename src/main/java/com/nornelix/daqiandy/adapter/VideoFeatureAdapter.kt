/*
 * Binds category content to feature cards with a cover, title and score, using the video feature
 * item layout.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.CategoryContentBean

class VideoFeatureAdapter(data: MutableList<CategoryContentBean>) :
    BaseQuickAdapter<CategoryContentBean, BaseViewHolder>(R.layout.item_video_feature, data) {
    override fun convert(holder: BaseViewHolder, item: CategoryContentBean) {
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(context, item.coverImage)
        // A null score becomes empty text; the setText calls can chain because each one returns
        // the holder.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_score, item.score?.toString() ?: "")
    }
}
