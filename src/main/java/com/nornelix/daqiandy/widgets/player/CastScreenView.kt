/*
 * A cast control panel that plays media on a remote device through the LelinkSourceSDK singleton
 * and passes its other buttons to a Callback. show() comes first: it stores the target device,
 * resets the panel to loading and paused, registers a CastScreenViewPlayerListener bound to this
 * view, then connects and starts the media. position and duration are in milliseconds and are
 * shared by initProgressBar, the seek bar listener, the quit button and changeState. The seek bar
 * is read as a percentage of duration, and positions go to the SDK in whole seconds.
 */
package com.nornelix.daqiandy.widgets.player
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes
import cn.jzvd.JZUtils
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
class CastScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Host hooks for the panel's buttons; each click goes through the nullable callback, so clicks
     * before setCallback do nothing.
     */
    interface Callback {
        fun clickBack()
        fun onQuit(position: Long)
        fun onPositionUpdate(position: Long)
        fun castNext(serviceInfo: LelinkServiceInfo?)
        fun onCallDefinition()
        fun onCallSelect()
        fun onCallChangeDevice()
        fun onCallFullScreen()
    }
    /**
     * Replaced by initProgressBar and by each finished seek drag; the quit button reports this
     * value.
     */
    var position = 0L
    var duration = 0L
    var currentServerInfo: LelinkServiceInfo? = null
        private set
    /**
     * True from the start to the end of a user drag on the seek bar, so callers can tell that a
     * drag is under way.
     */
    var isTrackingTouch = false
        private set
    private var mCallback: Callback? = null
    val callback: Callback? get() = mCallback
    private val tvTitle: TextView
    private val tvState: TextView
    private val ivPlay: View
    private val ivNext: View
    private val tvSelect: View
    private val ivFullScreen: View
    val currentTimeTextView: TextView?
    private val totalTimeTextView: TextView
    val progressBar: SeekBar?
    init {
        inflate(context, R.layout.layout_cast_screen_view, this)
        tvTitle = findViewById<TextView>(R.id.tvCastTitle)!!
        tvState = findViewById<TextView>(R.id.tvCastState)!!
        ivPlay = findViewById<View>(R.id.ivCastPlay)!!
        ivNext = findViewById<View>(R.id.ivCastNext)!!
        tvSelect = findViewById<View>(R.id.tvCastSelect)!!
        ivFullScreen = findViewById<View>(R.id.ivCastFullScreen)!!
        currentTimeTextView = findViewById<TextView>(R.id.tvCastCurrent)!!
        totalTimeTextView = findViewById<TextView>(R.id.tvCastTotal)!!
        progressBar = findViewById<SeekBar>(R.id.sbCastProgress)!!
        // A clickable FrameLayout consumes touches, so they do not reach views beneath the panel.
        isClickable = true
        findViewById<View>(R.id.ivCastBack)!!.click { mCallback?.clickBack() }
        findViewById<View>(R.id.tvCastQuit)!!.click { mCallback?.onQuit(position) }
        findViewById<View>(R.id.tvCastChangeDevice)!!.click { mCallback?.onCallChangeDevice() }
        findViewById<View>(R.id.tvCastDefinition)!!.click { mCallback?.onCallDefinition() }
        tvSelect.click { mCallback?.onCallSelect() }
        ivFullScreen.click { mCallback?.onCallFullScreen() }
        ivNext.click { mCallback?.castNext(currentServerInfo) }
        // The selected state set by updatePlayState means playing: a click pauses when the icon is
        // selected and resumes otherwise.
        ivPlay.click {
            if (it.isSelected) LelinkSourceSDK.getInstance().pause() else LelinkSourceSDK.getInstance().resume()
        }
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // During a drag only the time label follows the thumb, and no seek is sent until
                // release; duration 600000 at progress 25 shows 150000 ms.
                if (fromUser) currentTimeTextView?.text = JZUtils.stringForTime(duration * progress / 100)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Converts the released percentage to milliseconds, then sends whole seconds:
                // 600000 at 25 gives 150000, then seekTo(150).
                position = duration * seekBar.progress / 100
                LelinkSourceSDK.getInstance().seekTo((position / 1000).toInt())
                isTrackingTouch = false
            }
        })
    }
    fun setCallback(callback: Callback?) {
        mCallback = callback
    }
    fun show(serviceInfo: LelinkServiceInfo, title: CharSequence, url: String?, seek: Long) {
        currentServerInfo = serviceInfo
        tvTitle.text = title
        // Resets the panel to loading and paused before any SDK call, so nothing from an earlier
        // cast stays on screen.
        changeState(R.string.cast_screen_loading)
        updatePlayState(0)
        val sdk = LelinkSourceSDK.getInstance()
        // The listener is set before connect and startPlayMedia so that events of this play reach
        // this view.
        sdk.setNewPlayerListener(CastScreenViewPlayerListener(this))
        sdk.connect(serviceInfo)
        sdk.startPlayMedia(LelinkPlayerInfo().apply {
            setUrl(url)
            type = LelinkSourceSDK.MEDIA_TYPE_VIDEO
            // seek arrives in milliseconds and the SDK gets whole seconds, so 90500 becomes 90.
            startPosition = (seek / 1000).toInt()
            lelinkServiceInfo = serviceInfo
        })
    }
    fun initProgressBar(duration: Long, position: Long) {
        this.duration = duration
        this.position = position
        totalTimeTextView.text = JZUtils.stringForTime(duration)
        currentTimeTextView?.text = JZUtils.stringForTime(position)
        // A duration of zero or less leaves the bar at 0 and avoids a division by zero; duration
        // 200000 with position 50000 gives 25.
        progressBar?.progress = if (duration > 0) (position * 100 / duration).toInt() else 0
    }
    fun changeState(text: String) {
        tvState.text = text
        // Refreshes the total only once a duration is known.
        if (duration > 0) totalTimeTextView.text = JZUtils.stringForTime(duration)
    }
    fun changeState(@StringRes resId: Int) = changeState(resources.getString(resId))
    fun updatePlayState(state: Int) {
        // Only state 1 counts as playing; any other value shows the paused icon.
        ivPlay.isSelected = state == 1
    }
    fun setPlayNextVisibility(visibility: Int?) {
        // A null visibility hides the button.
        ivNext.visibility = visibility ?: View.GONE
    }
    fun setSelectPartVisibility(visibility: Int) {
        tvSelect.visibility = visibility
    }
    fun changeToLand() {
        // Landscape hides the full-screen button, and changeToPort shows it again.
        ivFullScreen.visibility = View.GONE
    }
    fun changeToPort() {
        ivFullScreen.visibility = View.VISIBLE
    }
}
