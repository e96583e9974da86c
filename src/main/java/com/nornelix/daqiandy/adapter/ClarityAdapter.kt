/*
 * Lists resolution options by their description and marks a row selected only when its isSelected
 * flag is true; null counts as not selected.
 */
package com.nornelix.daqiandy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
class ClarityAdapter(list: MutableList<MovieResult.VideoBean>) :
    BaseQuickAdapter<MovieResult.VideoBean, BaseViewHolder>(R.layout.item_detail_text, list) {
    override fun convert(holder: BaseViewHolder, item: MovieResult.VideoBean) {
        holder.setText(R.id.tvText, item.resolutionDescription)
        holder.itemView.isSelected = item.isSelected == true
    }
}
