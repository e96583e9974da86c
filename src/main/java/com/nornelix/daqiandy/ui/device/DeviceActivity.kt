/*
 * Lists the devices signed in to the account, with this device shown separately at the top and the
 * rest in a RecyclerView. The view model loads the list. Each update finds this device by id,
 * fills the header group and the count, and hands the other devices to DeviceAdapter.
 */
package com.nornelix.daqiandy.ui.device

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.Device
import com.nornelix.daqiandy.databinding.ActivityDeviceBinding
import com.nornelix.daqiandy.ui.logoff.LogOffConfirmActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceActivity : BaseMvvmActivity<ActivityDeviceBinding, DeviceViewModel>() {
    override val viewModel: DeviceViewModel by viewModels()

    override fun initData() {
        val adapter = DeviceAdapter()
        binding.title.tvTitle.text = getString(R.string.device_title)
        binding.title.llBack.click { finish() }
        binding.rlvDevice.layoutManager = LinearLayoutManager(this)
        binding.rlvDevice.adapter = adapter
        binding.llLogout.click { startActivity(Intent(this, LogOffConfirmActivity::class.java)) }
        // The group stays hidden until a list arrives that contains this device.
        binding.group.visibility = View.GONE
        viewModel.deviceLiveData.observe(this) { list ->
            val current = list.firstOrNull { it.deviceId == viewModel.deviceId }
            binding.group.visibility = if (current == null) View.GONE else View.VISIBLE
            binding.tvName.text = "${current?.label} (${getString(R.string.device_current)})"
            binding.tvTime.text = formatTime(current?.loginTime)
            // The count includes this device.
            binding.tvDeviceNum.text = getString(R.string.device_count, list.size)
            // The identity check drops only the matched entry, even if another entry is equal to
            // it.
            adapter.setList(list.filter { it !== current })
        }
        viewModel.getDeviceList(this)
    }
}

/**
 * A null or empty device name falls back to the model.
 */
private val Device.label get() = deviceName?.ifEmpty { null } ?: deviceModel

/**
 * A null time gives null text. Otherwise the value is read as epoch milliseconds and formatted in
 * the local time zone.
 */
private fun formatTime(time: Long?) = time?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it)) }

class DeviceAdapter : BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device) {
    override fun convert(holder: BaseViewHolder, item: Device) {
        holder.setText(R.id.tv_name, item.label)
        holder.setText(R.id.tv_time, formatTime(item.loginTime))
    }
}
