/*
 * Asks the server for version information given the installed version code, through a lazily
 * created service wrapped by apiCall.
 */
package com.nornelix.daqiandy.ui.main

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.VersionBean
import retrofit2.http.GET
import retrofit2.http.Query

interface MainService {
    @DomainName("domainName")
    @GET("v0.1/system/version")
    suspend fun getVersion(@Query("versionCode") versionCode: Long): BaseResp<VersionBean>?
}

class MainRepository {
    private val service by lazy { RetrofitClient.create(MainService::class.java) }

    /**
     * The installed version code is sent as a query parameter, and MainViewModel compares the
     * reply against it.
     */
    suspend fun getVersion(versionCode: Long) = apiCall { service.getVersion(versionCode) }
}
