/*
 * Shows watch history entries on the shared cover card layout, with the cover, the film title and
 * the episode title.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.WatchHistoryBean

class MineHistoryAdapter(data: ArrayList<WatchHistoryBean>) :
    BaseQuickAdapter<WatchHistoryBean, BaseViewHolder>(R.layout.item_home_content, data) {
    override fun convert(holder: BaseViewHolder, item: WatchHistoryBean) {
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(context, item.cover, R.drawable.ic_big_img_empty)
        holder.setText(R.id.tv_title, item.title)
        // The episode title fills the score slot; null becomes an empty string, so a recycled card
        // is cleared.
        holder.setText(R.id.tv_score, item.episodeTitle ?: "")
    }
}
