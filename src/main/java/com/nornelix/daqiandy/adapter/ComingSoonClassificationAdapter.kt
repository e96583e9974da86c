/*
 * Binds upcoming titles with a cover, a title, a formatted release date and a library toggle
 * button whose taps arrive through the child-click id. A partial rebind whose map payload holds
 * LOAD_BTN set to true refreshes only that button.
 */
package com.nornelix.daqiandy.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.CategoryHomeContent
import com.nornelix.daqiandy.utils.DateUtil

class ComingSoonClassificationAdapter(private val mContext: Context, data: MutableList<CategoryHomeContent>?) :
    BaseQuickAdapter<CategoryHomeContent, BaseViewHolder>(R.layout.item_home_coming_soon, data) {
    companion object {
        const val LOAD_BTN = "load_btn"
    }
    init {
        addChildClickViewIds(R.id.tvItemFilmLibrary)
    }
    override fun convert(holder: BaseViewHolder, item: CategoryHomeContent) {
        holder.getView<ImageView>(R.id.img_cover).loadCommonNet(mContext, item.cover, R.drawable.ic_big_img_empty)
        holder.setText(R.id.tv_title, item.title)
        // The release time shows as yyyy-MM-dd in the score slot; a null time leaves it blank.
        holder.setText(R.id.tv_score, item.releaseTime?.let { DateUtil.getDate(it, "yyyy-MM-dd") } ?: "")
        setLibraryButton(holder, item)
    }
    override fun convert(holder: BaseViewHolder, item: CategoryHomeContent, payloads: List<Any>) {
        // Payloads without that flag leave the row unchanged, because the full convert is not
        // called for them.
        if (payloads.any { (it as? Map<*, *>)?.get(LOAD_BTN) == true }) setLibraryButton(holder, item)
    }
    private fun setLibraryButton(holder: BaseViewHolder, item: CategoryHomeContent) {
        val btn = holder.getView<TextView>(R.id.tvItemFilmLibrary)
        btn.isSelected = item.isLibrary == true
        // Both the text and the selected state follow isLibrary, with null counting as not in the
        // library.
        btn.setText(if (item.isLibrary == true) R.string.home_add_library else R.string.home_add_film)
    }
}
