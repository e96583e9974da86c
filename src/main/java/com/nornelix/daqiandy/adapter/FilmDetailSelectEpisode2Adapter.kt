/*
 * Lists episode groups, each with a title and its own five-column grid of episodes; tapping a grid
 * cell sends the episode from that group's list to the callback.
 */
package com.nornelix.daqiandy.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.provider.EpisodeExpBean
import com.nornelix.daqiandy.ext.itemClick
class FilmDetailSelectEpisode2Adapter(
    data: MutableList<EpisodeExpBean>, private val onEpisode: (MovieResult.EpisodeBean) -> Unit
) : BaseQuickAdapter<EpisodeExpBean, BaseViewHolder>(R.layout.item_episode_group, data) {
    override fun convert(holder: BaseViewHolder, item: EpisodeExpBean) {
        holder.setText(R.id.tvText, item.title)
        val rv = holder.getView<RecyclerView>(R.id.rvList)
        // A new layout manager and child adapter are built on every bind, so a recycled row takes
        // on the new group's grid.
        rv.layoutManager = GridLayoutManager(context, 5)
        val adapter = EpisodeAdapter(item.list.toMutableList())
        // The click position indexes item.list directly, which matches because the child adapter
        // holds a copy of that list in the same order.
        adapter.itemClick { _, _, position -> onEpisode(item.list[position]) }
        rv.adapter = adapter
    }
}
