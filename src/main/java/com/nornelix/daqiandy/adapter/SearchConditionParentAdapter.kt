/*
 * Renders search filters as rows of horizontal chips, one row per condition group, and remembers
 * the picked chip in each row. On every bind a new chip adapter is seeded from a row-to-chip map.
 * A tap updates the map, redraws that row and reports the row, the condition and the index to the
 * listener. resetSelectPosition replaces the whole map and rebinds every row.
 */
package com.nornelix.daqiandy.adapter

import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.SearchCondition
import com.nornelix.daqiandy.bean.SearchConditionBean

class SearchConditionParentAdapter(data: MutableList<SearchConditionBean>) :
    BaseQuickAdapter<SearchConditionBean, BaseViewHolder>(R.layout.item_search_condition_row, data) {
    private var listener: onSelectConditionItemListener? = null
    /**
     * Maps a row position to its selected chip index; a row missing from the map shows its first
     * chip as selected.
     */
    private val selected = HashMap<Int, Int>()

    interface onSelectConditionItemListener {
        fun select(parentPosition: Int, condition: SearchCondition, position: Int)
    }
    fun setOnSelectConditionItemListener(l: onSelectConditionItemListener) {
        listener = l
    }
    fun resetSelectPosition(sel: ArrayMap<Int, FilterAdapter.SelectCondition>) {
        selected.clear()
        sel.values.forEach { selected[it.rowPosition] = it.itemPosition }
        notifyDataSetChanged()
    }
    override fun convert(holder: BaseViewHolder, item: SearchConditionBean) {
        // The row index is looked up from the item, and the click lambda below captures it for
        // both the map and the listener.
        val row = getItemPosition(item)
        // A null condition list gives an empty chip row.
        val chips = SearchConditionChildAdapter(item.conditions ?: mutableListOf())
        chips.selectPosition = selected[row] ?: 0
        val rv = holder.getView<RecyclerView>(R.id.rv_chips)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv.adapter = chips
        // The choice is stored in the map before the listener is called, so later rebinds of this
        // row keep the same chip highlighted.
        chips.setOnItemClickListener { _, _, position ->
            selected[row] = position
            chips.selectPosition = position
            chips.notifyDataSetChanged()
            listener?.select(row, chips.getItem(position), position)
        }
    }
}

class SearchConditionChildAdapter(data: MutableList<SearchCondition>) :
    BaseQuickAdapter<SearchCondition, BaseViewHolder>(R.layout.item_search_condition_chip, data) {
    var selectPosition = 0
    override fun convert(holder: BaseViewHolder, item: SearchCondition) {
        holder.setText(R.id.tv_name, item.name)
        // Highlights the chip whose position equals selectPosition; the default of 0 marks the
        // first chip.
        holder.getView<View>(R.id.tv_name).isSelected = getItemPosition(item) == selectPosition
    }
}
