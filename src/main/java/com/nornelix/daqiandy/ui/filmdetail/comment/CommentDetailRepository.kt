/*
 * Declares the comment endpoints as suspend Retrofit calls, and a repository that view models such
 * as EditCommentViewModel call instead of the service. The repository creates the service on first
 * use and passes every argument through unchanged. It wraps each call in apiCall, and callers then
 * check the result as ResState.Success or ResState.Error. The GET list call puts its map into the
 * URL query, while the POST calls send their map or object as the request body.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.bean.CommentDetailBody
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.requestBody.SaveFilmCommentBody
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every endpoint carries the same "domainName" key for RetrofitHelper's per-domain base URL, so
 * all of them resolve against one host.
 */
interface CommentDetailService {
    @DomainName("domainName")
    @GET("v0.1/comment/getCommentReplyList")
    suspend fun getCommentList(@QueryMap params: HashMap<String, String>): BaseResp<PageBean<FilmCommentBean>>?

    @DomainName("domainName")
    @POST("v0.1/comment/postCommentReplyList")
    suspend fun postCommentList(@Body params: HashMap<String, String>): BaseResp<PageBean<FilmCommentBean>>?

    @DomainName("domainName")
    @POST("v0.1/comment/getCommentDetail")
    suspend fun getCommentDetail(@Body body: CommentDetailBody): BaseResp<FilmCommentBean>?

    @DomainName("domainName")
    @POST("v0.1/comment/saveComment")
    suspend fun saveComment(@Body body: SaveFilmCommentBody): BaseResp<Any>?

    @DomainName("domainName")
    @POST("v0.1/comment/saveCommentThumbsUpLog")
    suspend fun saveCommentThumbsUpLog(@Body params: HashMap<String, String>): BaseResp<Any>?

    @DomainName("domainName")
    @POST("v0.1/file/uploadImage")
    suspend fun uploadImage(@Body body: RequestBody): BaseResp<String>?
}

class CommentDetailRepository {
    /**
     * Built lazily, so RetrofitClient is not touched until the first request from this repository.
     */
    private val service by lazy { RetrofitClient.create(CommentDetailService::class.java) }
    suspend fun getCommentList(params: HashMap<String, String>) = apiCall { service.getCommentList(params) }
    suspend fun postCommentList(params: HashMap<String, String>) = apiCall { service.postCommentList(params) }
    suspend fun getCommentDetail(body: CommentDetailBody) = apiCall { service.getCommentDetail(body) }
    suspend fun saveComment(body: SaveFilmCommentBody) = apiCall { service.saveComment(body) }
    suspend fun saveCommentThumbsUpLog(params: HashMap<String, String>) = apiCall { service.saveCommentThumbsUpLog(params) }
    suspend fun uploadImage(file: File) = apiCall { service.uploadImage(file.asRequestBody("image/*".toMediaType())) }
}
