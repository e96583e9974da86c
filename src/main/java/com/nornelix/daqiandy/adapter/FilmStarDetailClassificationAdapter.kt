/*
 * Shows a film's cast as rows of avatar, name and role, backed by a mutable copy of the given
 * actor list.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
class FilmStarDetailClassificationAdapter(list: List<MovieResult.ActorBean>) :
    BaseQuickAdapter<MovieResult.ActorBean, BaseViewHolder>(R.layout.item_film_star, list.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: MovieResult.ActorBean) {
        // The avatar loads as a circle, with a placeholder drawable.
        holder.getView<ImageView>(R.id.ivAvatar).loadCircleImageNet(context, item.avatar, R.drawable.ic_detail_placeholder)
        holder.setText(R.id.tvName, item.name)
        // The role text comes from string resources: the director string when isDirector is true,
        // otherwise the actor string.
        holder.setText(R.id.tvRole, if (item.isDirector) context.getString(R.string.detail_director) else context.getString(R.string.detail_actor))
    }
}
