/*
 * Builds one Retrofit instance on first use. Its OkHttp client adds a token header when the user
 * has a token, and responses are converted with Gson. Before each service lookup, create registers
 * the current API domain with RetrofitHelper under DOMAIN_NAME. apiCall folds a BaseResp into a
 * ResState, and syncTime uses it to store the difference between the server clock and the device
 * clock.
 */
package com.nornelix.base.http

import com.king.retrofit.retrofithelper.RetrofitHelper
import com.nornelix.base.ApiException
import com.nornelix.base.BaseResp
import com.nornelix.base.ResState
import com.nornelix.base.bean.GlobalService
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.daqiandy.config.ServerConfig
import com.nornelix.daqiandy.config.UserManager
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    const val DOMAIN_NAME = "domainName"

    private val retrofit by lazy {
        val client = RetrofitHelper.getInstance().with(OkHttpClient.Builder())
            .addInterceptor { chain ->
                val token = UserManager.get()?.token
                // Requests go out unchanged when the token is null or empty, so they never carry
                // an empty token header.
                chain.proceed(if (token.isNullOrEmpty()) chain.request() else chain.request().newBuilder().header("token", token).build())
            }
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
        // The base URL is read only once, when the lazy instance is first built; later domain
        // changes reach only the putDomain call in create.
        Retrofit.Builder().baseUrl(ServerConfig.getDomain().createApiUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun <T> create(service: Class<T>): T {
        RetrofitHelper.getInstance().putDomain(DOMAIN_NAME, ServerConfig.getDomain().createApiUrl())
        return retrofit.create(service)
    }

    suspend fun syncTime() {
        val res = apiCall { create(GlobalService::class.java).getSystemTime() }
        (res as? ResState.Success)?.data?.toLongOrNull()?.let {
            // Stores server time minus device time; a server value of 1000500 against a device
            // value of 1000000 gives 500. A failed call or a non-numeric body leaves the previous
            // offset in place.
            AndroidHttpConfig.differenceTime = it - System.currentTimeMillis()
        }
    }
}

/**
 * Code 200 maps to Success even when data is null. A null response or a thrown exception maps to
 * Error with code -1, and any other code keeps its code and message. Cancellation is rethrown so
 * it still propagates.
 */
suspend fun <T> apiCall(block: suspend () -> BaseResp<T>?): ResState<T> = try {
    val resp = block()
    when {
        resp == null -> ResState.Error(ApiException(-1, "empty response"))
        resp.code == 200 -> ResState.Success(resp.data)
        else -> ResState.Error(ApiException(resp.code, resp.msg))
    }
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ResState.Error(ApiException(-1, e.message ?: e.toString()))
}
