/*
 * Robolectric tests of FilterFragment hosted in a bare AppCompatActivity, against a StubServer
 * restarted for each test. The open helper commits the fragment at once and waits until five
 * titles show. Tests then click condition chips by their label and read titles back by view id.
 * Views are collected by walking the view tree, so the lists follow tree order, not adapter
 * positions.
 */
package com.nornelix.daqiandy.filter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.adapter.SearchFilmAdapter
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.filter.FilterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class FilterTest {
    private lateinit var server: StubServer
    @Before fun setUp() { server = TestServer.start() }
    @After fun tearDown() = TestServer.stop(server)

    /**
     * Each polling round first moves the main looper 20 ms forward, so delayed posts can run
     * before the condition is checked.
     */
    private fun until(done: () -> Boolean) = TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }
    /**
     * Pre-order flattening of the tree: the view itself first, then each child's subtree in index
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Every match is cast to TextView, so a non-TextView with this id would throw
     * ClassCastException.
     */
    private fun texts(v: View, id: Int) = views(v).filter { it.id == id }.map { (it as TextView).text.toString() }
    /**
     * first throws NoSuchElementException when no chip has that label.
     */
    private fun chip(root: View, name: String) = views(root).first { it.id == R.id.tv_name && (it as TextView).text == name }

    private fun open(): Pair<AppCompatActivity, View> {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val f = FilterFragment()
        // commitNow attaches the fragment at once, so requireView works straight away.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        until { texts(f.requireView(), R.id.tv_title).size == 5 }
        return a to f.requireView()
    }

    @Test fun conditionsNarrowTheGridDownToTheEmptyView() {
        val (_, root) = open()
        val grid = root.findViewById<RecyclerView>(R.id.rlv_film)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Tea House Stories", "The Long Harbour", "Night Signal", "Kitchen Friends", "Paper Moon Road"), texts(root, R.id.tv_title))
        chip(root, "Films").performClick()
        // Each chip narrows the result of the previous one: "Films" gives three titles, and
        // "Germany" then leaves one.
        until { texts(root, R.id.tv_title) == listOf("The Long Harbour", "Night Signal", "Paper Moon Road") }
        chip(root, "Germany").performClick()
        until { texts(root, R.id.tv_title) == listOf("The Long Harbour") }
        chip(root, "2030").performClick()
        // The empty state is recognised by the empty-data text in tv_content, not by the titles
        // being gone.
        until { texts(root, R.id.tv_content) == listOf(root.context.getString(R.string.rlv_empty_data)) }
        assertEquals(0, (root.findViewById<RecyclerView>(R.id.rlv_film).adapter as SearchFilmAdapter).data.size)
    }

    @Test fun filmOpensDetail() {
        val (a, root) = open()
        (views(root).first { it.id == R.id.tv_title && (it as TextView).text == "Night Signal" }.parent as View).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FilmDetailActivity::class.java.name, next.component?.className)
        // 102 is the film id for Night Signal in the stub data.
        assertEquals(102L, next.getLongExtra("film_id", 0))
    }
}
