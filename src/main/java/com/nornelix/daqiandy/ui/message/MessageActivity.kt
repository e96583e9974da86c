/*
 * Shows the user's messages as title-and-text rows in a RowAdapter. They are loaded through
 * ListViewModel.load with MineRepository, and an empty layout is shown when there are none.
 */
package com.nornelix.daqiandy.ui.message

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.adapter.RowAdapter
import com.nornelix.daqiandy.bean.MessageBean
import com.nornelix.daqiandy.databinding.ActivityListBinding
import com.nornelix.daqiandy.ui.mine.MineRepository
import com.nornelix.daqiandy.utils.DateUtil

/** The user's messages, newest first; opening the screen marks them read on the server. */
class MessageActivity : BaseMvvmActivity<ActivityListBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()
    override fun initData() {
        binding.title.tvTitle.setText(R.string.mine_message)
        binding.title.llBack.click { finish() }
        val adapter = RowAdapter()
        adapter.setEmptyView(R.layout.layout_empty)
        binding.rlvList.layoutManager = LinearLayoutManager(this)
        binding.rlvList.adapter = adapter
        // Entries that are not MessageBean are dropped. Unread titles go through the
        // message_unread format, and the second part is the content and createTime as yyyy-MM-dd
        // HH:mm on separate lines, with missing parts empty.
        viewModel.data.observe(this) { l ->
            adapter.setList(l.filterIsInstance<MessageBean>().map { m ->
                (if (m.isRead == true) m.title else getString(R.string.message_unread, m.title)) to
                    "${m.content.orEmpty()}\n${m.createTime?.let { DateUtil.getDate(it, "yyyy-MM-dd HH:mm") }.orEmpty()}"
            })
        }
        val repository = MineRepository()
        // Marks read only after a successful fetch, and ignores that call's result. The list shown
        // is the one fetched before marking, so unread titles still show this visit.
        viewModel.load { repository.getMessages().also { if (it is ResState.Success) repository.readMessages() } }
    }
}
