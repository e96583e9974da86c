/*
 * Binds similar-title cards, preferring the vertical cover over the horizontal one and loading it
 * at width 200.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
class DetailSimilarAdapter(list: MutableList<MovieResult.MovieBean>) :
    BaseQuickAdapter<MovieResult.MovieBean, BaseViewHolder>(R.layout.item_similar_film, list) {
    override fun convert(holder: BaseViewHolder, item: MovieResult.MovieBean) {
        holder.getView<ImageView>(R.id.ivCover).loadCommonNet(context, item.coverVerticalImage ?: item.coverHorizontalImage, null, 200)
        holder.setText(R.id.tvTitle, item.title)
        // The score shows one decimal, so 7.86 becomes 7.9, and is blank when null; the separator
        // follows the default locale.
        holder.setText(R.id.tvScore, item.score?.let { String.format("%.1f", it) } ?: "")
    }
}
