/*
 * Plays a local video file in a full-window LocalPlayer, using a FilmEntity's stored path and
 * titles. open passes them as intent extras, and onCreate reads them and starts playback.
 * Finishing is wired to the player's back click, and pausing releases all Jzvd videos.
 */
package com.nornelix.daqiandy.ui.localplay

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import cn.jzvd.Jzvd
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.widgets.player.LocalPlayer

class LocalPlayActivity : AppCompatActivity() {
    companion object {
        fun open(activity: FragmentActivity, filmEntity: FilmEntity?) {
            // A null entity opens nothing.
            val film = filmEntity ?: return
            // The path is localPath followed directly by localFileName with no separator added, so
            // localPath must already end with one. The title joins title and episode title with a
            // space, with nulls as empty.
            activity.startActivity(Intent(activity, LocalPlayActivity::class.java)
                .putExtra("path", "${film.localPath}${film.localFileName}").putExtra("title", "${film.title ?: ""} ${film.episodeTitle ?: ""}"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = LocalPlayer(this)
        setContentView(player)
        player.jzVideoListener = object : LocalPlayer.JzVideoListener {
            override fun backClick() = finish()
        }
        // Missing extras become empty strings rather than null.
        player.setUp(intent.getStringExtra("path") ?: "", intent.getStringExtra("title") ?: "")
        player.startVideo()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Jzvd handles the back press first, and the activity goes back only when the player
        // returns false.
        if (!Jzvd.backPress()) super.onBackPressed()
    }
}
