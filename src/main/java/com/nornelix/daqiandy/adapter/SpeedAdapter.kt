/*
 * Lists playback speed options as text cells. Each cell's highlight comes from its bean's own
 * selected flag, so callers move the mark by editing the beans and refreshing the list.
 */
package com.nornelix.daqiandy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.SpeedBean
class SpeedAdapter(list: MutableList<SpeedBean>) : BaseQuickAdapter<SpeedBean, BaseViewHolder>(R.layout.item_detail_text, list) {
    override fun convert(holder: BaseViewHolder, item: SpeedBean) {
        holder.setText(R.id.tvText, item.text)
        holder.itemView.isSelected = item.selected
    }
}
