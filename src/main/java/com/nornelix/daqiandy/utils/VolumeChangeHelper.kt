/*
 * Reports changes to the music-stream volume by registering a receiver for the volume-changed
 * broadcast. Only one receiver is held: registering again removes the previous one first, and
 * callbacks continue until unregisterReceiver is called.
 */
package com.nornelix.daqiandy.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class VolumeChangeHelper(private val context: Context) {
    interface VolumeChangeListener {
        fun onVolumeDownToMin()
        fun onVolumeUp()
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var receiver: BroadcastReceiver? = null

    fun registerVolumeChangeListener(listener: VolumeChangeListener) {
        unregisterReceiver()
        // last starts at the current volume and is updated after each broadcast. A change from 3
        // to 0 calls onVolumeDownToMin, 3 to 4 calls onVolumeUp, and 4 to 3 calls nothing.
        var last = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (volume == 0 && last > 0) listener.onVolumeDownToMin() else if (volume > last) listener.onVolumeUp()
                last = volume
            }
        }
        context.registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }

    fun unregisterReceiver() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
