/*
 * Shows films from a filtered search as vertical-cover cards with a title and a secondary line.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.SearchConditionFilm

class SearchFilmAdapter(data: MutableList<SearchConditionFilm>) :
    BaseQuickAdapter<SearchConditionFilm, BaseViewHolder>(R.layout.item_search_film, data) {
    override fun convert(holder: BaseViewHolder, item: SearchConditionFilm) {
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(context, item.coverVerticalImage, R.drawable.ic_big_img_empty)
        holder.setText(R.id.tv_title, item.title)
        // The secondary line prefers the score, then the update description, then empty text; for
        // example, a null score with a description set shows the description.
        holder.setText(R.id.tv_score, item.score?.toString() ?: item.updateDescription ?: "")
    }
}
