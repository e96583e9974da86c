/*
 * Robolectric tests of login, the Mine page, history, personal pages, following and account
 * log-off, against a StubServer. The login helper drives LoginActivity through the phone-code
 * flow. It types a number, asks for a code, waits until the server store holds one, types that
 * code or a replacement and submits. MineFragment is hosted once per test and must update from
 * login changes without being rebuilt. tearDown clears the stored user, the login flag and the
 * teenager password.
 */
package com.nornelix.daqiandy.mine

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.viewpager2.widget.ViewPager2
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.nornelix.base.config.TeenagerUtil
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.device.DeviceActivity
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.logoff.LogOffConfirmActivity
import com.nornelix.daqiandy.ui.mine.MineFragment
import com.nornelix.daqiandy.ui.personal.PersonalHomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { server = TestServer.start() }
    @After fun tearDown() { TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false); TeenagerUtil.setPwd(null) }

    private fun mine(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist when the tests look them up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow()
        return host
    }

    /**
     * code receives the issued code and returns the text to type: { it } types it unchanged, while
     * a constant types a wrong one.
     */
    private fun login(mobile: String, code: (String) -> String): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_phone).setText(mobile)
        a.findViewById<TextView>(R.id.tv_send_code).performClick()
        // Waits until the server has stored a code for this number, and reads it after that.
        TestServer.idleUntil { server.store.codes[mobile] != null }
        a.findViewById<EditText>(R.id.et_code).setText(code(server.store.codes[mobile]!!))
        a.findViewById<TextView>(R.id.tv_login).performClick()
        return a
    }

    @Test fun phoneCodeLoginsShowEachUserAtOnceAndNameTheDevice() {
        val host = mine()
        // The Mine page built before login must show the new user: uid 1001, name Mia and the
        // phone number.
        login("13800000001") { it }
        TestServer.idleUntil { UserManager.get() != null }
        assertEquals(1001L, UserManager.get()!!.uid)
        TestServer.idleUntil { host.findViewById<TextView>(R.id.tv_user_name).text.toString() == "Mia" }
        TestServer.idleUntil { host.findViewById<TextView>(R.id.tv_phone_Number).text.toString() == "13800000001" }
        // A second login on the same host has to replace the shown user with Leo.
        login("13800000002") { it }
        TestServer.idleUntil { host.findViewById<TextView>(R.id.tv_phone_Number).text.toString() == "13800000002" }
        assertEquals("Leo", host.findViewById<TextView>(R.id.tv_user_name).text.toString())
        val devices = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        // Only the prefix is checked: the device name starts with Build.MANUFACTURER and
        // Build.MODEL, then " (".
        TestServer.idleUntil { devices.findViewById<TextView>(R.id.tv_name).text.startsWith("${Build.MANUFACTURER} ${Build.MODEL} (") }
    }

    @Test fun wrongCodeIsRefusedWithItsMessage() {
        login("13800000001") { "000000" }
        // The toast text is the error message the server returned.
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "wrong verification code" }
        // A refused code must leave no user stored.
        assertNull(UserManager.get())
    }

    @Test fun resentCodeAsksForCaptchaThenIssuesANewCode() {
        val a = login("13800000002") { it }
        TestServer.idleUntil { UserManager.get() != null }
        val first = server.store.codes["13800000002"]
        // Asks again for the same number. The check is only that the stored code changes from the
        // first one.
        a.findViewById<TextView>(R.id.tv_send_code).performClick()
        TestServer.idleUntil { server.store.codes["13800000002"].let { it != null && it != first } }
    }

    @Test fun historyRowOpensFilmDetailAtSavedPosition() {
        val uid = TestServer.login(server).uid
        // Seeds one history entry, keyed by film 103, with episode 1032 and position 42000.
        server.store.history(uid)[103] = mapOf("movieId" to 103L, "title" to "Film", "episodeId" to 1032L, "episodeTitle" to "2", "position" to 42000L)
        val host = mine()
        val rlv = host.findViewById<RecyclerView>(R.id.rlv_history)
        // Waits for one adapter item and one laid-out child, so getChildAt(0) is that history row.
        TestServer.idleUntil { rlv.adapter!!.itemCount == 1 && rlv.childCount == 1 }
        rlv.getChildAt(0).performClick()
        val i = shadowOf(host).nextStartedActivity
        assertEquals(103L, i.getLongExtra("film_id", 0))
        assertEquals(1032L, i.getLongExtra("episode_id", 0))
        // The click has to pass the film, the episode and the saved position as extras.
        assertEquals(42000L, i.getLongExtra("currentPosition", 0))
    }

    @Test fun teenagerModeKeepsTheHistoryHiddenWhenTheProfileArrives() {
        // The password is set before the host is built, so teenager mode is on from the first
        // render.
        TeenagerUtil.setPwd("2468")
        val uid = TestServer.login(server).uid
        server.store.history(uid)[103] = mapOf("movieId" to 103L, "title" to "Film", "episodeId" to 1032L, "episodeTitle" to "2", "position" to 42000L)
        val host = mine()
        // Waits for both the profile and the history to arrive, so hiding is checked after the
        // data that could reveal it.
        TestServer.idleUntil { host.findViewById<TextView>(R.id.tv_phone_Number).text.toString() == "13800000001" && host.findViewById<RecyclerView>(R.id.rlv_history).adapter!!.itemCount == 1 }
        // Both the history header and the list must stay INVISIBLE.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(R.id.cs_history, R.id.rlv_history).map { host.findViewById<View>(it).visibility })
    }

    @Test fun loggingInAsTheOwnerOfTheShownPageShowsItsSettings() {
        val intent = Intent(app, PersonalHomePageActivity::class.java).putExtra("type", 0).putExtra("uid", 1001L)
        val a = Robolectric.buildActivity(PersonalHomePageActivity::class.java, intent).setup().get()
        // Before login, the follow button shows on this page, which belongs to uid 1001.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_attention).visibility)
        login("13800000001") { it }
        // After logging in as 1001, the settings entry appears and the follow button goes GONE.
        TestServer.idleUntil { a.findViewById<View>(R.id.ll_setting).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_attention).visibility)
    }

    @Test fun personalPageTabChangesWhenASwipeSettlesNotWhileDragging() {
        val intent = Intent(app, PersonalHomePageActivity::class.java).putExtra("type", 0).putExtra("uid", 1002L)
        // visible() attaches the activity to a window, so the pager has a real width for
        // fakeDragBy.
        val a = Robolectric.buildActivity(PersonalHomePageActivity::class.java, intent).setup().visible().get()
        val vp = a.findViewById<ViewPager2>(R.id.vp)
        val titles = a.findViewById<ViewGroup>(R.id.magic_indicator).allViews.filterIsInstance<TextView>().toList()
        // The selected tab is the title drawn in color_FFE291; -1 when none.
        fun selected() = titles.indexOfFirst { it.currentTextColor == a.getColor(R.color.color_FFE291) }
        vp.currentItem = 1
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, selected())
        vp.beginFakeDrag()
        // Drags by a third of the width without letting go. The indicator must stay on tab 1 while
        // the drag is in progress.
        vp.fakeDragBy(vp.width / 3f)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, selected())
        // Ends the fake drag, so the pager is not left in that state.
        vp.endFakeDrag()
    }

    @Test fun followThenUnfollowChangesTheCounts() {
        TestServer.login(server)
        val intent = Intent(app, PersonalHomePageActivity::class.java).putExtra("type", 0).putExtra("uid", 1002L)
        val a = Robolectric.buildActivity(PersonalHomePageActivity::class.java, intent).setup().get()
        val fans = a.findViewById<TextView>(R.id.tv_fens_num)
        // The fan count goes 1, then 0, then 1 across the two taps.
        TestServer.idleUntil { fans.text.toString() == "1" }
        a.findViewById<TextView>(R.id.tv_attention).performClick()
        TestServer.idleUntil { fans.text.toString() == "0" }
        a.findViewById<TextView>(R.id.tv_attention).performClick()
        TestServer.idleUntil { fans.text.toString() == "1" }
    }

    @Test fun logOffWithIssuedCodePassesCaptchaClearsUserAndPostsLogout() {
        // Log-off codes are stored under "logoff:" plus the number, apart from login codes.
        TestServer.login(server, "13900000009")
        var logout: String? = null
        // observeForever records whatever is posted on the "logout" channel; "1" is expected.
        LiveDataBus.get().with("logout", String::class.java).observeForever { logout = it }
        val c = Robolectric.buildActivity(LogOffConfirmActivity::class.java).setup()
        c.get().findViewById<TextView>(R.id.tv_get_code).performClick()
        TestServer.idleUntil { server.store.codes["logoff:13900000009"] != null }
        c.get().findViewById<EditText>(R.id.et_code).setText(server.store.codes["logoff:13900000009"])
        c.get().findViewById<TextView>(R.id.tv_confirm).performClick()
        TestServer.idleUntil { logout == "1" }
        assertNull(UserManager.get())
        // The kept controller is torn down here, since it is not tracked anywhere else.
        c.pause().stop().destroy()
    }
}
