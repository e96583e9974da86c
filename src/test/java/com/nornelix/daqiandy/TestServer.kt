package com.nornelix.daqiandy

import android.os.Looper
import com.nornelix.base.ResState
import com.nornelix.base.bean.ServerUrlBean
import com.nornelix.base.bean.User
import com.nornelix.daqiandy.config.ServerConfig
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.requestBody.CodeBody
import com.nornelix.daqiandy.requestBody.LoginBody
import com.nornelix.daqiandy.ui.login.LoginRepository
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Test support: the stub API server in process on a free port, the app pointed at it. */
object TestServer {
    fun start(): StubServer {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        ServerConfig.initConfig(app)
        val server = StubServer.start("stubs/server/catalog.json")
        ServerConfig.setDomain(ServerUrlBean("localhost:${server.port}", "localhost:${server.port}", 1, "http", null))
        return server
    }

    /** Logs in through the app's own repository with the SMS code the server issued, and stores the user as the app does. */
    fun login(server: StubServer, mobile: String = "13800000001"): User = runBlocking {
        val repo = LoginRepository()
        repo.sendCode(CodeBody(mobile))
        val user = (repo.login(LoginBody(mobile, server.store.codes[mobile]!!, "test-device")) as ResState.Success).data!!
        UserManager.save(user)
        UserManager.setLogin(true)
        user
    }

    /**
     * Stops the server once the app has no request under way: the main looper runs until no request
     * has been open for 200 ms, so no answer, and no failure from the stopped server, reaches the main
     * looper after the test, where Robolectric runs it while the next test's application is not yet set.
     */
    fun stop(server: StubServer) {
        idleUntil { server.quietFor(200) }
        server.stop()
    }

    /** Lets the main looper run until [done] holds, while IO work finishes on its threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not reached in $timeoutMs ms")
    }
}
