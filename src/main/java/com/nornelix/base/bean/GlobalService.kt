/*
 * Declares Retrofit calls for the security key and server time, both suspend GETs whose paths come
 * from GlobalApi.
 */
package com.nornelix.base.bean

import com.nornelix.base.BaseResp
import com.king.retrofit.retrofithelper.annotation.DomainName
import retrofit2.http.GET

interface GlobalService {

    @DomainName("domainName")
    @GET(GlobalApi.SECURITY_KEY)
    suspend fun getSecurityKey(): BaseResp<String>?

    @DomainName("domainName")
    @GET(GlobalApi.GET_SYSTEM_TIME)
    suspend fun getSystemTime(): BaseResp<String>?

}
