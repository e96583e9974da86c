/*
 * Retrofit endpoints for keyword search and the film rank list, wrapped in apiCall so callers
 * receive a ResState.
 */
package com.nornelix.daqiandy.ui.search

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.FilmRankBean
import com.nornelix.daqiandy.bean.HighLightBean
import com.nornelix.daqiandy.bean.PageBean
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    @DomainName("domainName")
    @GET("v0.1/search/keyword")
    suspend fun search(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("size") size: Int): BaseResp<PageBean<HighLightBean>>?

    @DomainName("domainName")
    @GET("v0.1/search/rank")
    suspend fun getRank(): BaseResp<MutableList<FilmRankBean>>?
}

class SearchRepository {
    private val service by lazy { RetrofitClient.create(SearchService::class.java) }

    /**
     * Always asks for page 1 with 20 results; this repository never requests later pages.
     */
    suspend fun search(keyword: String) = apiCall { service.search(keyword, 1, 20) }
    /**
     * The rank endpoint takes no parameters.
     */
    suspend fun getRank() = apiCall { service.getRank() }
}
