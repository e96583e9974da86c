/*
 * Shows a titled bottom sheet that lists BottomSelectItemBean rows and reports which row the user
 * tapped. show stores the title, list and listener in fields before calling the base show, and
 * initData reads those fields to fill the title view and the RecyclerView. A tap hands the
 * fragment, the row view, the bean at that position and the position to the listener, then closes
 * the sheet.
 */
package com.nornelix.daqiandy.ui.videofeature.frg

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.adapter.BottomSelectListAdapter
import com.nornelix.daqiandy.bean.BottomSelectItemBean
import com.nornelix.daqiandy.databinding.FragmentBottomSelectListBinding
import com.nornelix.daqiandy.ext.itemClick

class BottomSelectListFragment : BaseBootSheetDialogFragment<FragmentBottomSelectListBinding>() {
    private var title = ""
    private var list: MutableList<BottomSelectItemBean> = mutableListOf()
    private var listener: ((BottomSelectListFragment, View, BottomSelectItemBean, Int) -> Unit)? = null

    override fun initData() {
        binding.tvSelectTitle.text = title
        val adapter = BottomSelectListAdapter(list)
        binding.rlvSelect.layoutManager = LinearLayoutManager(context)
        binding.rlvSelect.adapter = adapter
        // The listener runs before dismiss, so a callback can still use the fragment it receives.
        adapter.itemClick { _, view, position ->
            listener?.invoke(this, view, list[position], position)
            dismiss()
        }
    }

    fun show(
        manager: FragmentManager, title: String, list: MutableList<BottomSelectItemBean>,
        listener: (fragment: BottomSelectListFragment, view: View, selectBean: BottomSelectItemBean, position: Int) -> Unit
    ) {
        this.title = title
        this.list = list
        this.listener = listener
        super.show(manager, "BottomSelectListFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance() = BottomSelectListFragment()
    }
}
