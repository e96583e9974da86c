/*
 * Binds each bottom-sheet select item's name into the single text row of the item_bottom_select
 * layout.
 */
package com.nornelix.daqiandy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.BottomSelectItemBean

class BottomSelectListAdapter(data: MutableList<BottomSelectItemBean>) :
    BaseQuickAdapter<BottomSelectItemBean, BaseViewHolder>(R.layout.item_bottom_select, data) {
    override fun convert(holder: BaseViewHolder, item: BottomSelectItemBean) {
        holder.setText(R.id.tv_name, item.name)
    }
}
