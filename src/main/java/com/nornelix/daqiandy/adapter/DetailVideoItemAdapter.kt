/*
 * Episode picker that tracks one selected index and labels rows by number when the movie type is
 * 1, or by title otherwise.
 */
package com.nornelix.daqiandy.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.EpisodeSelectedData
import com.nornelix.daqiandy.bean.MovieResult
class DetailVideoItemAdapter(context: Context) :
    BaseQuickAdapter<MovieResult.EpisodeBean, BaseViewHolder>(R.layout.item_detail_text) {
    private var episodeIndex = -1
    private var movieType: Int? = null
    /**
     * Refreshes only the previously selected row and the newly selected row; indices outside the
     * current data, such as the initial -1, are skipped.
     */
    fun setEpisode(episode: EpisodeSelectedData) {
        val old = episodeIndex
        episodeIndex = episode.index
        if (old in data.indices) notifyItemChanged(old)
        if (episodeIndex in data.indices) notifyItemChanged(episodeIndex)
    }
    fun getEpisodeIndex() = episodeIndex
    fun setMovieType(type: Int?) {
        movieType = type
    }
    override fun convert(holder: BaseViewHolder, item: MovieResult.EpisodeBean) {
        // Both labels fall back to position + 1, so a third row with no number shows 3.
        val text = if (movieType == 1) (item.number ?: holder.layoutPosition + 1).toString()
        else item.title ?: (item.number ?: holder.layoutPosition + 1).toString()
        holder.setText(R.id.tvText, text)
        // Selection is matched by row position, so episode.index must count rows the same way.
        holder.itemView.isSelected = holder.layoutPosition == episodeIndex
    }
}
