/*
 * Robolectric tests for the film-list feature page, the person topic page and the share sheet,
 * each run against a fresh StubServer. Each test opens the real activity or fragment with an id
 * from the server's seeded data and waits with TestServer.idleUntil for the asynchronous load. It
 * then acts through views and checks the screen, the server store, the clipboard or the share
 * calls. The share tests read ShareAction.records, the record of share calls, which setUp empties
 * so a test sees only its own shares.
 */
package com.nornelix.daqiandy.social

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.adapter.VideoFeatureAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.videofeature.VideoFeatureActivity
import com.nornelix.daqiandy.ui.videofeature.frg.BottomSelectListFragment
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class FeatureShareTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { server = TestServer.start(); ShareAction.records.clear() }
    /**
     * UserManager is reset so a login from one test does not reach the next.
     */
    @After fun tearDown() { TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false) }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Opens feature 31 and waits until both of its films are listed and the collect state has
     * loaded, so a collect click starts from the server's state.
     */
    private fun feature(): Pair<VideoFeatureActivity, VideoFeatureAdapter> {
        val a = Robolectric.buildActivity(VideoFeatureActivity::class.java, Intent(app, VideoFeatureActivity::class.java).putExtra("id", 31L)).setup().get()
        val adapter = a.findViewById<RecyclerView>(R.id.rlv_video).adapter as VideoFeatureAdapter
        TestServer.idleUntil { adapter.data.size == 2 && a.viewModel.collectStateLiveData.value != null }
        return a to adapter
    }

    /**
     * Fixed screen qualifiers give a known viewport, so the number of item views the RecyclerView
     * lays out is predictable.
     */
    @Test @Config(qualifiers = "w360dp-h640dp-xhdpi") fun filmListPageShowsEveryFilmOfAFourFilmList() {
        // Feature 31 is seeded with films 101 and 103; adding 102 and 104 makes four.
        server.store.features[31L]!!.getAsJsonArray("films").apply { add(102); add(104) }
        val a = Robolectric.buildActivity(VideoFeatureActivity::class.java, Intent(app, VideoFeatureActivity::class.java).putExtra("id", 31L)).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rlv_video)
        // The waited condition is the whole check: rv.childCount counts item views that were laid
        // out, so 4 means every film got a view, not only an adapter entry.
        TestServer.idleUntil { (rv.adapter as VideoFeatureAdapter).data.size == 4 && rv.childCount == 4 }
    }

    @Test fun topicShowsPerson() {
        val a = Robolectric.buildActivity(CharacterTopicActivity::class.java, Intent(app, CharacterTopicActivity::class.java).putExtra("id", 1L)).setup().get()
        // Waits only for the name, then checks the other fields at once, so they must be filled by
        // the time the name is.
        TestServer.idleUntil { text(a, R.id.tv_zh_name) == "Lena Moor" }
        assertEquals("1988-03-14", text(a, R.id.tv_birthday))
        assertEquals("Hamburg", text(a, R.id.tv_birthplace))
        assertEquals("Tom Moor (brother)", text(a, R.id.tv_family_member))
        assertEquals("Actress known for quiet dramas.", text(a, R.id.tv_des))
    }

    @Test fun loggedInCollectIsStoredAndShown() {
        val user = TestServer.login(server)
        val (a, _) = feature()
        val icon = a.findViewById<View>(R.id.img_collect)
        // In the seeded data the user has not collected feature 31.
        assertTrue(!icon.isSelected)
        a.findViewById<View>(R.id.ll_collect).performClick()
        TestServer.idleUntil { icon.isSelected }
        // The server must hold 31 in this user's collect set; uid is nullable in the login result,
        // hence the !!.
        assertTrue(31L in server.store.set(user.uid!!, "collect"))
    }

    @Test fun sortChangesGridOrder() {
        val (a, adapter) = feature()
        // The default order as served is 101, then 103.
        assertEquals(listOf("101", "103"), adapter.data.map { it.redirectId.toString() })
        a.findViewById<View>(R.id.tv_select_type).performClick()
        // The sort sheet is added as a fragment under this tag, and its view exists only after the
        // fragment transaction has run, hence the wait.
        TestServer.idleUntil { a.supportFragmentManager.findFragmentByTag("BottomSelectListFragment")?.view != null }
        val sheet = a.supportFragmentManager.findFragmentByTag("BottomSelectListFragment") as BottomSelectListFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rlv_select)
        // The sheet's list has not been laid out in the test, so it has no view holders yet.
        // measure(0, 0), an UNSPECIFIED spec, and a layout into 1000×2000 pixels create them, so
        // position 1 can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Picking the second sort option must reverse the grid to 103, 101.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestServer.idleUntil { adapter.data.map { it.redirectId.toString() } == listOf("103", "101") }
    }

    private fun share(): ShareFragment {
        // A plain AppCompatActivity hosts the sheet, so it needs nothing from a film screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val f = ShareFragment.newInstance()
        // The thumbnail URL points at the stub server, so the image can be fetched during the
        // test; 101 is the film id the link is built from.
        f.show(host.supportFragmentManager, "http://localhost:${server.port}/media/img/f31.png", "The Long Harbour", "A film", 101L, 3)
        // The share link is filled in asynchronously, and it is taken as ready once it contains
        // the film id.
        TestServer.idleUntil { f.shareUrl.contains("101") }
        return f
    }

    @Test fun filmShareBuildsLinkAndReportsSuccess() {
        val f = share()
        val url = f.shareUrl
        // The link uses the stub server's host, the film path and the from=android query.
        assertTrue(url, url.startsWith("http://localhost:") && url.endsWith("/h5/film/101?from=android"))
        f.requireView().findViewById<View>(R.id.ll_wei_chat).performClick()
        // The tap is recorded only after a wait, so the test idles until the first record exists.
        TestServer.idleUntil { ShareAction.records.isNotEmpty() }
        val r = ShareAction.records[0]
        assertEquals(SHARE_MEDIA.WEIXIN, r.platform)
        assertEquals(url, r.web!!.url)
        // The thumbnail handed to WeChat must be a non-empty file, so the image from the stub
        // server was saved before sharing.
        assertTrue(r.web!!.thumbImage!!.file!!.length() > 0)
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast())
    }

    @Test fun copyLinkPutsItOnClipboard() {
        val f = share()
        // Copying happens during the click itself, so the clipboard is read without a wait.
        f.requireView().findViewById<View>(R.id.ll_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(f.shareUrl, clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.share_copy), ShadowToast.getTextOfLatestToast())
    }
}
