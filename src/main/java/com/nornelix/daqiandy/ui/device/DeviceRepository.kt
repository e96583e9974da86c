/*
 * Retrofit endpoint that posts a DeviceListBody and returns the account's devices. The repository
 * creates the service on first use and runs the call through apiCall.
 */
package com.nornelix.daqiandy.ui.device

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.Device
import com.nornelix.daqiandy.requestBody.DeviceListBody
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceService {
    @DomainName("domainName")
    @POST("v0.1/user/deviceList")
    suspend fun getDeviceList(@Body body: DeviceListBody): BaseResp<List<Device>>?
}

class DeviceRepository {
    private val service by lazy { RetrofitClient.create(DeviceService::class.java) }

    suspend fun getDeviceList(body: DeviceListBody) = apiCall { service.getDeviceList(body) }
}
