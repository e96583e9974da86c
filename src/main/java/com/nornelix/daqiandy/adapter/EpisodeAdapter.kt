/*
 * Shows each episode's number, or its position + 1 when the number is missing, so the first row
 * shows 1, and marks rows whose isSelected flag is true.
 */
package com.nornelix.daqiandy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
class EpisodeAdapter(list: MutableList<MovieResult.EpisodeBean>) :
    BaseQuickAdapter<MovieResult.EpisodeBean, BaseViewHolder>(R.layout.item_detail_text, list) {
    override fun convert(holder: BaseViewHolder, item: MovieResult.EpisodeBean) {
        holder.setText(R.id.tvText, (item.number ?: holder.layoutPosition + 1).toString())
        holder.itemView.isSelected = item.isSelected == true
    }
}
