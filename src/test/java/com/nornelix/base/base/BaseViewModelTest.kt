/*
 * Runs BaseViewModel.launch against an in-process stub server to check how API calls resolve.
 * apiCall turns a served endpoint into ResState.Success and an unknown path into ResState.Error
 * with code 404. A plain call made after the server stops reaches launch's error handler with code
 * -1. run blocks on a latch until launch's completion callback fires, for up to 20 seconds, and
 * returns any error that was reported.
 */
package com.nornelix.base.base

import android.app.Application
import com.king.retrofit.retrofithelper.annotation.DomainName
import com.nornelix.base.ApiException
import com.nornelix.base.BaseResp
import com.nornelix.base.ResState
import com.nornelix.base.bean.GlobalService
import com.nornelix.base.bean.ServerUrlBean
import com.nornelix.base.http.RetrofitClient
import com.nornelix.base.http.apiCall
import com.nornelix.daqiandy.config.ServerConfig
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.GET
import server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseViewModelTest {
    /**
     * A Retrofit service for a path the stub does not serve, used to get a 404.
     */
    interface Missing {
        @DomainName("domainName")
        @GET("v0.1/system/none")
        suspend fun none(): BaseResp<String>?
    }

    /** Runs one launch and waits for its onComplete. */
    private fun run(block: suspend () -> Unit): ApiException? {
        val done = CountDownLatch(1)
        var error: ApiException? = null
        // The error handler keeps the exception and the completion handler releases the latch.
        BaseViewModel().launch({ block() }, { error = it }, { done.countDown() }, false)
        // Fails the test instead of hanging if completion does not arrive within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return error
    }

    @Test
    fun launchThroughTheStubServer() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // Config is initialized before the domain is pointed at the stub's port.
        ServerConfig.initConfig(app)
        val server = StubServer.start("stubs/server/catalog.json")
        ServerConfig.setDomain(ServerUrlBean("localhost:${server.port}", "localhost:${server.port}", 1, "http", null))
        val service = RetrofitClient.create(GlobalService::class.java)
        var time: ResState<String>? = null
        var missing: ResState<String>? = null
        try {
            // Both calls run in one launch, and null means neither reached the error handler,
            // because apiCall returns failures as ResState.
            assertEquals(null, run {
                time = apiCall { service.getSystemTime() }
                missing = apiCall { RetrofitClient.create(Missing::class.java).none() }
            })
            // The server's time passes if it is within a minute of the local clock.
            assertTrue(abs((time as ResState.Success).data!!.toLong() - System.currentTimeMillis()) < 60_000)
            assertEquals(404, (missing as ResState.Error).exception.code)
        } finally {
            server.stop()
        }
        // After the stop, a call without apiCall fails and reaches launch's error handler as code
        // -1.
        val error = run { service.getSecurityKey() }
        assertEquals(-1, error!!.code)
    }
}
