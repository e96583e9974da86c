// Stand-in for RetrofitHelper: routes Retrofit methods marked @DomainName to the base URL registered for that alias.
package com.king.retrofit.retrofithelper

import com.king.retrofit.retrofithelper.annotation.DomainName
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Invocation
import java.util.concurrent.ConcurrentHashMap

class RetrofitHelper private constructor() {
    private val domains = ConcurrentHashMap<String, HttpUrl>()

    fun putDomain(domainName: String, url: String) {
        url.toHttpUrlOrNull()?.let { domains[domainName] = it }
    }

    fun getDomain(domainName: String): HttpUrl? = domains[domainName]

    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    private val interceptor = Interceptor { chain ->
        val req = chain.request()
        val name = req.tag(Invocation::class.java)?.method()?.getAnnotation(DomainName::class.java)?.value
        val base = name?.let { domains[it] } ?: return@Interceptor chain.proceed(req)
        val url = req.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port)
            .encodedPath(base.encodedPath.removeSuffix("/") + req.url.encodedPath).build()
        chain.proceed(req.newBuilder().url(url).build())
    }

    companion object {
        private val instance = RetrofitHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
