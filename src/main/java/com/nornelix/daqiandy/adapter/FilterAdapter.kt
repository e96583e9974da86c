/*
 * Binds a multi-type list for a filter screen. Type 0 rows hold a nested list of search condition
 * groups, and type 1 rows hold a grid of films. Picks made in a condition row go to selectListener
 * and are also stored in selectCondition, keyed by group position, so that rebinding the row
 * restores them. refreshData clears those stored picks before it swaps in a new list. Film taps
 * are passed to clickListener.
 */
package com.nornelix.daqiandy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.utils.DeviceInfoUtils
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MultipleFilterBean
import com.nornelix.daqiandy.bean.SearchCondition
import com.nornelix.daqiandy.bean.SearchConditionBean
import com.nornelix.daqiandy.bean.SearchConditionFilm
import com.nornelix.daqiandy.widgets.recycleviewdivide.GridSpaceItem1Decoration

class FilterAdapter(
    data: MutableList<MultipleFilterBean>,
    var selectListener: onSelectConditionListener,
    var clickListener: onClickFilm
) :
    BaseMultiItemQuickAdapter<MultipleFilterBean, BaseViewHolder>(data) {

    /**
     * Height of the condition list as last measured by the global layout listener. It stays 0
     * until the first layout pass, and it becomes 0 if the layout manager is null.
     */
    var firstItemHeight = 0

    /**
     * Maps a group position to the pick made in it. A later pick in the same group overwrites the
     * earlier entry.
     */
    var selectCondition = ArrayMap<Int, SelectCondition>()

    /**
     * The view types 0, 1 and 2 must match each bean's item type. Type 2 has no branch in convert,
     * so its layout is shown exactly as inflated.
     */
    init {
        addItemType(0, R.layout.rlv_filter_condition_item)
        addItemType(1, R.layout.rlv_filter_condition_film_item)
        addItemType(2, R.layout.rlv_filter_condition_film_empty_item)
    }

    fun refreshData(mutableList: MutableList<MultipleFilterBean>) {
        // Cleared first so that picks for the old condition groups are not applied to the new rows
        // when they bind.
        selectCondition.clear()
        setList(mutableList)
    }

    override fun convert(holder: BaseViewHolder, item: MultipleFilterBean) {
        when (holder.itemViewType) {
            0 -> {
                if (item.conditionList == null) return
                val llCondition = holder.getView<RecyclerView>(R.id.ll_condition)
                // A new parent adapter is built on every bind, so its listener and its restored
                // picks are set again each time.
                val adapter = SearchConditionParentAdapter(item.conditionList!!)
                llCondition.adapter = adapter
                llCondition.layoutManager = LinearLayoutManager(context)
                adapter.setOnSelectConditionItemListener(object :
                    SearchConditionParentAdapter.onSelectConditionItemListener {
                    override fun select(
                        parentPosition: Int,
                        condition: SearchCondition,
                        position: Int
                    ) {
                        selectListener.select(condition, parentPosition, adapter.data)
                        // Stored after the listener is notified. For example, picking item 2 in
                        // group 1 stores key 1 with the value (1, 2).
                        selectCondition[parentPosition] = SelectCondition(parentPosition, position)
                    }
                })
                // Reapplies the stored picks to the fresh adapter, so a recycled row shows the
                // current choices.
                adapter.resetSelectPosition(selectCondition)
                // The height listener is added once per row view, not again on each bind.
                if (llCondition.tag == null) llCondition.tag = true else return
                // This fires on every layout pass of the view tree, not only once, so
                // firstItemHeight follows later size changes.
                llCondition.viewTreeObserver.addOnGlobalLayoutListener {
                    val layoutManager = llCondition.layoutManager
                    val height = layoutManager?.height
                    // Remember the measured height of the condition list
                    if (firstItemHeight != height) {
                        firstItemHeight = height ?: 0
                    }
                }
            }
            1 -> {
                // A null film list is treated as empty, which leads to the full-size layout below.
                val filmList = item.filmList ?: mutableListOf()
                val rlvFilm = holder.getView<RecyclerView>(R.id.rlv_film)
                val layoutParams =
                    holder.getView<FrameLayout>(R.id.root).layoutParams
                val rlvFilmParams =
                    rlvFilm.layoutParams
                // With no films, the root and the grid fill the parent so the adapter's empty view
                // gets the whole area. Otherwise both wrap their content.
                if (filmList.isEmpty()) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    rlvFilmParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    rlvFilmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // Tablets get 4 columns and phones 3. The spacing of 14 and 10 dp is converted to
                // pixels by density, so a density of 2.0 gives 28 and 20 px.
                if (DeviceInfoUtils.isPad(context)) {
                    rlvFilm.layoutManager = GridLayoutManager(context, 4)
                    // The layout manager is replaced on every bind, but the decoration is added
                    // only once because recycled views keep theirs.
                    if (rlvFilm.itemDecorationCount == 0) {
                        rlvFilm.addItemDecoration(
                            GridSpaceItem1Decoration(
                                4,
                                (14 * context.resources.displayMetrics.density).toInt(),
                                (10 * context.resources.displayMetrics.density).toInt()
                            )
                        )
                    }
                } else {
                    rlvFilm.layoutManager = GridLayoutManager(context, 3)
                    if (rlvFilm.itemDecorationCount == 0) {
                        rlvFilm.addItemDecoration(
                            GridSpaceItem1Decoration(
                                3,
                                (14 * context.resources.displayMetrics.density).toInt(),
                                (10 * context.resources.displayMetrics.density).toInt()
                            )
                        )
                    }
                }

                val adapter = SearchFilmAdapter(filmList)
                val emptyView =
                    LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false)
                emptyView.findViewById<TextView>(R.id.tv_content).text =
                    context.getString(R.string.rlv_empty_data)
                adapter.setEmptyView(emptyView)
                rlvFilm.adapter = adapter
                // The lambda's adapter parameter shadows the outer one. The item at position i is
                // cast to SearchConditionFilm before it is passed on.
                adapter.setOnItemClickListener { adapter, _, i ->
                    val film = adapter.data[i] as SearchConditionFilm
                    clickListener.click(film)
                }
            }
        }

    }

    /**
     * rowPosition is the index of the condition group, and itemPosition is the index of the chosen
     * item within that group.
     */
    data class SelectCondition(var rowPosition: Int, var itemPosition: Int)

    interface onSelectConditionListener {
        fun select(item: SearchCondition, parentPosition: Int, data: List<SearchConditionBean>)
    }

    interface onClickFilm {
        fun click(bean: SearchConditionFilm)
    }

}
