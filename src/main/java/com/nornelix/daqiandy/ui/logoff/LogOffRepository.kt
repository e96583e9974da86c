/*
 * Declares the account-deletion endpoints for requesting a log-off code and submitting the
 * deletion. Both are POSTs with JSON bodies, wrapped by apiCall into ResState over a lazily
 * created service.
 */
package com.nornelix.daqiandy.ui.logoff

import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.BaseResp
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.requestBody.LogOffBody
import com.nornelix.daqiandy.requestBody.LogOffCodeBody
import retrofit2.http.Body
import retrofit2.http.POST

interface LogOffService {
    @DomainName("domainName")
    @POST("v0.1/user/logOffCode")
    suspend fun getLogOffCode(@Body body: LogOffCodeBody): BaseResp<String>?

    @DomainName("domainName")
    @POST("v0.1/user/logOff")
    suspend fun saveLogOff(@Body body: LogOffBody): BaseResp<String>?
}

class LogOffRepository {
    private val service by lazy { RetrofitClient.create(LogOffService::class.java) }

    /**
     * Asks the server to send the log-off verification code.
     */
    suspend fun getLogOffCode(body: LogOffCodeBody) = apiCall { service.getLogOffCode(body) }

    /**
     * Submits the deletion with the code the user entered.
     */
    suspend fun saveLogOff(body: LogOffBody) = apiCall { service.saveLogOff(body) }
}
