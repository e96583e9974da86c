/*
 * Declares the two filter endpoints, one for the condition list and one for a page of matching
 * films. A repository wraps each in apiCall over a Retrofit service created on first use.
 */
package com.nornelix.daqiandy.ui.filter

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.bean.SearchConditionBean
import com.nornelix.daqiandy.bean.SearchConditionFilm
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FilterService {
    @DomainName("domainName")
    @GET("v0.1/filter/conditions")
    suspend fun getConditions(): BaseResp<MutableList<SearchConditionBean>>?

    @DomainName("domainName")
    @GET("v0.1/filter/films")
    suspend fun getFilms(@QueryMap params: Map<String, String>): BaseResp<PageBean<SearchConditionFilm>>?
}

class FilterRepository {
    private val service by lazy { RetrofitClient.create(FilterService::class.java) }

    suspend fun getConditions() = apiCall { service.getConditions() }

    /**
     * Every entry of the map becomes a query parameter; FilterViewModel sends the selected
     * conditions plus page and size.
     */
    suspend fun getFilms(params: Map<String, String>) = apiCall { service.getFilms(params) }
}
