/*
 * Robolectric tests of the home tab inside MainActivity, backed by a StubServer. The home helper
 * builds MainActivity and records its controller in started. It then waits until the
 * HomePageFragment nested in HomeFragment's child fragments has refresh and banner data and a
 * bound second row. The tests read the rows, the banner and the search screen from that state.
 * tearDown pauses, stops and destroys every recorded controller, then stops the server and clears
 * the user, in that order.
 */
package com.nornelix.daqiandy.home

import android.Manifest
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.adapter.HomePageAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.home.HomeFragment
import com.nornelix.daqiandy.ui.homepage.HomePageFragment
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.main.MainActivity
import com.nornelix.daqiandy.ui.search.SearchActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class HomeTest {
    private lateinit var server: StubServer
    /**
     * Set only by home(), so any test that reads main must call home() first.
     */
    private lateinit var main: MainActivity

    @Before fun setUp() { server = TestServer.start() }
    @After fun tearDown() { started.forEach { it.pause().stop().destroy() }; TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false) }
    /**
     * Declared after tearDown, but it is still set up when the instance is built, before any test
     * method runs.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Each round idles the main looper 50 ms forward before checking.
     */
    private fun until(done: () -> Boolean) = TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** Opens the app's main screen on the Home tab and waits for the first channel's banner and rows. */
    private fun home(): HomePageFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get()
        lateinit var page: HomePageFragment
        until {
            val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
            val p = home?.childFragmentManager?.fragments?.filterIsInstance<HomePageFragment>()?.firstOrNull()
            // The row at position 1 must be bound as well, because rowItemOpensFilmDetail clicks
            // inside that row.
            p != null && p.viewModel.refreshDataLiveData.value != null && p.viewModel.bannerLiveData.value != null && p.view != null
                    && p.requireView().findViewById<RecyclerView>(R.id.rv_category_contents).findViewHolderForAdapterPosition(1) != null
                    && run { page = p; true }
        }
        return page
    }

    private fun rows(p: HomePageFragment) = p.requireView().findViewById<RecyclerView>(R.id.rv_category_contents).adapter as HomePageAdapter
    /**
     * Searches from the root view, so ids outside the fragment's own subtree are also found.
     */
    private fun <T : View> find(p: HomePageFragment, id: Int): T = p.requireView().rootView.findViewById(id)

    @Test fun rowsLoadAndPage() {
        val p = home()
        assertEquals(10, rows(p).data.size)
        assertEquals("Hot now", rows(p).data[0].bean?.name)
        // The first page holds ten rows, and loading more is expected to add exactly one: "Family"
        // at index 10.
        p.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        until { rows(p).data.size == 11 }
        assertEquals("Family", rows(p).data[10].bean?.name)
    }

    @Test fun bannerAddToLibraryWhenLoggedIn() {
        val user = TestServer.login(server)
        val p = home()
        // Waits for the not-in-library state before clicking, so the click adds rather than
        // removes.
        until { p.viewModel.bannerLibraryLiveData.value == false }
        find<View>(p, R.id.ll_home_like).performClick()
        until { find<TextView>(p, R.id.tv_banner_txt).text == p.getString(R.string.home_add_library) }
        assertTrue(find<View>(p, R.id.img_banner_lib).isSelected)
        // The server's library set for the user must now hold 103, the banner film in the stub
        // data.
        assertTrue(103L in server.store.set(user.uid!!, "library"))
    }

    @Test fun guestAddGoesToLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val p = home()
        find<View>(p, R.id.ll_home_like).performClick()
        // Read without waiting: the guest click is expected to start LoginActivity at once.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test fun rowItemOpensFilmDetail() {
        val p = home()
        val row = p.requireView().findViewById<RecyclerView>(R.id.rv_category_contents).findViewHolderForAdapterPosition(1)!!.itemView
        // Row 1 holds a nested list, and its first item is expected to open film 103.
        val child = row.findViewById<RecyclerView>(R.id.rvClassification)
        until { child.findViewHolderForAdapterPosition(0) != null }
        child.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FilmDetailActivity::class.java.name, next.component?.className)
        assertEquals(103L, next.getLongExtra("film_id", 0))
    }

    @Test fun searchShowsMarkedSuggestions() {
        home()
        main.findViewById<View>(R.id.tv_search).performClick()
        // Robolectric only records started intents, so the search screen is built from the intent
        // that main recorded.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("harb")
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        until { list.findViewHolderForAdapterPosition(0) != null }
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name).text as Spanned
        assertEquals("The Long Harbour", title.toString())
        // Typing lowercase "harb" must mark the title's own letters "Harb" with exactly one
        // ForegroundColorSpan; single() fails on zero spans or on more than one.
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals("Harb", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(101L, shadowOf(search).nextStartedActivity.getLongExtra("film_id", 0))
    }
}
