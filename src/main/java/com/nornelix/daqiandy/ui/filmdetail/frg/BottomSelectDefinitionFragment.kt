/*
 * Shows a bottom sheet listing the video resolutions and forwards the tapped row to a
 * caller-supplied callback. The caller must use the custom show so that the list and callback are
 * stored before the sheet is displayed. initView then builds the adapter over that list and routes
 * clicks through the stored callback.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.databinding.FragmentDetailSelectSheetBinding
import com.nornelix.daqiandy.ext.itemClick
class BottomSelectDefinitionFragment : BaseBootSheetDialogFragment<FragmentDetailSelectSheetBinding>() {
    companion object {
        fun newInstance() = BottomSelectDefinitionFragment()
    }
    /**
     * initView hands this list object to the adapter. Assigning a new list after initView has run
     * would not reach the adapter already built.
     */
    private var list: MutableList<MovieResult.VideoBean> = mutableListOf()
    /**
     * Null until show runs; clicks do nothing while it is null.
     */
    private var onItem: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    override fun initView() {
        binding.tvTitle.setText(R.string.detail_clarity)
        binding.tvSubTitle.visibility = View.GONE
        binding.rvList.layoutManager = LinearLayoutManager(context)
        val adapter = object : BaseQuickAdapter<MovieResult.VideoBean, BaseViewHolder>(R.layout.item_detail_text, list) {
            override fun convert(holder: BaseViewHolder, item: MovieResult.VideoBean) {
                holder.setText(R.id.tvText, item.resolutionDescription)
                // state == 1 marks the current resolution; that row is drawn through the view's
                // selected state, and every other row is unselected.
                holder.itemView.isSelected = item.state == 1
            }
        }
        binding.rvList.adapter = adapter
        adapter.itemClick { a, v, position -> onItem?.invoke(a, v, position) }
    }
    /**
     * newInstance plus the inherited show would leave an empty list and no callback, so this
     * overload is the entry point.
     */
    fun show(manager: FragmentManager, list: MutableList<MovieResult.VideoBean>, onItem: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        this.list = list
        this.onItem = onItem
        super.show(manager, "BottomSelectDefinitionFragment")
    }
}
