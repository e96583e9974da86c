/*
 * Defines the login endpoints (captcha id, sending a code, code login and one-key login). It
 * exposes each as a suspend call wrapped by apiCall, yielding the ResState the view model tests.
 * The service is created lazily on first use.
 */
package com.nornelix.daqiandy.ui.login

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.bean.User
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.requestBody.CodeBody
import com.nornelix.daqiandy.requestBody.LoginBody
import com.nornelix.daqiandy.requestBody.OneKeyBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface LoginService {
    /**
     * All four endpoints share the same DomainName key for host selection.
     */
    @DomainName("domainName")
    @GET("v0.1/user/captchaId")
    suspend fun getCaptchaId(): BaseResp<String>?

    @DomainName("domainName")
    @POST("v0.1/user/sendCode")
    suspend fun sendCode(@Body body: CodeBody): BaseResp<String>?

    @DomainName("domainName")
    @POST("v0.1/user/login")
    suspend fun login(@Body body: LoginBody): BaseResp<User>?

    @DomainName("domainName")
    @POST("v0.1/user/oneKeyLogin")
    suspend fun oneKeyLogin(@Body body: OneKeyBody): BaseResp<User>?
}

class LoginRepository {
    private val service by lazy { RetrofitClient.create(LoginService::class.java) }

    /**
     * LoginViewModel calls this only after sendCode fails with code 10100, to start a captcha.
     */
    suspend fun getCaptchaId() = apiCall { service.getCaptchaId() }

    /**
     * The CodeBody holds the phone and a captcha validate token, which is empty on a first
     * attempt.
     */
    suspend fun sendCode(body: CodeBody) = apiCall { service.sendCode(body) }

    suspend fun login(body: LoginBody) = apiCall { service.login(body) }

    /**
     * Returns the logged-in User in the same way as code login.
     */
    suspend fun oneKeyLogin(body: OneKeyBody) = apiCall { service.oneKeyLogin(body) }
}
