/*
 * Robolectric tests that run the comment screens against a stub HTTP server: CommentDetailActivity
 * for reading, paging, replying to and liking a comment, and EditCommentActivity for publishing
 * one. Each test starts a fresh StubServer and may seed or alter its in-memory store. It then
 * drives the real activity through its views or view model, and checks both the screen and the
 * JSON records the server kept. Server replies arrive asynchronously, so any check that depends on
 * one first waits with TestServer.idleUntil for the expected condition.
 */
package com.nornelix.daqiandy.social

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.nornelix.daqiandy.config.UserManager
import java.io.File
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.ui.filmdetail.comment.CommentDetailActivity
import com.nornelix.daqiandy.ui.filmdetail.comment.EditCommentActivity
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
import org.robolectric.shadows.ShadowToast
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class CommentTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { server = TestServer.start() }
    /**
     * UserManager holds login state outside the activity and the server, so it is reset here;
     * otherwise a login from one test would carry into the next.
     */
    @After fun tearDown() { TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false) }

    /**
     * Opens the detail page of comment cid with extra type 1, then waits until the comment is
     * loaded and, unless replies is false, until at least one reply is shown. Pass false for a
     * comment with no replies, because the reply condition would never become true.
     */
    private fun detail(cid: Long, replies: Boolean = true): CommentDetailActivity {
        val i = Intent(app, CommentDetailActivity::class.java).putExtra("cid", cid).putExtra("type", 1)
        // setup() moves the activity through create, start and resume before the wait below.
        val a = Robolectric.buildActivity(CommentDetailActivity::class.java, i).setup().get()
        TestServer.idleUntil { a.viewModel.commentBean != null && (!replies || a.detailReplyAdapter.data.isNotEmpty()) }
        return a
    }

    @Test fun repliesArePagedTwentyAtATime() {
        // Adds 24 replies to comment 1, with ids 501 to 524 and rising deployDate values, so
        // "reply 24" is the latest.
        for (n in 1..24) server.store.comments.add(JsonObject().apply {
            addProperty("id", 500L + n); addProperty("cid", 1L); addProperty("mid", 101L); addProperty("uid", 1002L)
            addProperty("content", "reply $n"); addProperty("deployDate", 1700010000000L + n)
        })
        val a = detail(1)
        assertEquals("The Long Harbour", a.findViewById<TextView>(R.id.tvCommentTitle).text.toString())
        // The first page stops at 20 replies even though more exist.
        assertEquals(20, a.detailReplyAdapter.data.size)
        a.viewModel.loadMore()
        // Waiting for 25 means the store holds one more reply to comment 1 besides the 24 added
        // above: 20 on the first page plus 5 from loadMore.
        TestServer.idleUntil { a.detailReplyAdapter.data.size == 25 }
        // The appended page ends with "reply 24", the reply with the latest deployDate.
        assertEquals("reply 24", a.detailReplyAdapter.data.last().content)
    }

    @Test fun postedReplyShowsFirstAndIsStored() {
        val user = TestServer.login(server)
        val a = detail(1)
        val et = a.findViewById<EditText>(R.id.etEditReply)
        et.setText("Me too")
        // The reply is sent through the keyboard's send action, not a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The new reply must appear at the top of the list (index 0), not at the end.
        TestServer.idleUntil { a.detailReplyAdapter.data[0].content == "Me too" }
        assertEquals("", et.text.toString())
        // Comments without a cid give null from get("cid"), which the safe call skips. The stored
        // reply must belong to comment 1 and carry the logged-in user's uid.
        assertTrue(server.store.comments.any { it.get("cid")?.asLong == 1L && it.get("content").asString == "Me too" && it.get("uid").asLong == user.uid })
    }

    @Test fun likeThenUnlikeRestoresCountAndResult() {
        TestServer.login(server)
        // Praising needs READ_PHONE_STATE (see the permission test below), so granting it first
        // lets the click go straight to the like.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val a = detail(1)
        val num = a.findViewById<TextView>(R.id.tvPraiseNum)
        // The starting count is read, not hard-coded, so the checks hold for whatever count the
        // server seeds.
        val before = num.text.toString().toInt()
        a.findViewById<View>(R.id.ivPraiseBtn).performClick()
        TestServer.idleUntil { num.text.toString() == "${before + 1}" }
        // The activity passes the like back to its caller as a serialized Result in its result
        // intent.
        val res = shadowOf(a).resultIntent.getSerializableExtra("praise_result") as CommentDetailActivity.Result
        // For example, a starting count of 2 expects Result(true, 3, -1) with RESULT_OK.
        assertEquals(CommentDetailActivity.Result(true, before + 1, -1), res)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        a.findViewById<View>(R.id.ivPraiseBtn).performClick()
        TestServer.idleUntil { num.text.toString() == "$before" }
        // Unliking back to the starting state sets RESULT_CANCELED in place of RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        // No user may still have comment 1 in the commentLike set, so the unlike reached the
        // server and not only the screen.
        assertTrue(server.store.users.keys.none { 1L in server.store.set(it, "commentLike") })
    }

    @Test fun praiseWithoutPhoneStatePermissionAsksForItFirst() {
        TestServer.login(server)
        val a = detail(1)
        a.findViewById<View>(R.id.ivPraiseBtn).performClick()
        // Without the permission, the click only requests READ_PHONE_STATE, and exactly that one
        // permission.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
        // The button must not show as liked while the permission is still pending.
        assertFalse(a.findViewById<View>(R.id.ivPraiseBtn).isSelected)
    }

    @Test fun failedLikeIsReverted() {
        TestServer.login(server)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val a = detail(1)
        val btn = a.findViewById<View>(R.id.ivPraiseBtn)
        // With its tokens cleared, the server no longer accepts the logged-in user's token, so the
        // like request fails.
        server.store.tokens.clear()
        btn.performClick()
        // The like shows at once, before the server has answered.
        assertTrue(btn.isSelected)
        // Once the failure arrives, the button is deselected again.
        TestServer.idleUntil { !btn.isSelected }
        // The count must read 2 after the revert, so any increment shown with the like has been
        // undone.
        assertEquals("2", a.findViewById<TextView>(R.id.tvPraiseNum).text.toString())
    }

    @Test fun publishChecksTitleThenListsCommentWithPicture() {
        TestServer.login(server)
        val a = Robolectric.buildActivity(EditCommentActivity::class.java, Intent(app, EditCommentActivity::class.java).putExtra("movie_id", 104L)).setup().get()
        // dll_edit_content holds the body as a column of views, and child 0 is the first text
        // field.
        val body = a.findViewById<ViewGroup>(R.id.dll_edit_content)
        (body.getChildAt(0) as EditText).setText("Great fun")
        // Body text without a title must stop at a toast asking for the title.
        a.findViewById<View>(R.id.tv_publish_btn).performClick()
        assertEquals(a.getString(R.string.comment_input_title), ShadowToast.getTextOfLatestToast())
        // Writes a real 40×20 PNG to the cache dir, so the picture path points at an image file
        // that can be decoded.
        val png = File(app.cacheDir, "pic.png").apply { outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Setting the picture list through the view model inserts the image into the body, after
        // which child 2 is a new text field for the text below the picture.
        a.viewModel.imagePathLiveData.value = listOf(png.path)
        (body.getChildAt(2) as EditText).setText("After")
        a.findViewById<EditText>(R.id.et_edit_title).setText("My take")
        a.findViewById<View>(R.id.tv_publish_btn).performClick()
        // A successful publish finishes the editor and sets public_result to true.
        TestServer.idleUntil { a.isFinishing }
        assertEquals(true, shadowOf(a).resultIntent.getBooleanExtra("public_result", false))
        // The newly published comment is the last one the server stored.
        val c = server.store.comments.last()
        assertEquals(104L, c.get("mid").asLong)
        assertEquals("My take", c.get("title").asString)
        assertEquals(9, c.getAsJsonArray("imgs")[0].asJsonObject.get("points").asInt)
        // A new comment has no replies, so the detail page is opened without waiting for any.
        val d = detail(c.get("id").asLong, false)
        // The stored body must come back in its original order: text, image, text.
        TestServer.idleUntil { d.findViewById<ViewGroup>(R.id.llCommentContent).childCount == 3 }
        val parts = d.findViewById<ViewGroup>(R.id.llCommentContent).let { l -> (0 until 3).map { l.getChildAt(it) } }
        assertEquals("Great fun", (parts[0] as TextView).text.toString())
        assertTrue(parts[1] is ImageView)
        assertEquals("After", (parts[2] as TextView).text.toString())
    }
}
