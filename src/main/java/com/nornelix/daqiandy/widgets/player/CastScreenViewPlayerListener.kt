/*
 * Turns playback events from the screen-casting SDK into updates on a CastScreenView. Each state
 * callback posts to the view, sets a status string, and marks the play state as 1 on start or 0 on
 * pause, stop, error and completion. Position updates scale the reported times by 1000 and refresh
 * the time label, progress bar and callback, except while the user is dragging the seek bar.
 */
package com.nornelix.daqiandy.widgets.player

import cn.jzvd.JZUtils
import com.nornelix.daqiandy.R
import com.hpplay.sdk.source.api.INewPlayerListener
import com.hpplay.sdk.source.bean.CastBean

class CastScreenViewPlayerListener(private val mCastScreenView: CastScreenView) : INewPlayerListener {

    override fun onStart(castBean: CastBean?) {
        // post runs the block on the view's UI thread, so these updates happen there whichever
        // thread the SDK calls from.
        mCastScreenView.post {
            val text = mCastScreenView.resources.getText(R.string.cast_screen_state).toString()
            // A null server info falls back to a blank name rather than the text "null".
            val serverName = mCastScreenView.currentServerInfo?.name ?: ""
            mCastScreenView.changeState(String.format(text, serverName))
            mCastScreenView.updatePlayState(1)
        }
    }

    override fun onLoading(castBean: CastBean?) {
        mCastScreenView.post {
            mCastScreenView.changeState(R.string.cast_screen_loading)
        }
    }

    override fun onPause(castBean: CastBean?) {
        mCastScreenView.post {
            mCastScreenView.changeState(R.string.cast_screen_paused)
            mCastScreenView.updatePlayState(0)
        }
    }

    override fun onStop(castBean: CastBean?) {
        mCastScreenView.post {
            mCastScreenView.changeState(R.string.cast_screen_finished)
            mCastScreenView.updatePlayState(0)
        }
    }

    override fun onError(castBean: CastBean?, what: Int, extra: Int) {
        mCastScreenView.post {
            mCastScreenView.changeState(R.string.cast_screen_net_disconnect)
            mCastScreenView.updatePlayState(0)
        }
    }

    /**
     * Info, seek-complete and volume events are ignored.
     */
    override fun onInfo(castBean: CastBean?, what: Int, extra: Int) {
    }

    override fun onInfo(castBean: CastBean?, what: Int, extra: String?) {
    }

    override fun onSeekComplete(castBean: CastBean?, pPosition: Int) {
    }

    override fun onPositionUpdate(castBean: CastBean?, pDuration: Long, pPosition: Long) {
        // Skipping updates while the user drags keeps SDK reports from pulling the seek bar away
        // from the finger.
        if (!mCastScreenView.isTrackingTouch) {
            // Times are scaled by 1000 to milliseconds, the unit stringForTime expects; for
            // example, duration 120 and position 30 become 120000 and 30000.
            mCastScreenView.duration = pDuration * 1000L
            mCastScreenView.position = pPosition * 1000L
            val pPositionLabel: String? = JZUtils.stringForTime(pPosition * 1000L)
            mCastScreenView.post {
                mCastScreenView.currentTimeTextView?.text = pPositionLabel
                // Progress is a percentage of the unscaled values: a position of 30 with a
                // duration of 120 gives 30 * 100 / 120 = 25.
                mCastScreenView.progressBar?.progress = (pPosition * 100f / pDuration).toInt()
                mCastScreenView.callback?.onPositionUpdate(mCastScreenView.position)
            }
        }
    }

    override fun onVolumeChanged(castBean: CastBean?, pPercent: Float) {
    }

    override fun onCompletion(castBean: CastBean?, what: Int) {
        mCastScreenView.post {
            mCastScreenView.changeState(R.string.cast_screen_completed)
            mCastScreenView.updatePlayState(0)
        }
    }
}
