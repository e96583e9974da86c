/*
 * Declares the Retrofit endpoints for a user's profile, follow toggle and video list. Each one is
 * wrapped in apiCall so callers get a ResState instead of a raw response. Every request sends the
 * uid as a string under "uid", and the video list also sends a "type" value.
 */
package com.nornelix.daqiandy.ui.personal

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.CategoryContentBean
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.bean.PersonalInfoBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PersonalService {
    @DomainName("domainName")
    @GET("v0.1/user/getPersonalInfo")
    suspend fun getPersonalMsg(@QueryMap params: HashMap<String, String>): BaseResp<PersonalInfoBean>?

    @DomainName("domainName")
    @POST("v0.1/user/setAttention")
    suspend fun setAttention(@Body params: HashMap<String, String>): BaseResp<Int>?

    @DomainName("domainName")
    @GET("v0.1/user/getPersonalVideoList")
    suspend fun getPersonalVideo(@QueryMap params: HashMap<String, String>): BaseResp<PageBean<CategoryContentBean>>?
}

class PersonalRepository {
    /**
     * The Retrofit proxy is built on first use and reused by every call of this repository.
     */
    private val service by lazy { RetrofitClient.create(PersonalService::class.java) }
    suspend fun getPersonalMsg(uid: Long) = apiCall { service.getPersonalMsg(hashMapOf("uid" to "$uid")) }
    /**
     * Unlike the two GET calls, the uid goes in the POST body.
     */
    suspend fun setAttention(uid: Long) = apiCall { service.setAttention(hashMapOf("uid" to "$uid")) }
    suspend fun getPersonalVideo(uid: Long, type: String) = apiCall { service.getPersonalVideo(hashMapOf("uid" to "$uid", "type" to type)) }
}
