/*
 * Retrofit endpoints for a video feature page: its category info, a sorted and paged content list,
 * the user's collect state, and the collect toggle. Each repository method turns its numeric
 * arguments into strings in a map and wraps the call in apiCall, so callers receive a ResState.
 * The collect toggle sends its id in a POST body, and the rest send it as query parameters.
 */
package com.nornelix.daqiandy.ui.videofeature

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.CategoryContentBean
import com.nornelix.daqiandy.bean.FilmCategoryBean
import com.nornelix.daqiandy.bean.PageBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface VideoFeatureService {
    @DomainName("domainName")
    @GET("v0.1/feature/getFilmCategory")
    suspend fun getFilmCategory(@QueryMap params: HashMap<String, String>): BaseResp<FilmCategoryBean>?

    @DomainName("domainName")
    @GET("v0.1/feature/queryFilmCategoryContent")
    suspend fun queryFilmCategoryContent(@QueryMap params: HashMap<String, String>): BaseResp<PageBean<CategoryContentBean>>?

    @DomainName("domainName")
    @GET("v0.1/feature/getCollectState")
    suspend fun getCollectState(@QueryMap params: HashMap<String, String>): BaseResp<Int>?

    @DomainName("domainName")
    @POST("v0.1/feature/collect")
    suspend fun collect(@Body params: HashMap<String, String>): BaseResp<Int>?
}

class VideoFeatureRepository {
    private val service by lazy { RetrofitClient.create(VideoFeatureService::class.java) }
    suspend fun getFilmCategory(id: Long) = apiCall { service.getFilmCategory(hashMapOf("id" to id.toString())) }
    /**
     * Example: id 7, sort 1, page 2 and size 21 are sent as the query values "7", "1", "2" and
     * "21".
     */
    suspend fun queryFilmCategoryContent(id: Long, sort: Long, page: Int, size: Int) = apiCall {
        service.queryFilmCategoryContent(hashMapOf("id" to id.toString(), "sort" to sort.toString(), "page" to page.toString(), "size" to size.toString()))
    }
    suspend fun getCollectState(id: Long) = apiCall { service.getCollectState(hashMapOf("id" to id.toString())) }
    /**
     * The response holds the resulting collect state, which the view model posts as it is.
     */
    suspend fun collect(id: Long) = apiCall { service.collect(hashMapOf("id" to id.toString())) }
}
