/*
 * Shows episodes as a two-level expandable list: group headers that open or close when tapped, and
 * episode rows under them that pass the tapped episode to a callback. Both row kinds use the same
 * text layout. getItemType picks provider 0 for RootNode entries and 1 for everything else, so
 * every non-root node must be an ItemNode or the casts in convert and onClick fail.
 */
package com.nornelix.daqiandy.adapter

import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.provider.ItemNode
import com.nornelix.daqiandy.bean.provider.RootNode
class FilmDetailSelectAdapter(data: MutableList<BaseNode>, private val onEpisode: (MovieResult.EpisodeBean) -> Unit) :
    BaseNodeAdapter(data) {
    init {
        addNodeProvider(object : BaseNodeProvider() {
            override val itemViewType = 0
            override val layoutId = R.layout.item_detail_text
            override fun convert(helper: BaseViewHolder, item: BaseNode) {
                helper.setText(R.id.tvText, (item as RootNode).title)
                // A header's selected state follows its expansion, so an open group is drawn
                // highlighted.
                helper.itemView.isSelected = item.isExpanded
            }
            override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
                getAdapter()?.expandOrCollapse(position)
            }
        })
        addNodeProvider(object : BaseNodeProvider() {
            override val itemViewType = 1
            override val layoutId = R.layout.item_detail_text
            override fun convert(helper: BaseViewHolder, item: BaseNode) {
                val episode = (item as ItemNode).episode
                // Falls back to the episode number when there is no title; if both are null, null
                // is passed to setText.
                helper.setText(R.id.tvText, episode.title ?: episode.number?.toString())
                // Only an explicit true highlights the row; a null flag counts as unselected.
                helper.itemView.isSelected = episode.isSelected == true
            }
            override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
                onEpisode((data as ItemNode).episode)
            }
        })
    }
    override fun getItemType(data: List<BaseNode>, position: Int) = if (data[position] is RootNode) 0 else 1
}
