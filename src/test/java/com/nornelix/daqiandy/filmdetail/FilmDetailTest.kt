/*
 * Robolectric tests of the film detail screen, each opening FilmDetailActivity for a film id
 * served by a StubServer that is started before and stopped after every test. The open helper
 * builds the activity with a film_id extra and waits until the view model's skeleton flag is true
 * and the title tab strip holds text tabs, so later checks read a filled screen. Assertions
 * compare rendered views with records in server.store: details, the per-user like state, the
 * comments tab, actor taps and a film without a main video. tearDown also clears UserManager and
 * its login flag, so a login made in one test does not carry into the next.
 */
package com.nornelix.daqiandy.filmdetail

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.adapter.DetailCommentAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.filmdetail.frg.DetailNavCommentsFragment
import com.nornelix.daqiandy.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class FilmDetailTest {
    private lateinit var server: StubServer

    @Before fun setUp() { server = TestServer.start() }
    @After fun tearDown() { TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false) }

    private fun open(id: Long): FilmDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(FilmDetailActivity::class.java, Intent(app, FilmDetailActivity::class.java).putExtra("film_id", id)).setup().get()
        // Both conditions are needed: several tests index into tabs(a) right after open returns,
        // so an empty tab strip would fail them.
        TestServer.idleUntil { a.viewModel.skeletonViewLiveData.value == true && tabs(a).isNotEmpty() }
        return a
    }

    /**
     * Generic findViewById shortcut, so the call site names the view type, as in
     * a.v<TextView>(...).
     */
    private fun <T : View> FilmDetailActivity.v(id: Int): T = findViewById(id)
    private fun tabs(a: FilmDetailActivity): List<TextView> {
        val out = mutableListOf<TextView>()
        // Depth-first walk that collects every TextView under the tab container in child order.
        // View groups are descended into, so nested tab layouts still yield their labels, while a
        // TextView is not searched further.
        fun walk(v: View) { if (v is TextView) out.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(a.v(R.id.miDetailTitleTabs))
        return out
    }
    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next recorded
     * start, or null when none is left.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test fun detailsShownForCatalogueFilm() {
        val a = open(101)
        // The expected title has two spaces between its two forms, and the exact spacing is part
        // of the check.
        assertEquals("The Long Harbour  Der lange Hafen", a.v<TextView>(R.id.tvDetailTitle).text.toString())
        assertEquals("Best Film 2021", a.v<TextView>(R.id.tvDetailHonorTag).text.toString())
        val f = server.store.films[101]!!
        val year = SimpleDateFormat("yyyy").format(f["publishTime"].asLong)
        // The expected tag line is rebuilt from the stored record: the score with one decimal,
        // then the countries, the publish year and the tags, joined by " / ". For example, 8.6f
        // with countries [A], a 2021 publish time and tags [B] gives "8.6 / A / 2021 / B".
        val line = (listOf(String.format("%.1f", 8.6f)) + f["countries"].asJsonArray.map { it.asString } + year + f["tags"].asJsonArray.map { it.asString }).joinToString(" / ")
        assertEquals(line, a.v<TextView>(R.id.tvDetailTags).text.toString())
        assertTrue(a.v<TextView>(R.id.tvDetailIntroduction).text.startsWith("A harbour pilot"))
        assertEquals(View.VISIBLE, a.v<View>(R.id.tvStartPlayText).visibility)
        // The middle label carries a count, which is 1 for film 101 in the stub data.
        assertEquals(listOf(a.getString(R.string.detail_nav_similar_recommendations), "Comments (1)", a.getString(R.string.detail_nav_trailer_and_highlights)), tabs(a).map { it.text.toString() })
    }

    @Test fun recreatedScreenShowsTheFilmAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The controller is kept rather than only its activity, so that recreate() can be called
        // on it below.
        val c = Robolectric.buildActivity(FilmDetailActivity::class.java, Intent(app, FilmDetailActivity::class.java).putExtra("film_id", 101L)).setup()
        TestServer.idleUntil { c.get().viewModel.skeletonViewLiveData.value == true && tabs(c.get()).isNotEmpty() }
        val a = c.recreate().get()
        // There are no assertions here. The test passes only when the recreated activity loads the
        // title and sets the player's data source again.
        TestServer.idleUntil { a.v<TextView>(R.id.tvDetailTitle).text.startsWith("The Long Harbour") && a.dpPlayer.jzDataSource != null }
    }

    @Test fun likeTogglesAndSurvivesReopen() {
        val user = TestServer.login(server)
        val a = open(101)
        // Waits for the initial not-liked state, so the click toggles from a known false.
        TestServer.idleUntil { a.viewModel.likeLiveData.value == false }
        a.v<View>(R.id.tvDetailLike).performClick()
        TestServer.idleUntil { a.viewModel.likeLiveData.value == true }
        // Checks the server side as well: the user's "like" set in the store must hold film 101.
        assertTrue(101L in server.store.set(user.uid!!, "like"))
        // A second activity for the same film has to read the like back from the server.
        val b = open(101)
        TestServer.idleUntil { b.viewModel.likeLiveData.value == true }
    }

    @Test fun guestLikeGoesToLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(101)
        // There is no TestServer.login call in this test, so the click is made as a guest.
        a.v<View>(R.id.tvDetailLike).performClick()
        // The condition is already true. The call only lets pending work run before the started
        // intent is read.
        TestServer.idleUntil { true }
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)
    }

    @Test fun commentsTabShowsCommentsAndCount() {
        val a = open(101)
        assertEquals("Comments (1)", tabs(a)[1].text.toString())
        server.store.comments.add(JsonObject().apply { addProperty("id", 900); addProperty("mid", 101); addProperty("uid", 1001); addProperty("content", "Second look."); addProperty("deployDate", 1800000000000) })
        tabs(a)[1].performClick()
        lateinit var adapter: DetailCommentAdapter
        // Finds the comments fragment's list and waits until its adapter is a DetailCommentAdapter
        // with two rows. The trailing run stores that adapter in the lateinit and returns true.
        // Because `let` runs on a nullable adapter, the `is` check also rules out null.
        TestServer.idleUntil { a.supportFragmentManager.fragments.filterIsInstance<DetailNavCommentsFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter.let { it is DetailCommentAdapter && it.data.size == 2 && run { adapter = it; true } } }
        assertEquals(listOf("Second look.", "The last ten minutes are wonderful."), adapter.data.map { it.content })
        // The tab label has to catch up to the new count once the comments have loaded.
        TestServer.idleUntil { tabs(a)[1].text.toString() == "Comments (2)" }
    }

    @Test fun actorTapOpensTopic() {
        val a = open(101)
        val rv = a.v<RecyclerView>(R.id.rvDetailActors)
        // Waits until the first actor row is bound before it is clicked.
        TestServer.idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val i = nextStarted()
        assertEquals(CharacterTopicActivity::class.java.name, i.component?.className)
        // The expected id is the film's first director, so position 0 of the actor list is that
        // director.
        assertEquals(server.store.films[101]!!["directors"].asJsonArray[0].asLong, i.getLongExtra("id", 0))
    }

    @Test fun filmWithoutMainVideoShowsComingSoon() {
        val a = open(105)
        // The label shows the publish date as month.day. For example, a publish time on 3 March
        // gives "Coming soon(03.03)".
        val date = SimpleDateFormat("MM.dd").format(server.store.films[105]!!["publishTime"].asLong)
        assertEquals("Coming soon($date)", a.v<TextView>(R.id.tvComingSoonText).text.toString())
        assertEquals(View.VISIBLE, a.v<View>(R.id.tvComingSoonText).visibility)
        // The play button container must be disabled for this film.
        assertFalse(a.v<View>(R.id.llStarPlayBtn).isEnabled)
    }
}
