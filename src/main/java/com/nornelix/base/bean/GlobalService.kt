package com.nornelix.base.bean

import com.nornelix.base.BaseResp
import com.king.retrofit.retrofithelper.b_2
import i1.f_2

/**
 * Both calls may return null instead of a wrapped string.
 */
interface GlobalService {

    @b_2("domainName")
    @f_2(GlobalApi.SECURITY_KEY)
    suspend fun getSecurityKey(): BaseResp<String>?

    @b_2("domainName")
    @f_2(GlobalApi.GET_SYSTEM_TIME)
    suspend fun getSystemTime(): BaseResp<String>?

}
