/*
 * Robolectric tests of the app shell: the splash consent flow, which bottom tabs MainActivity
 * shows, teenager mode, back-to-exit and the update dialog. Tabs are read as BottomNavigationView
 * menu titles. Which tabs show depends on the server module setting,
 * AndroidHttpConfig.appModuleSetting, DqApplication.appModelDefaultVisible and the teenager
 * password, and tearDown resets the last three so no choice carries into the next test. Every
 * activity built through start is kept in started and torn down after the test.
 */
package com.nornelix.daqiandy.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.config.TeenagerUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.ui.main.MainActivity
import com.nornelix.daqiandy.ui.setting.SettingActivity
import com.nornelix.daqiandy.ui.splash.SplashActivity
import com.nornelix.daqiandy.ui.web.WebViewActivity
import com.tencent.tauth.Tencent
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiError
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the current application instead of one captured when the test
     * object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The full tab set, expected when nothing hides a module.
     */
    private val four = listOf("Home", "Filter", "Download", "Mine")

    @Before fun setUp() { server = TestServer.start() }
    private val started = mutableListOf<ActivityController<*>>()
    @After fun tearDown() { started.forEach { it.pause().stop().destroy() }; TestServer.stop(server); AndroidHttpConfig.appModuleSetting = null; DqApplication.appModelDefaultVisible = false; TeenagerUtil.setPwd(null) }

    private fun <T : Activity> start(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).also { started += it }.setup().get()
    private fun main() = start(MainActivity::class.java)
    /**
     * Reads each menu item's title by index, using the androidx.core get extension.
     */
    private fun tabs(a: MainActivity) = a.findViewById<BottomNavigationView>(R.id.bnv_main_navigation).menu.let { m -> (0 until m.size()).map { m[it].title.toString() } }

    @Test fun consentThenMainAndLaterStartSkipsDialog() {
        val splash = start(SplashActivity::class.java)
        // Waits until both agreement URLs are stored before the consent fragment's links are used.
        TestServer.idleUntil { AppConfig.getAgreement() != null && AppConfig.getAgreementPrivacyPolicy() != null }
        val view = splash.supportFragmentManager.findFragmentByTag("PrivacyPolicyFragment")!!.requireView()
        val content = view.findViewById<TextView>(R.id.tv_content)
        assertTrue(AppConfig.getAgreement()!!.value!!.endsWith("/h5/agreement"))
        for ((start, url, title) in listOf(Triple(50, AppConfig.getAgreement()!!.value, "用户协议"), Triple(56, AppConfig.getAgreementPrivacyPolicy()!!.value, "隐私协议"))) {
            (content.text as Spanned).getSpans(start, start + 6, ClickableSpan::class.java).single().onClick(content)
            val web = shadowOf(splash).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, web.component?.className)
            assertEquals(url, web.getStringExtra("url"))
            assertEquals(title, web.getStringExtra("title"))
        }
        // Confirming consent is expected to set the push device id and the Tencent permission
        // flag, and to clear the first-start flag.
        view.findViewById<TextView>(R.id.tv_confirm).performClick()
        TestServer.idleUntil { splash.isFinishing }
        assertNotNull(PushServiceFactory.getCloudPushService().deviceId)
        assertTrue(Tencent.isPermissionGranted)
        assertFalse(AppConfig.getFirstStart())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Robolectric does not launch the started activity, so MainActivity is built from the
        // splash's recorded intent.
        assertEquals(four, tabs(start(MainActivity::class.java, next)))
        val again = start(SplashActivity::class.java)
        // Because first start is now false, a second splash shows no consent fragment and goes
        // straight to MainActivity.
        assertNull(again.supportFragmentManager.findFragmentByTag("PrivacyPolicyFragment"))
        TestServer.idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test fun withoutAServerSettingTheDefaultPicksTheTabs() {
        // The module-setting endpoint fails with 500, so the tabs can come only from local
        // defaults.
        server.route("v0.1/system/moduleSetting") { throw ApiError(500, "down") }
        AndroidHttpConfig.appModuleSetting = null
        assertEquals(four, tabs(main()))
        // With this flag set, Download is left out and three tabs remain.
        DqApplication.appModelDefaultVisible = true
        assertEquals(listOf("Home", "Filter", "Mine"), tabs(main()))
    }

    @Test fun coldStartFollowsTheServersModuleSetting() {
        AppConfig.saveFirstStart(false)
        // First start is already false, so consent is skipped. The stored module setting is
        // changed before the splash fetches it, and the expected result is the three-tab list.
        server.store.cat.getAsJsonObject("moduleSetting").apply { addProperty("promotionStatus", true); add("moduleIds", JsonArray().apply { add(1006) }) }
        val splash = start(SplashActivity::class.java)
        TestServer.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(listOf("Home", "Filter", "Mine"), tabs(start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)))
    }

    @Test fun teenagerModeFromSettingsSwitchesTheTabs() {
        val a = main()
        val settings = start(SettingActivity::class.java)
        val list = settings.findViewById<RecyclerView>(R.id.rlv_list)
        // Waits for the settings row, clicks it, types into the first child of the dialog's custom
        // view, presses the positive button and runs queued main-thread work.
        fun enter(pwd: String) {
            TestServer.idleUntil { list.children.any { it.findViewById<TextView>(R.id.tv_name).text == "Teenager mode" } }
            list.children.first { it.findViewById<TextView>(R.id.tv_name).text == "Teenager mode" }.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            (dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText(pwd)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An empty password is refused with a toast.
        enter("")
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast())
        // The first accepted password turns teenager mode on, and the MainActivity that is already
        // open drops to two tabs.
        enter("2468")
        assertEquals(listOf("Filter", "Mine"), tabs(a))
        // started[0] is the controller from main(), the first activity built, so recreating it
        // checks that the mode survives.
        val restored = started[0].recreate().get() as MainActivity
        assertEquals(listOf("Filter", "Mine"), tabs(restored))
        // While the mode is on, a different password is refused and the tabs stay as they are. The
        // same password then turns the mode off and brings back all four tabs.
        enter("1357")
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Filter", "Mine"), tabs(restored))
        enter("2468")
        assertEquals(four, tabs(restored))
    }

    @Test fun backTwiceExits() {
        val a = main()
        // The first back press shows a toast ending in the app name and keeps the activity; the
        // second one finishes it.
        a.onBackPressed()
        assertEquals("再按一次退出${a.getString(R.string.app_name)}", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun updateDialogOnlyForNewerVersion() {
        val a = main()
        TestServer.idleUntil { a.updateFragment?.dialog?.isShowing == true }
        val dialog = a.updateFragment!!.dialog as AlertDialog
        assertEquals("Faster start and bug fixes.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Raises the installed version code to 2 before the second launch. After that, no update
        // fragment is expected.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2
        var asked = 0
        val version = server.routeOf("v0.1/system/version")
        // Wraps the existing handler, so responses stay the same while requests are counted.
        server.route("v0.1/system/version") { r -> version(r).also { asked++ } }
        val b = main()
        TestServer.idleUntil { asked > 0 }
        // After the request is seen, the looper is idled ten times with 50 ms sleeps, so a
        // response from another thread has time to post before null is asserted.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertNull(b.updateFragment)
    }
}
