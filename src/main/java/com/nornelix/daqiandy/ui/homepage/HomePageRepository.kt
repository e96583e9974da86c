/*
 * Declares the Retrofit endpoints for home-page categories, banners, click reporting and library
 * membership, and exposes each through a repository method wrapped in apiCall. The repository
 * yields the ResState that HomePageViewModel tests for Success or Error. Each service method
 * returns a nullable BaseResp.
 */
package com.nornelix.daqiandy.ui.homepage

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.BannerBean
import com.nornelix.daqiandy.bean.CategoryBean
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.requestBody.LibraryAddBody
import com.nornelix.daqiandy.requestBody.LibraryDeleteBody
import com.nornelix.daqiandy.requestBody.LibraryStateBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomePageService {
    /**
     * Every endpoint here carries the same DomainName key, which the retrofit helper library uses
     * to pick the host for the request.
     */
    @DomainName("domainName")
    @GET("v0.1/home/category")
    suspend fun getCategoryList(@Query("channel") channel: Int, @Query("page") page: Int, @Query("size") size: Int): BaseResp<PageBean<CategoryBean>>?

    @DomainName("domainName")
    @GET("v0.1/home/banner")
    suspend fun getBanner(@Query("location") location: Int, @Query("bannerId") bannerId: Long?): BaseResp<BannerBean>?

    @DomainName("domainName")
    @POST("v0.1/home/bannerClick")
    suspend fun clickBanner(@Query("id") id: Long): BaseResp<Any>?

    @DomainName("domainName")
    @POST("v0.1/home/categoryClick")
    suspend fun clickCategory(@Query("categoryId") categoryId: Long, @Query("redirectId") redirectId: Long?): BaseResp<Any>?

    @DomainName("domainName")
    @POST("v0.1/library/getLibraryState")
    suspend fun getLibraryState(@Body body: LibraryStateBody): BaseResp<Boolean>?

    @DomainName("domainName")
    @GET("v0.1/library/states")
    suspend fun getLibraryStates(@Query("movieIds") movieIds: List<Long>): BaseResp<List<Long>>?

    @DomainName("domainName")
    @POST("v0.1/library/addLibrary")
    suspend fun addLibrary(@Body body: LibraryAddBody): BaseResp<Any>?

    @DomainName("domainName")
    @POST("v0.1/library/deleteLibrary")
    suspend fun deleteLibrary(@Body body: LibraryDeleteBody): BaseResp<Any>?
}

class HomePageRepository {
    /**
     * Lazy, so the Retrofit service is created on the first repository call and reused after that.
     */
    private val service by lazy { RetrofitClient.create(HomePageService::class.java) }

    suspend fun getCategoryList(channel: Int, page: Int, size: Int) = apiCall { service.getCategoryList(channel, page, size) }
    /**
     * A null bannerId is left out of the query string by Retrofit rather than sent as an empty
     * value.
     */
    suspend fun getBanner(location: Int, bannerId: Long?) = apiCall { service.getBanner(location, bannerId) }
    suspend fun clickBanner(id: Long) = apiCall { service.clickBanner(id) }
    suspend fun clickCategory(categoryId: Long, redirectId: Long?) = apiCall { service.clickCategory(categoryId, redirectId) }
    /**
     * The single-movie state request sends the id as a string inside a JSON body. The list variant
     * below sends raw Long ids as query parameters.
     */
    suspend fun getLibraryState(movieId: Long) = apiCall { service.getLibraryState(LibraryStateBody(movieId.toString())) }

    /**
     * Retrofit repeats a List query as one movieIds parameter per id. The reply lists those ids
     * that are in the library.
     */
    suspend fun getLibraryStates(movieIds: List<Long>) = apiCall { service.getLibraryStates(movieIds) }
    suspend fun addLibrary(movieId: Long) = apiCall { service.addLibrary(LibraryAddBody(movieId.toString())) }
    /**
     * Deletion takes a list body even for one movie, so the single id is wrapped in a one-element
     * list.
     */
    suspend fun deleteLibrary(movieId: Long) = apiCall { service.deleteLibrary(LibraryDeleteBody(mutableListOf(movieId))) }
}
