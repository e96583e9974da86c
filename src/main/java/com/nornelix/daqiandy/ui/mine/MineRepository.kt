/*
 * Declares the endpoints for module settings, profile, watch history, fans and messages. Each is
 * wrapped by apiCall into ResState over a lazily created service. loadModuleSetting stores a
 * fetched setting in AndroidHttpConfig for other screens to read.
 */
package com.nornelix.daqiandy.ui.mine

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.ResState
import com.nornelix.base.bean.AppModuleSetting
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.MessageBean
import com.nornelix.daqiandy.bean.UserDetailMsgBean
import com.nornelix.daqiandy.bean.WatchHistoryBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.nornelix.base.bean.User
import com.nornelix.daqiandy.bean.PageBean

interface MineService {
    @DomainName("domainName")
    @GET("v0.1/system/moduleSetting")
    suspend fun getModuleSetting(): BaseResp<AppModuleSetting>?

    @DomainName("domainName")
    @GET("v0.1/user/profile")
    suspend fun getUserProfile(): BaseResp<UserDetailMsgBean>?

    @DomainName("domainName")
    @GET("v0.1/history/list")
    suspend fun getWatchHistory(): BaseResp<MutableList<WatchHistoryBean>>?

    @DomainName("domainName")
    @GET("v0.1/user/fansList")
    suspend fun getFans(@Query("uid") uid: Long, @Query("type") type: Int, @Query("size") size: Int = 100): BaseResp<PageBean<User>>?

    @DomainName("domainName")
    @GET("v0.1/message/list")
    suspend fun getMessages(@Query("size") size: Int): BaseResp<PageBean<MessageBean>>?

    @DomainName("domainName")
    @POST("v0.1/message/read")
    suspend fun readMessages(@Body params: HashMap<String, String>): BaseResp<Any>?
}

class MineRepository {
    private val service by lazy { RetrofitClient.create(MineService::class.java) }

    /**
     * Returns the setting without storing it. A Success with null data makes loadModuleSetting
     * store null.
     */
    suspend fun getModuleSetting() = apiCall { service.getModuleSetting() }

    /** Keeps the server's module setting for main, home and film detail; a failed fetch leaves the one there. */
    suspend fun loadModuleSetting() {
        (getModuleSetting() as? ResState.Success)?.let { AndroidHttpConfig.appModuleSetting = it.data }
    }
    /**
     * Takes no user id, so the profile is for the logged-in session.
     */
    suspend fun getUserProfile() = apiCall { service.getUserProfile() }
    suspend fun getWatchHistory() = apiCall { service.getWatchHistory() }
    /**
     * Uses the interface default size of 100 and sends no page parameter.
     */
    suspend fun getFans(uid: Long, type: Int) = apiCall { service.getFans(uid, type) }
    /**
     * Asks for up to 100 messages and sends no page parameter.
     */
    suspend fun getMessages() = apiCall { service.getMessages(100) }
    /**
     * Posts an empty map as the body, naming no message ids.
     */
    suspend fun readMessages() = apiCall { service.readMessages(hashMapOf()) }
}
