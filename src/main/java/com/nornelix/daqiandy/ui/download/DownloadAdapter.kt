/*
 * Binds downloaded films and episode groups to rows of one layout, each showing a cover, a title,
 * a state line and progress.
 */
package com.nornelix.daqiandy.ui.download

import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.utils.UnitConversionUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MultipleDownloadItem

class DownloadAdapter : BaseMultiItemQuickAdapter<MultipleDownloadItem, BaseViewHolder>() {
    /**
     * When true, every row shows its delete button. The caller rebinds the rows after changing it.
     */
    var edit = false

    init {
        // Types 0, 1 and 4 share one layout. Type 4 is a group row, which shows the episode count
        // and total size in place of a download state.
        for (type in intArrayOf(0, 1, 4)) addItemType(type, R.layout.item_download)
        addChildClickViewIds(R.id.tv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: MultipleDownloadItem) {
        // Items without an entity are left unbound.
        val film = item.filmEntity ?: return
        val ctx = holder.itemView.context
        // Percent of bytes received, or 0 until the total is known. For example, 2,500,000 of
        // 10,000,000 gives 25.
        val percent = if (film.fileSize > 0) (film.currentSize * 100 / film.fileSize).toInt() else 0
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(ctx, film.cover)
        holder.setText(R.id.tv_title, if (item.itemType == 4) film.title else "${film.title ?: ""} ${film.episodeTitle ?: ""}")
        holder.setText(R.id.tv_state, when {
            item.itemType == 4 -> ctx.getString(R.string.download_episodes_count, item.totalSiz, UnitConversionUtil.bytes2kb(item.localTotalSiz))
            film.state == 0 -> UnitConversionUtil.bytes2kb(film.fileSize)
            film.state == 2 -> ctx.getString(R.string.download_state_loading, percent)
            film.state == 1 -> ctx.getString(R.string.download_state_failed)
            else -> ctx.getString(R.string.download_state_paused)
        })
        // The progress bar is hidden for group rows and for finished downloads.
        holder.setGone(R.id.pb_progress, item.itemType == 4 || film.state == 0)
        holder.getView<ProgressBar>(R.id.pb_progress).progress = percent
        holder.setGone(R.id.tv_delete, !edit)
    }
}
