/*
 * Shows the download list screen: the back arrow closes it, bindDownloadList wires the list views
 * to a DownloadViewModel, and onResume calls initData on that ViewModel each time the screen comes
 * to the front, so the list is rebuilt after returning from other screens.
 */
package com.nornelix.daqiandy.ui.downloadcache

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.databinding.ActivityDownloadCacheBinding
import com.nornelix.daqiandy.ui.download.DownloadViewModel
import com.nornelix.daqiandy.ui.download.bindDownloadList

class DownloadCacheActivity : BaseMvvmActivity<ActivityDownloadCacheBinding, DownloadViewModel>() {
    override val viewModel: DownloadViewModel by viewModels()

    companion object {
        fun open(activity: FragmentActivity) = activity.startActivity(Intent(activity, DownloadCacheActivity::class.java))
    }

    override fun initData() {
        binding.title.llBack.click { finish() }
        bindDownloadList(this, this, binding, viewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.initData(this)
    }
}
