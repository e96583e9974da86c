/*
 * Fetches a page of server config items. Callers build the query map themselves, for example the
 * group, page and size used by the setting and splash screens.
 */
package com.nornelix.daqiandy.ui.setting

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.ConfigItem
import com.nornelix.daqiandy.bean.PageBean
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SettingService {
    @DomainName("domainName")
    @GET("v0.1/config/list")
    suspend fun getConfigList(@QueryMap params: HashMap<String, String>): BaseResp<PageBean<ConfigItem>>?
}

class SettingRepository {
    private val service by lazy { RetrofitClient.create(SettingService::class.java) }

    /**
     * The map is passed through unchanged as query parameters.
     */
    suspend fun getConfigList(params: HashMap<String, String>) = apiCall { service.getConfigList(params) }
}
