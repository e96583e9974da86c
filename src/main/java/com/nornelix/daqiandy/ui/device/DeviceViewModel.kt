/*
 * Reads this device's id, requests the device list with it, and publishes either the list or an
 * error message.
 */
package com.nornelix.daqiandy.ui.device

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.utils.DeviceIdUtil
import com.nornelix.daqiandy.bean.Device
import com.nornelix.daqiandy.requestBody.DeviceListBody

class DeviceViewModel : BaseViewModel() {
    private val repository by lazy { DeviceRepository() }
    val deviceLiveData = MutableLiveData<List<Device>>()
    /**
     * The activity reads this to pick out the current device. It is set before the request starts.
     */
    var deviceId = ""

    fun getDeviceList(context: Context) {
        deviceId = DeviceIdUtil.getDeviceId(context)
        launch({
            when (val state = repository.getDeviceList(DeviceListBody(deviceId))) {
                is ResState.Success -> deviceLiveData.postValue(state.data ?: emptyList())
                is ResState.Error -> toastStr.postValue("${state.exception.msg}")
            }
        })
    }
}
