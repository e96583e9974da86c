/*
 * A video player view built on BasePlayer that inflates its own layout, wires its extra controls
 * (speed, play next, lock, unlock, expand) in init, and forwards user and playback events to an
 * optional JzVideoListener. The private isPlaying flag turns the base class's state callbacks into
 * paired onStatePlaying and onStateStop reports, so each start and stop is reported once. A toast
 * overlay is coordinated with the bottom bar: showing the bar makes the toast INVISIBLE, and
 * hiding the bar makes an INVISIBLE toast VISIBLE again. After preloading starts, a bundled brand
 * clip plays in fvvBrandsVideoView, and its completion or error starts the main media.
 */
package com.nornelix.daqiandy.widgets.player

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R

open class LocalPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BasePlayer(context, attrs) {

    /**
     * Looked up in init; setScreenFullscreen and setScreenNormal dereference it with !!, so they
     * must not run before init.
     */
    private var tvSpeed: TextView? = null
    private var iPlayerToast: View? = null
    private var tvToastContent: TextView? = null
    /**
     * One shared instance, so removeCallbacks in playToast can cancel a hide that an earlier toast
     * scheduled.
     */
    private val hideToastRunnable = Runnable { hideToast() }
    var ivPlayerExpand: View? = null
    var fvvBrandsVideoView: FilledVideoView? = null


    fun setPlayNextVisibility(visibility: Int) {
        ivPlayNext?.visibility = visibility
    }

    /**
     * Inflates the resource from getLayoutId into this view itself, so the findViewById calls in
     * init can resolve its children.
     */
    override fun initBind() {
        FrameLayout.inflate(context, layoutId, this)
    }

    override fun init(context: Context?) {
        // super.init runs first so the base class's views and fields exist before this class looks
        // up and wires its own.
        super.init(context)
        LogUtil.e("jzVideoListener:$jzVideoListener")

        tvSpeed = findViewById(R.id.tv_speed)
        iPlayerToast = findViewById<View>(R.id.iPlayerToast)
        tvToastContent = findViewById(R.id.tvToastContent)
        ivPlayerExpand = findViewById(R.id.ivPlayerExpand)

        tvSpeed?.click(this)

        ivPlayNext?.click {
            jzVideoListener?.playNext()
        }

        bottomLockView?.click {
            isLock = false
            changeUiToUnlock()
            startDismissControlViewTimer()
        }

        fvvBrandsVideoView = findViewById(R.id.fvvBrandsVideoView)

        // Locking notifies the listener and dismisses the control view, then shows the lock bar
        // only after a delay equal to the fade-down animation resource's length; the animation is
        // only read for its duration and is not started here.
        findViewById<View>(R.id.tv_bottom_lock).click {
            isLock = true
            jzVideoListener?.isLock()

            // 隐藏控制层
            dissmissControlView()
            var duration = AnimationUtils.loadAnimation(context, R.anim.anim_fade_down).duration
            postDelayed({
                changeBarState(bottomLockView, false, BarState.STATE_SHOW)
            }, duration)
            startDismissControlViewTimer()
        }

        // The new state is the opposite of the button's current selected state; initExpanded then
        // writes it back to the button, so the flag and the button stay in step.
        ivPlayerExpand?.click {
            isPlayerExpanded[0] = !it.isSelected
            initExpanded()
            startDismissControlViewTimer()
        }
    }

    override fun initExpanded() {
        super.initExpanded()
        ivPlayerExpand?.isSelected = isPlayerExpanded[0]
    }

    override fun getLayoutId(): Int =
        R.layout.layout_local_player

    /**
     * Hides the lock bar, and only when its animation ends restores the controls that match the
     * current state; any state not listed leaves the controls as they are. The clarity label is
     * refreshed only while the top container is not visible.
     */
    private fun changeUiToUnlock() {
        if (topContainer.visibility != View.VISIBLE) {
            clarity.text = jzDataSource?.currentKey?.toString()
        }
        changeBarState(bottomLockView, false, BarState.STATE_HIDE) {
            when (state) {
                STATE_PREPARING,
                STATE_PREPARING_CHANGE_URL,
                STATE_PREPARING_PLAYING -> changeUiToPreparing()
                STATE_PLAYING -> changeUiToPlayingShow()
                STATE_PAUSE -> changeUiToPauseShow()
            }
        }
    }

    /**
     * Every call site uses ?., so a null listener silently drops all events.
     */
    var jzVideoListener: JzVideoListener? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface JzVideoListener {
        // 播放下一集
        fun playNext() {}

        fun isLock() {}

        fun onProgressChanged(position: Int, duration: Int) {

        }

        fun backClick() {
        }

        fun speedClick() {
        }

        fun throwingScreenClick() {
        }

        fun replayClick(currentPosition: Long) {
        }

        fun clarity() {
        }


        /**
         * 播放主片
         */
        fun playMainFilm() {}


        fun onStateStop() {
            // stop 状态
        }

        fun onStatePlaying() {
            // 播放时使用
        }

        fun onStateComplete() {
            // 播放完成
        }

        /**
         * 分享
         */
        fun shareClick() {
        }

        /**
         * 退出投屏
         */
        fun onQuitCastScreen(currentPosition: Long) {
        }


        /**
         * 发送弹幕
         */
        fun sendBulletComment(text: String) {
        }


        fun onLogin() {

        }

        /**
         * 点击选集
         */
        fun selectPartsClick() {
        }


        /**
         * 软键盘 关闭
         */
        fun onKeyBoardClose() {
        }

        /**
         * 软键盘 打开
         */
        fun onKeyBoardOpen() {
        }
    }

    /**
     * Starts at -1 so the first progress report always reaches the listener, since a whole-second
     * position is never -1 for a non-negative position.
     */
    var lastPosition = -1
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        // Integer division truncates to whole seconds, and the listener fires only when the second
        // changes; for positions 1200, 1800 and 2100 ms the seconds are 1, 1 and 2, so
        // onProgressChanged fires twice.
        val currentPosition = (position / 1000).toInt()
        if (currentPosition != lastPosition) {
            jzVideoListener?.onProgressChanged(currentPosition, (duration / 1000).toInt())
            this.lastPosition = currentPosition
        }
    }

    /**
     * super.onClick runs first, then this adds listener calls by view id; replay reports position
     * 0 and only when the state is STATE_AUTO_COMPLETE, so taps in any other state do nothing
     * here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.back -> {
                jzVideoListener?.backClick()
            }
            R.id.tv_speed -> {
                dissmissControlView()
                jzVideoListener?.speedClick()
            }
            R.id.ivReplayBtn,
            R.id.tvReplayText -> {
                if (state == STATE_AUTO_COMPLETE) {
                    jzVideoListener?.replayClick(0)
                }
            }
        }
    }

    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        thumbImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        // While locked in full screen, the base visibility logic is skipped and only the lock bar
        // follows topCon; otherwise the base logic runs and the lock bar is made INVISIBLE.
        if (isLock && screen == SCREEN_FULLSCREEN) {
            changeBarState(
                bottomLockView,
                false,
                if (topCon == View.VISIBLE) {
                    BarState.STATE_SHOW
                } else {
                    BarState.STATE_HIDE
                }
            )
        } else {
            super.setAllControlsVisiblity(
                topCon,
                bottomCon,
                startBtn,
                loadingPro,
                thumbImg,
                bottomPro,
                retryLayout
            )
            bottomLockView?.visibility = View.INVISIBLE
        }
    }

    override fun changeBarState(
        barView: ViewGroup?,
        isTop: Boolean,
        state: BarState,
        onAnimationEnd: (() -> Unit)?
    ) {
        var end = onAnimationEnd
        // when bottom bar is shown must hide iPlayerToast to avoid overlap
        if (!isTop) {
            if (state == BarState.STATE_SHOW
                && iPlayerToast?.visibility == View.VISIBLE
            ) {
                iPlayerToast?.visibility = View.INVISIBLE
            } else if (state == BarState.STATE_HIDE && iPlayerToast?.visibility == View.INVISIBLE
            ) {
                // The original callback is kept so it still runs after the toast is made visible,
                // instead of being replaced.
                val previousEnd = end
                end = {
                    iPlayerToast?.visibility = View.VISIBLE
                    previousEnd?.invoke()
                }
            }
        }
        super.changeBarState(barView, isTop, state, end)
    }

    fun playToast(content: CharSequence, delay: Long = 4000) {
        // While the bottom bar shows, the toast starts INVISIBLE; changeBarState makes it VISIBLE
        // when that bar later hides.
        iPlayerToast?.visibility = if (bottomContainer.visibility==View.VISIBLE) View.INVISIBLE else View.VISIBLE
        tvToastContent?.text = content
        // LinkMovementMethod makes link spans in the content respond to taps.
        tvToastContent?.movementMethod = LinkMovementMethod.getInstance()

        val fadeFromLeft = AnimationUtils.loadAnimation(context, R.anim.anim_fade_from_left)
        iPlayerToast?.startAnimation(fadeFromLeft)
        // An earlier toast's pending hide is dropped, so it cannot hide this one early.
        iPlayerToast?.removeCallbacks(hideToastRunnable)
        // A delay of zero or less schedules no hide, so the toast stays until hideToast is called
        // directly.
        if (delay > 0) {
            iPlayerToast?.postDelayed(hideToastRunnable, delay)
        }
    }

    /**
     * A VISIBLE toast fades out and becomes GONE when the animation ends; an INVISIBLE one becomes
     * GONE at once, so a later bottom-bar hide, which restores only INVISIBLE toasts, cannot bring
     * it back.
     */
    fun hideToast() {
        if (iPlayerToast != null && iPlayerToast?.visibility == View.VISIBLE) {
            val fadeToLeft = AnimationUtils.loadAnimation(context, R.anim.anim_fade_to_left)
            fadeToLeft.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    iPlayerToast?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            iPlayerToast?.startAnimation(fadeToLeft)
        } else if (iPlayerToast != null && iPlayerToast?.visibility == View.INVISIBLE) {
            iPlayerToast?.visibility = View.GONE
        }
    }

    /**
     * Switches to the full-screen bottom layout, shows the title and speed views, and brings back
     * a toast that normal mode had made INVISIBLE.
     */
    override fun setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN
        topContainer.setPadding(0, Utils.dp2px(19f).toInt(), 0, 0)
        titleTextView.visibility = View.VISIBLE
        tvSpeed!!.visibility = View.VISIBLE
        changeUiToPlayingShow()
        startDismissControlViewTimer()
        // When the data source has no objects, a one-element array is put in their place.
        if (jzDataSource?.objects == null) {
            jzDataSource?.objects = arrayOf<Any>(1)
        }
        if (iPlayerToast != null) {
            // when switch to full screen from normal screen
            if (iPlayerToast?.visibility == View.INVISIBLE) {
                iPlayerToast?.visibility = View.VISIBLE
            }
        }
        setLayoutBottomNormalScreen(false)
        bottomProgressBar?.visibility = View.GONE
    }

    /**
     * Switches to the normal bottom layout and hides the title, speed and lock views; a VISIBLE
     * toast becomes INVISIBLE rather than GONE, so full screen can show it again.
     */
    override fun setScreenNormal() {
        screen = SCREEN_NORMAL
        topContainer.setPadding(0, Utils.dp2px(12f).toInt(), 0, 0)
        titleTextView.visibility = View.GONE
        tvSpeed!!.visibility = View.GONE
        bottomLockView?.visibility = View.GONE
        val view = findViewById<View?>(R.id.llViewNowOrCancel)
        // When llViewNowOrCancel is visible, the controls are left as they are and no dismiss
        // timer is started.
        if (view?.visibility == View.VISIBLE) {
            //显示倒计时，不关掉
        } else {
            changeUiToPlayingShow()
            startDismissControlViewTimer()
        }
        if (iPlayerToast?.visibility == View.VISIBLE) {
            // view bottomBar will overlap iPlayerToast, so set it invisible
            iPlayerToast?.visibility = View.INVISIBLE
        }
        setLayoutBottomNormalScreen(true)
    }

    /**
     * Leaving the floating screen is handled by returning to normal screen.
     */
    override fun clearFloatScreen() {
        gotoNormalScreen()
    }

    open fun onPause() {
    }

    /**
     * Reapplies the stored expanded state to the expand button.
     */
    open fun onResume() {
        initExpanded()
    }

    /**
     * Unlocks and stops the brand clip before the base class leaves full screen, so neither
     * carries over into normal mode.
     */
    override fun gotoNormalScreen() {
        isLock = false
        stopBrandsVideo()
        super.gotoNormalScreen()
    }

    /**
     * Shows exactly one of the two bottom layouts; true selects the normal-screen one.
     */
    private fun setLayoutBottomNormalScreen(visibility: Boolean) {
        if (visibility) {
            findViewById<View>(R.id.layout_bottom_normal_screen)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.layout_bottom_full_screen)?.visibility = View.GONE
        } else {
            findViewById<View?>(R.id.layout_bottom_normal_screen)?.visibility = View.GONE
            findViewById<View?>(R.id.layout_bottom_full_screen)?.visibility = View.VISIBLE
        }
    }

    /**
     * Reports stop and then completion only when playback was running; a completion reached while
     * not playing notifies nothing.
     */
    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
            jzVideoListener?.onStateComplete()
        }
    }

    /**
     * Like every non-playing state below, this reports onStateStop only on the change from
     * playing, so repeated states do not repeat the call.
     */
    override fun onStatePreparing() {
        super.onStatePreparing()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    override fun onStatePreparingPlaying() {
        super.onStatePreparingPlaying()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    override fun onStatePreparingChangeUrl() {
        // The library releases all videos here, which empties its container list; full screen needs it to return.
        val containers = ArrayList(CONTAINER_LIST)
        super.onStatePreparingChangeUrl()
        // The saved copy is restored only when the list came back empty, so entries the base left
        // in place are not duplicated.
        if (CONTAINER_LIST.isEmpty()) CONTAINER_LIST.addAll(containers)
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    /**
     * onStatePlaying is reported only when moving from not playing to playing, the one place the
     * flag is set to true.
     */
    override fun onStatePlaying() {
        super.onStatePlaying()
        if (!isPlaying) {
            jzVideoListener?.onStatePlaying()
            isPlaying = true
        }
    }

    private var isPlaying = false

    override fun onStatePause() {
        super.onStatePause()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    override fun onStateNormal() {
        super.onStateNormal()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    override fun onStateError() {
        super.onStateError()
        if (isPlaying) {
            jzVideoListener?.onStateStop()
            isPlaying = false
        }
    }

    /**
     * The pause icon shows only in STATE_PLAYING; every other state shows the play icon.
     */
    override fun updateStartImage() {
        if (state == STATE_PLAYING) {
            ivBarStart?.setImageResource(R.drawable.ic_player_bar_pause)
        } else {
            ivBarStart?.setImageResource(R.drawable.ic_player_bar_play)
        }
    }

    /**
     * Preloading starts the brand clip; the main media starts only when that clip completes or
     * fails.
     */
    override fun startPreloading() {
        super.startPreloading()
        startBrandsVideo()
    }

    /**
     * Replaces the base version: clears the preloading flag and starts the media interface
     * directly.
     */
    override fun startVideoAfterPreloading() {
        preloading = false
        mediaInterface.start()
    }

    private fun startBrandsVideo() {
        fvvBrandsVideoView?.visibility = View.VISIBLE
        // The clip is addressed as a raw resource of this app's package through an
        // android.resource URI.
        fvvBrandsVideoView?.setVideoURI(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.gxgx_logo))
        fvvBrandsVideoView?.start()
        fvvBrandsVideoView?.setOnCompletionListener {
            fvvBrandsVideoView?.visibility = View.GONE
            startVideoAfterPreloading()
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the main video is started only once.
        fvvBrandsVideoView?.setOnErrorListener { mp, what, extra ->
            fvvBrandsVideoView?.visibility = View.GONE
            startVideoAfterPreloading()
            return@setOnErrorListener true
        }
    }

    /**
     * Stops playback only while the clip is visible; it neither hides the view nor starts the main
     * video.
     */
    fun stopBrandsVideo() {
        fvvBrandsVideoView?.run {
            if (visibility == View.VISIBLE) stopPlayback()
        }
    }

    /**
     * Replays the clip only while still preloading, with the clip visible, in full screen.
     */
    fun restartBrandsVideo() {
        if (preloading && fvvBrandsVideoView?.visibility == View.VISIBLE && screen == SCREEN_FULLSCREEN) {
            startBrandsVideo()
        }
    }

}
