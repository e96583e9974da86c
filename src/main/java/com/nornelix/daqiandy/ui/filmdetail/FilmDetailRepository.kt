/*
 * Declares the film detail HTTP endpoints as Retrofit suspend functions. FilmDetailRepository
 * exposes each one through apiCall, so callers get a ResState, Success with data or Error with an
 * exception, instead of a raw nullable BaseResp. The Retrofit service is built once per repository
 * instance, on the first request.
 */
package com.nornelix.daqiandy.ui.filmdetail

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.BulletCommentBean
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.bean.VideoUrlBean
import com.nornelix.daqiandy.bean.WatchHistoryBean
import com.nornelix.daqiandy.requestBody.LibraryAddBody
import com.nornelix.daqiandy.requestBody.LibraryDeleteBody
import com.nornelix.daqiandy.requestBody.LibraryStateBody
import com.nornelix.daqiandy.requestBody.VideoBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
/**
 * Paths are relative; GET calls pass their inputs as path segments, query parameters or query
 * maps, while POST calls send a request body, either a request-body class or a string map. Each
 * response is the payload wrapped in a nullable BaseResp.
 */
interface FilmDetailService {
    /**
     * The same DomainName key sits on every endpoint, so all of them go to whichever base URL is
     * registered under that key.
     */
    @DomainName("domainName")
    @GET("v0.1/movie/getMovie/{id}")
    suspend fun getMovie(@Path("id") id: String): BaseResp<MovieResult.MovieBean>?
    @DomainName("domainName")
    @GET("v0.1/movie/getRecommendList")
    suspend fun getRecommendList(@Query("movieId") movieId: Long): BaseResp<ArrayList<MovieResult.MovieBean>>?
    @DomainName("domainName")
    @POST("v0.1/library/getLibraryState")
    suspend fun getLibraryState(@Body body: LibraryStateBody): BaseResp<Boolean>?
    @DomainName("domainName")
    @POST("v0.1/library/addLibrary")
    suspend fun addLibrary(@Body body: LibraryAddBody): BaseResp<Any>?
    @DomainName("domainName")
    @POST("v0.1/library/deleteLibrary")
    suspend fun deleteLibrary(@Body body: LibraryDeleteBody): BaseResp<Any>?
    @DomainName("domainName")
    @GET("v0.1/movie/getLikeState")
    suspend fun getLikeState(@Query("movieId") movieId: Long): BaseResp<Boolean>?
    @DomainName("domainName")
    @POST("v0.1/movie/saveLike")
    suspend fun saveLike(@Body params: HashMap<String, String>): BaseResp<Boolean>?
    @DomainName("domainName")
    @POST("v0.1/video/getVideoLogin")
    suspend fun getVideoLogin(@Body body: VideoBody): BaseResp<VideoUrlBean>?
    @DomainName("domainName")
    @GET("v0.1/video/getTitbitVideo/{id}")
    suspend fun getTitbitVideo(@Path("id") id: Long): BaseResp<VideoUrlBean>?
    @DomainName("domainName")
    @GET("v0.1/bullet/getBulletList")
    suspend fun getBulletList(@QueryMap params: HashMap<String, String>): BaseResp<List<BulletCommentBean>>?
    @DomainName("domainName")
    @POST("v0.1/bullet/saveBullet")
    suspend fun saveBullet(@Body params: HashMap<String, String>): BaseResp<Any>?
    @DomainName("domainName")
    @GET("v0.1/history/getHistory")
    suspend fun getHistory(@Query("movieId") movieId: Long): BaseResp<WatchHistoryBean>?
    @DomainName("domainName")
    @POST("v0.1/history/saveHistory")
    suspend fun saveHistory(@Body params: HashMap<String, String>): BaseResp<Any>?
    @DomainName("domainName")
    @GET("v0.1/comment/getCommentList")
    suspend fun getCommentList(@QueryMap params: HashMap<String, String>): BaseResp<PageBean<FilmCommentBean>>?
}
/**
 * Each method forwards its arguments unchanged and lets apiCall turn the BaseResp into a ResState.
 */
class FilmDetailRepository {
    /**
     * Created lazily by RetrofitClient, so constructing the repository builds no service until the
     * first request.
     */
    private val service by lazy { RetrofitClient.create(FilmDetailService::class.java) }
    suspend fun getMovie(id: String) = apiCall { service.getMovie(id) }
    suspend fun getRecommendList(movieId: Long) = apiCall { service.getRecommendList(movieId) }
    suspend fun getLibraryState(body: LibraryStateBody) = apiCall { service.getLibraryState(body) }
    suspend fun addLibrary(body: LibraryAddBody) = apiCall { service.addLibrary(body) }
    suspend fun deleteLibrary(body: LibraryDeleteBody) = apiCall { service.deleteLibrary(body) }
    suspend fun getLikeState(movieId: Long) = apiCall { service.getLikeState(movieId) }
    /**
     * The map becomes the request body; FilmDetailViewModel sends only movieId and reads back the
     * resulting like state.
     */
    suspend fun saveLike(params: HashMap<String, String>) = apiCall { service.saveLike(params) }
    /**
     * Resolves the playable URL for one episode, movie and resolution; both playback and downloads
     * go through it.
     */
    suspend fun getVideoLogin(body: VideoBody) = apiCall { service.getVideoLogin(body) }
    suspend fun getTitbitVideo(id: Long) = apiCall { service.getTitbitVideo(id) }
    suspend fun getBulletList(params: HashMap<String, String>) = apiCall { service.getBulletList(params) }
    suspend fun saveBullet(params: HashMap<String, String>) = apiCall { service.saveBullet(params) }
    suspend fun getHistory(movieId: Long) = apiCall { service.getHistory(movieId) }
    suspend fun saveHistory(params: HashMap<String, String>) = apiCall { service.saveHistory(params) }
    /**
     * The map carries mid, page and size; the payload is a page bean with rows, total, page and
     * pages.
     */
    suspend fun getCommentList(params: HashMap<String, String>) = apiCall { service.getCommentList(params) }
}
