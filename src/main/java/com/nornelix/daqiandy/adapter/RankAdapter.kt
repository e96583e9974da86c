/*
 * Binds FilmRankBean rows to the rank item layout: a rounded cover, the title, the score and a
 * text label picked from movieType.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadRoundImageNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.FilmRankBean

class RankAdapter(data: MutableList<FilmRankBean>) :
    BaseQuickAdapter<FilmRankBean, BaseViewHolder>(R.layout.rlv_search_rank_item, data){
    override fun convert(holder: BaseViewHolder, item: FilmRankBean) {
        // A null cover skips the image load.
        item.coverVerticalImage?.let {
            holder.getView<ImageView>(R.id.img).loadRoundImageNet(context, it, width = 55)
        }
        holder.setText(R.id.tv_name,item.title)
        // A null score shows empty text instead of the word "null".
        holder.setText(R.id.tv_score,item.score?.toString() ?: "")
        // movieType 1 shows "TV series", 2 shows "film" and 3 shows "variety". Other values clear
        // tv_type, so a recycled row keeps no earlier type.
        when (item.movieType) {
            1->{
                holder.setText(R.id.tv_type,"电视剧")
            }
            2->{
                holder.setText(R.id.tv_type,"电影")
            }
            3->{
                holder.setText(R.id.tv_type,"综艺")
            }
            else -> holder.setText(R.id.tv_type, "")
        }
    }
}
