/*
 * Adapters for the bottom download sheet: chip rows for resolutions and episode ranges, an episode
 * grid and download rows, plus an animation that flies an icon to the download bar. Each status
 * icon comes from showState, where state 2 shows loading, state 3 shows finished, and any other
 * state shows the row's idle icon or hides the view.
 */
package com.nornelix.daqiandy.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult.EpisodeBean
import com.nornelix.daqiandy.bean.MovieResult.VideoBean

/**
 * An idle value of 0 means no icon for other states, so the view is gone; state 1 with idle 0
 * hides it, while state 3 always shows the finished icon.
 */
private fun BaseViewHolder.showState(id: Int, state: Int, idle: Int = 0) {
    val res = when (state) { 2 -> R.drawable.ic_download_loading; 3 -> R.drawable.ic_download_finish; else -> idle }
    setGone(id, res == 0)
    if (res != 0) getView<ImageView>(id).setImageResource(res)
}

/** Flies a download icon from the tapped row to the sheet's download bar, inside the sheet's container. */
fun flyToDownload(container: FrameLayout, from: ImageView, to: ImageView) {
    // Window positions of the container, the source and the target; subtracting the container's
    // position turns them into coordinates inside it.
    val (c, s, e) = listOf(container, from, to).map { v -> IntArray(2).also { v.getLocationInWindow(it) } }
    // Uses the larger of the two widths, at least 1px, so an unmeasured view never yields a zero
    // size.
    val size = maxOf(from.width, to.width, 1)
    val fly = ImageView(container.context).apply {
        setImageResource(R.drawable.ic_download_start)
        layoutParams = FrameLayout.LayoutParams(size, size)
        x = (s[0] - c[0]).toFloat(); y = (s[1] - c[1]).toFloat()
    }
    container.addView(fly)
    // Moves the icon to the target over 500ms while halving its scale, then removes the temporary
    // view.
    fly.animate().x((e[0] - c[0]).toFloat()).y((e[1] - c[1]).toFloat()).scaleX(0.5f).scaleY(0.5f).setDuration(500)
        .withEndAction { container.removeView(fly) }.start()
}

abstract class BottomChipAdapter<T>(data: MutableList<T>, private val text: (T) -> String?) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_bottom_download_chip, data) {
    /**
     * Selection is tracked by adapter position and starts on the first chip.
     */
    private var selectPosition = 0

    fun setSelectPostion(position: Int) {
        selectPosition = position
        // A full refresh redraws both the old and the new selected chip.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tv_chip, text(item))
        holder.itemView.isSelected = holder.layoutPosition == selectPosition
    }
}

class BottomEpisodesTitleAdapter(data: MutableList<VideoBean>) : BottomChipAdapter<VideoBean>(data, { it.resolutionDescription })

class BottomEpisodesNumAdapter(data: MutableList<String>) : BottomChipAdapter<String>(data, { it })

class BottomEpisodesAdapter(data: MutableList<EpisodeBean>) : BaseQuickAdapter<EpisodeBean, BaseViewHolder>(R.layout.item_bottom_episodes, data) {
    // Index of the current block of 100 episodes, used to number items that have no number.
    private var chunk = 0

    fun setPosition(position: Int) {
        chunk = position
    }

    override fun convert(holder: BaseViewHolder, item: EpisodeBean) {
        // Falls back to chunk × 100 + position + 1, so chunk 2 at position 4 shows 205.
        // setPosition does not refresh the list, so it must be called before the rows rebind.
        holder.setText(R.id.tv_num, "${item.number ?: (chunk * 100 + holder.layoutPosition + 1)}")
        holder.showState(R.id.img_download_dinish, item.state)
    }
}

class BottomVarietyShowAdapter(private val title: String, data: MutableList<EpisodeBean>) : BaseQuickAdapter<EpisodeBean, BaseViewHolder>(R.layout.item_bottom_download_row, data) {
    override fun convert(holder: BaseViewHolder, item: EpisodeBean) {
        // Shows the show title followed by the item's title, or its number when the title is null.
        holder.setText(R.id.tv_title, "$title ${item.title ?: item.number}")
        holder.showState(R.id.img_download_dinish, item.state)
        holder.setGone(R.id.img_down, true)
    }
}

class BottomFilmDownloadAdapter(data: MutableList<VideoBean>) : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_bottom_download_row, data) {
    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        holder.setText(R.id.tv_title, item.resolutionDescription)
        // Film rows show the start icon when not downloading and hide the other icon slot.
        holder.showState(R.id.img_down, item.state, R.drawable.ic_download_start)
        holder.setGone(R.id.img_download_dinish, true)
    }
}

/**
 * Copies the list, since the base adapter takes a mutable list.
 */
class BottomFilmLanguageDownloadAdapter(data: List<EpisodeBean>) : BaseQuickAdapter<EpisodeBean, BaseViewHolder>(R.layout.item_bottom_download_row, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: EpisodeBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.showState(R.id.img_down, item.state, R.drawable.ic_download_start)
        holder.setGone(R.id.img_download_dinish, true)
    }
}
