/*
 * Binds home feature entries to cover-and-title cards, loading each cover from its address with an
 * empty-image fallback.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.VideoFeatureBean

class HomeFilmTypeAdapter(data: MutableList<VideoFeatureBean>?) :
    BaseQuickAdapter<VideoFeatureBean, BaseViewHolder>(R.layout.item_home_content, data) {
    override fun convert(holder: BaseViewHolder, item: VideoFeatureBean) {
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(context, item.coverImage, R.drawable.ic_big_img_empty)
        holder.setText(R.id.tv_title, item.name)
        // This model has no score, so the score view is cleared and a recycled card never shows
        // another item's value.
        holder.setText(R.id.tv_score, "")
    }
}
