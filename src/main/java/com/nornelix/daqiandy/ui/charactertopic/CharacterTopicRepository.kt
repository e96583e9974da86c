/*
 * Retrofit endpoints for a person's topic, its collect state and the collect action. The
 * repository sends the person id as a string and wraps each call in apiCall.
 */
package com.nornelix.daqiandy.ui.charactertopic

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.CharacterTopicBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CharacterTopicService {
    /**
     * DomainName chooses which configured domain this request goes to.
     */
    @DomainName("domainName")
    @GET("v0.1/person/getCharacterTopic")
    suspend fun getCharacterTopic(@QueryMap params: HashMap<String, String>): BaseResp<CharacterTopicBean>?

    @DomainName("domainName")
    @GET("v0.1/person/getCollectState")
    suspend fun getCollectState(@QueryMap params: HashMap<String, String>): BaseResp<Int>?

    @DomainName("domainName")
    @POST("v0.1/person/collect")
    suspend fun collect(@Body params: HashMap<String, String>): BaseResp<Int>?
}

class CharacterTopicRepository {
    /**
     * The service is created on first use and then reused for every call.
     */
    private val service by lazy { RetrofitClient.create(CharacterTopicService::class.java) }
    /**
     * Each call sends a one-entry map; for example, id 15 becomes {"id": "15"}. The GETs send it
     * as query parameters and collect sends it as the request body.
     */
    suspend fun getCharacterTopic(id: Long) = apiCall { service.getCharacterTopic(hashMapOf("id" to id.toString())) }
    suspend fun getCollectState(id: Long) = apiCall { service.getCollectState(hashMapOf("id" to id.toString())) }
    suspend fun collect(id: Long) = apiCall { service.collect(hashMapOf("id" to id.toString())) }
}
