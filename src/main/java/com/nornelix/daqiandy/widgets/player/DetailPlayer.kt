/*
 * Adds the film detail screen's behaviour on top of a local video player. It switches margins,
 * sizes and controls between normal and full screen. In full screen it draws scrolling bullet
 * comments over the video, and it replaces the base error, mobile-data and completion screens with
 * its own center panel, trailer countdown and recommendation layers. Playback state callbacks all
 * go through the ten-argument setAllControlsVisiblity and updateTopBar. The danmaku setup in
 * initConfig runs once, on the first full-screen entry. detailPlayerBinding is assigned in
 * initBind and viewModel must be set from outside before any state callback, screen switch or
 * click handler runs, because nearly every method reads them. Mute state, a volume listener and a
 * cast-screen overlay are tracked alongside.
 */
package com.nornelix.daqiandy.widgets.player

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioManager
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.nornelix.base.ext.click
import com.nornelix.base.ext.mbToGB
import com.nornelix.base.ext.setItemDecoration
import com.nornelix.base.utils.SoftKeyBoardUtil
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.NormalClassificationAdapter
import com.nornelix.daqiandy.bean.BulletCommentBean
import com.nornelix.daqiandy.bean.CategoryHomeContent
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.LayoutCastScreenStubBinding
import com.nornelix.daqiandy.databinding.LayoutDetailPlayerBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailViewModel
import com.nornelix.daqiandy.utils.HorizontalItemDecoration
import com.nornelix.daqiandy.utils.VolumeChangeHelper
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/**
 * JvmOverloads generates the (Context) and (Context, AttributeSet) constructors, so the view can
 * be built from code or inflated from XML.
 */
class DetailPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LocalPlayer(context, attrs) {

    /**
     * Looked up by id in init. Every use is null-safe, so a layout without this view simply skips
     * the select-part button.
     */
    private var tvSelectPart: TextView? = null

    /**
     * Stays null until showCastScreen inflates the vsCastScreen stub. Every cast-view call goes
     * through it null-safely, so those calls do nothing before the first cast.
     */
    var castScreenStubBinding: LayoutCastScreenStubBinding? = null

    /**
     * 是否显示选集
     */
    var showSelectPart: Boolean = false
    /**
     * Read by showRecommend, where null and empty both hide the recommendation list. cloneParams
     * hands the same list instance to a cloned player.
     */
    var recommends: ArrayList<MovieResult.MovieBean>? = null
    /**
     * Created once by initConfig. While it is null, addDanmaku drops every comment, so comments
     * sent before the first full-screen entry are never drawn.
     */
    private var danmakuContext: DanmakuContext? = null
    /**
     * When true, a finished trailer shows neither the view-now nor the cancel button and starts no
     * countdown to the main film.
     */
    var moduleStopPlay: Boolean = false
    /**
     * This class itself only ever assigns 0 or 2. State 1 is undone when entering full screen and
     * in onPause, and re-applied in onResume.
     */
    var muteState = 0 // 0 未静音， 1 被静音， 2 主动静音

    /**
     * Created lazily on the first onResume. Its receiver is registered on every resume and
     * unregistered on every pause.
     */
    private var volumeChangeHelper: VolumeChangeHelper? = null

    /**
     * 主视频进度加载定时器
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Inflated and attached to this view in initBind; reading it earlier throws.
     */
    lateinit var detailPlayerBinding: LayoutDetailPlayerBinding

    /**
     * Also copied into a cloned player by cloneParams. Reading it before assignment throws.
     */
    lateinit var viewModel: FilmDetailViewModel

    /**
     * Its parse returns an empty Danmakus, so the danmaku view starts with no comments and
     * everything shown is added at runtime through addDanmaku.
     */
    private var mParser: BaseDanmakuParser? = null

    /**
     * Detects the soft keyboard by comparing the root height with the visible window frame. While
     * the keyboard is hidden the difference is only the status and navigation bars, so the 10dp
     * threshold treats anything above it as an open keyboard. It only reports opening in full
     * screen, but reports closing in any mode.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        bottomContainer?.getWindowVisibleDisplayFrame(rect)
        //屏幕高度，rect.bottom为键盘顶部的y值（从0开始）
        val heightDifference = rootView.height - (rect.bottom - rect.top)
        val visibleThreshold = Utils.dp2px(10f)
        //如果键盘隐藏，heightDifference为顶栏和导航栏的高度（有些模拟器没有导航栏），键盘显示就需要减去这两个高度
        if (!isKeyboardOpened && screen == SCREEN_FULLSCREEN && heightDifference > visibleThreshold) {
            isKeyboardOpened = true
            jzVideoListener?.onKeyBoardOpen()
        } else if (isKeyboardOpened && heightDifference < visibleThreshold) {
            isKeyboardOpened = false
            jzVideoListener?.onKeyBoardClose()
        }

        // The rest of the listener moves the bottom bar with the keyboard. The first layout
        // records a baseline, and later full-screen layouts shift bottomContainer by the same
        // amount rect.bottom has moved from that baseline.
        val controllerBtnHeight = detailPlayerBinding.clControllerBtns.height.toFloat()
        // Baseline branch: it runs only while inputDialogBottom is null, which is only the first
        // layout pass, because the branch then assigns it.
        if (inputDialogBottom == null) {
            // If the visible frame ends above half this view's height, the container's own bottom
            // becomes the reference. When there is no container, rect.bottom is used instead.
            inputDialogBottom = if (rect.bottom < height / 2) {
                bottomContainer?.bottom ?: rect.bottom
            } else {
                rect.bottom
            }
            // goneMargin becomes 24dp only if the button row is gone when the baseline is taken.
            // Later layouts add it back through btnMargin once the row is visible again.
            if (detailPlayerBinding.clControllerBtns.isGone) {
                goneMargin = (24 * context.resources.displayMetrics.density).toInt().toFloat()
            }
            inputDialogY = bottomContainer?.y
            inputBtnHeight = controllerBtnHeight
        } else if (screen == SCREEN_FULLSCREEN) {
            val btnMargin = if (detailPlayerBinding.clControllerBtns.isGone) 0f else goneMargin
            // Example with buttons visible and goneMargin 0: baseline y 900, button height 60,
            // reference bottom 1080. The keyboard raises rect.bottom to 680, so y = 900 + 60 - 60
            // + 0 - 1080 + 680 = 500, which moves the bar up 400px.
            val bottomY =
                inputDialogY!! + inputBtnHeight!! - controllerBtnHeight + btnMargin - inputDialogBottom!! + rect.bottom
            bottomContainer?.y = bottomY
        }
    }

    private var inputDialogY: Float? = null
    private var inputDialogBottom: Int? = null
    private var inputBtnHeight: Float? = null
    private var goneMargin: Float = 0f
    private var isKeyboardOpened = false

    /**
     * Selects which of the four margins setViewMargin writes.
     */
    enum class MarginType {
        START, END, TOP, BOTTOM
    }

    /**
     * Chooses the title, subtitle, button style and button action in updateCenterInfo.
     */
    enum class CenterInfoState {
        ERROR, NO_WIFI, TRY_FINISHED
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_detail_player
    }

    /**
     * Focus moves off the comment input because dissmissControlView refuses to hide the controls
     * in full screen while that input has focus.
     */
    private fun dismissKeyboard() {
        SoftKeyBoardUtil.closeKeyboard(context)
        if (screen == SCREEN_FULLSCREEN && detailPlayerBinding.etEditPopups.hasFocus()) {
            currentTimeTextView.requestFocus()
        }
    }

    /**
     * Called on every full-screen entry, but the null check makes only the first call do work. The
     * editor listener and the global layout listener are therefore registered once.
     */
    private fun initConfig() {
        if (danmakuContext != null) return
        danmakuContext = DanmakuContext.create()
        // 设置最大显示行数
        val maxLinesPair: MutableMap<Int, Int> = HashMap()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 3 // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        // A failure in the style chain is only printed. danmakuContext is already non-null then,
        // so setup continues with whatever settings were applied.
        try {
            danmakuContext!!.setDanmakuStyle(
                IDisplayer.DANMAKU_STYLE_STROKEN, Utils.dp2px(0.5f)
            )
                .setDuplicateMergingEnabled(false)//去重
                .setScrollSpeedFactor(1.2f)//弹幕速度
                .setScaleTextSize(1.0f)//弹幕大小
                .setCacheStuffer(SpannedCacheStuffer(), CsCacheStufferAdapter())  // 图文混排使用SpannedCacheStuffer 可以自定义支持的标签
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair)// 设置防弹幕重叠，null为允许重叠
                .setDanmakuMargin(10)//弹幕间距
        } catch (e: Exception) {
            e.printStackTrace()
        }

        detailPlayerBinding.dvDanmakuView.setCallback(object :
            IDanmakuView.Callback {
            override fun updateTimer(timer: DanmakuTimer?) {

            }

            override fun danmakuShown(danmaku: BaseDanmaku?) {

            }

            override fun drawingFinished() {

            }

            // Drawing starts as soon as the view reports it is prepared, which follows the prepare
            // call below.
            override fun prepared() {
                detailPlayerBinding.dvDanmakuView.start()
            }
        })

        mParser = object : BaseDanmakuParser() {
            override fun parse(): Danmakus {
                return Danmakus()
            }

        }
        // Preparing needs both the empty parser and the context built above.
        detailPlayerBinding.dvDanmakuView.prepare(mParser, danmakuContext)
        detailPlayerBinding.dvDanmakuView.showFPS(false)
        detailPlayerBinding.dvDanmakuView.enableDanmakuDrawingCache(true)
        //弹幕输入
        detailPlayerBinding.etEditPopups?.setOnEditorActionListener { v, actionId, event ->
            val word = v?.text.toString()
            if (!word.isBlank()) {
                v?.setText("")
                dismissKeyboard()
                // A logged-in user's comment is drawn locally at once with a border, then handed
                // to the listener to send. A logged-out user is sent to login and the typed text
                // is discarded, since it was already cleared.
                if (viewModel.isLogin()) {
                    addDanmaku(word, true)
                    jzVideoListener?.sendBulletComment(word)
                } else {
                    jzVideoListener?.onLogin()
                }
            }
            return@setOnEditorActionListener true
        }

        // This listener stays attached until release removes it.
        bottomContainer?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)

    }

    /**
     * dp is converted with the display density and truncated, for example 44dp at density 3 gives
     * 132px. Only linear, relative and constraint layout params are changed. Reassigning
     * layoutParams makes the view lay out again.
     */
    private fun setViewMargin(view: View, type: MarginType, dp: Int) {
        view.layoutParams?.let {
            val px = (dp * context.resources.displayMetrics.density).toInt()
            when (it) {
                is LinearLayout.LayoutParams -> {
                    when (type) {
                        MarginType.START -> {
                            it.marginStart = px
                        }
                        MarginType.END -> {
                            it.marginEnd = px
                        }
                        MarginType.TOP -> {
                            it.topMargin = px
                        }
                        MarginType.BOTTOM -> {
                            it.bottomMargin = px
                        }
                    }
                }
                is RelativeLayout.LayoutParams -> {
                    when (type) {
                        MarginType.START -> it.marginStart = px
                        MarginType.END -> it.marginEnd = px
                        MarginType.TOP -> it.topMargin = px
                        MarginType.BOTTOM -> it.bottomMargin = px
                    }
                }
                is ConstraintLayout.LayoutParams -> {
                    when (type) {
                        MarginType.START -> it.marginStart = px
                        MarginType.END -> it.marginEnd = px
                        MarginType.TOP -> it.topMargin = px
                        MarginType.BOTTOM -> it.bottomMargin = px
                    }
                }
            }
            view.layoutParams = it
        }
    }

    /**
     * Example: 53 by 58 dp at density 2.75 gives 145 by 159 px after truncation.
     */
    private fun setViewSize(view: View, widthDp: Int, heightDp: Int) {
        view.layoutParams.apply {
            width = (widthDp * context.resources.displayMetrics.density).toInt()
            height = (heightDp * context.resources.displayMetrics.density).toInt()
            view.layoutParams = this
        }
    }

    /**
     * 执行一次按屏幕方向切换
     */
    override fun setScreenFullscreen() {
        // The base switch runs first, and the margins, sizes and visibilities here are then
        // applied over it.
        super.setScreenFullscreen()
        // set margin
        setViewMargin(backButton, MarginType.START, 44)
        setViewMargin(detailPlayerBinding.llTopFunctionButtons, MarginType.END, 50)
        setViewSize(startButton, 53, 58)
        startButton.setPadding(
            (10 * context.resources.displayMetrics.density).toInt(),
            (10 * context.resources.displayMetrics.density).toInt(),
            (10 * context.resources.displayMetrics.density).toInt(),
            (10 * context.resources.displayMetrics.density).toInt()
        )
        updateStartImage()

        checkNext()
        // set margin
        setViewMargin(detailPlayerBinding.tvReplayBtn, MarginType.TOP, 25)
        setViewMargin(detailPlayerBinding.tvCancelViewNow, MarginType.TOP, 25)

        // A source with a single URL hides the clarity label. Otherwise the label shows the
        // current key.
        if (jzDataSource?.urlsMap?.size == 1) {
            clarity.visibility = View.GONE
        } else {
            clarity.text = jzDataSource?.currentKey?.toString()
            clarity.visibility = View.VISIBLE
        }
        if (showSelectPart) {
            tvSelectPart?.visibility = View.VISIBLE
        } else {
            tvSelectPart?.visibility = View.GONE
        }
        fullscreenButton.visibility = View.GONE
        bottomProgressBar?.visibility = View.GONE
        // A mute of state 1 is lifted and forgotten when entering full screen. A user mute (state
        // 2) is kept.
        if (muteState == 1) {
            setMute(false)
            muteState = 0
        }

        // Trailers never show the controller button row in full screen.
        if (viewModel.isTrailer) {
            detailPlayerBinding.clControllerBtns.visibility = View.GONE
        } else {
            detailPlayerBinding.clControllerBtns.visibility = View.VISIBLE
        }
        // initConfig must run before the danmaku checks below, because it is what prepares the
        // danmaku view.
        initConfig()

        // A selected bullet-comment button means the user hid comments, so that choice is restored
        // on every full-screen entry.
        if (detailPlayerBinding.dvDanmakuView.isPrepared()) {
            if (detailPlayerBinding.ivPopupsBtn.isSelected) {
                detailPlayerBinding.dvDanmakuView.hide()
            } else {
                detailPlayerBinding.dvDanmakuView.show()
            }
        }

        castScreenStubBinding?.csvCastScreenView?.changeToLand()
    }

    /**
     * 执行一次退出全屏
     */
    override fun setScreenNormal() {
        // Mirror of setScreenFullscreen with the normal-screen sizes and margins.
        super.setScreenNormal()
        // set margin
        setViewMargin(backButton, MarginType.START, 8)
        setViewMargin(detailPlayerBinding.llTopFunctionButtons, MarginType.END, 14)
        setViewSize(startButton, 50, 50)
        startButton.setPadding(0, 0, 0, 0)
        updateStartImage()
        // A trailer that is paused keeps its start button in normal screen.
        if (state == STATE_PAUSE && viewModel.isTrailer) {
            startButton.visibility = View.VISIBLE
        }
        // set margin
        setViewMargin(detailPlayerBinding.tvReplayBtn, MarginType.TOP, 20)
        setViewMargin(detailPlayerBinding.tvCancelViewNow, MarginType.TOP, 16)
        clarity.visibility = View.GONE
        fullscreenButton.visibility = View.VISIBLE
        tvSelectPart?.visibility = View.GONE
        bottomProgressBar?.visibility = View.VISIBLE

        // Comments are always hidden in normal screen. The button's selected state is left alone,
        // so full screen restores the user's choice.
        if (detailPlayerBinding.dvDanmakuView.isPrepared()) {
            detailPlayerBinding.dvDanmakuView.hide()
        }

        castScreenStubBinding?.csvCastScreenView?.changeToPort()
    }

    /**
     * Keeps the next-episode button in the player and in the cast view in step.
     */
    fun checkNext() {
        val visibility = if (viewModel.hasNextEpisode()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ivPlayNext?.visibility = visibility
        castScreenStubBinding?.csvCastScreenView?.setPlayNextVisibility(visibility)
    }

    /** onClick toggles full screen itself; the base toggle would undo it. */
    override fun clickFullscreen() {}

    /**
     * The base class handles its own ids first. The ids below are this player's additions.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivReplayBtn, R.id.tvReplayText -> {// 点击重播按钮
                // Replay only hides the recommendations and stops the countdown once playback has
                // completed.
                if (state == STATE_AUTO_COMPLETE) {
                    showRecommend(false)
                    countDownTimer?.cancel()
                }
            }
            // The controls are hidden before the listener opens the clarity choice.
            R.id.clarity -> {
                dissmissControlView()
                jzVideoListener?.clarity()
            }
            R.id.fullscreen -> {
                // The fullscreen toggle is ignored once playback has completed.
                if (state == STATE_AUTO_COMPLETE) return
                // In full screen the same button goes back to normal screen through clickBack.
                if (screen == SCREEN_FULLSCREEN) {
                    clickBack()
                } else {
                    gotoFullscreen()
                }
            }
            R.id.screen -> {
                jzVideoListener?.throwingScreenClick()
            }
            R.id.tv_select_parts -> {
                jzVideoListener?.selectPartsClick()
            }
            // Stopping the timer here means playMainFilm is never called automatically after
            // cancelling.
            R.id.tvCancelViewNow -> {//取消观看本片
                detailPlayerBinding.tvCancelViewNow.visibility = View.INVISIBLE
                detailPlayerBinding.rlViewNow.visibility = View.INVISIBLE
                countDownTimer?.cancel()
            }
            // The timer is cancelled so its onFinish cannot call playMainFilm a second time.
            R.id.rlViewNow -> {//立即观看本片
                detailPlayerBinding.llViewNowOrCancel.visibility = View.INVISIBLE
                countDownTimer?.cancel()
                jzVideoListener?.playMainFilm()
            }
            R.id.ivPlayerShare -> {//分享
                jzVideoListener?.shareClick()
            }
            // The icon's selected state is the current mute. A tap flips it, records a manual mute
            // as 2, and restarts the auto-hide timer.
            R.id.ivPlayerMute -> {
                val isMute = !v.isSelected
                muteState = if (isMute) 2 else 0
                setMute(isMute)
                startDismissControlViewTimer()
            }
        }
    }

    /**
     * Mutes or unmutes the device's music stream with no flags, so no system volume UI appears. It
     * does not change muteState; callers do that.
     */
    fun setMute(isMute: Boolean) {
        LogUtil.e("setMute:$isMute")
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (isMute) {
            audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_MUTE,
                0)
            detailPlayerBinding.ivPlayerMute.isSelected = true
        } else {
            audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_UNMUTE,
                0)
            detailPlayerBinding.ivPlayerMute.isSelected = false
        }
    }

    /**
     * JvmName avoids a JVM signature clash with the generated setter of the public moduleStopPlay
     * property, which has the same name and parameter.
     */
    @JvmName("setModuleStopPlay1")
    fun setModuleStopPlay(stop: Boolean) {
        moduleStopPlay = stop
    }

    /**
     * When the toggle leaves the top container not visible, the clarity label is refreshed so it
     * shows the current key the next time it appears.
     */
    override fun onClickUiToggle() {
        super.onClickUiToggle()
        if (topContainer.visibility != View.VISIBLE) {
            clarity.text = jzDataSource?.currentKey?.toString()
        }
    }

    override fun clickPoster() {
        // 隐藏键盘
        dismissKeyboard()
        super.clickPoster()
    }

    override fun clickSurfaceContainer() {
        // 隐藏键盘
        dismissKeyboard()
        super.clickSurfaceContainer()
    }

    /**
     * The keyboard is closed after the base switch back to normal screen.
     */
    override fun gotoNormalScreen() {
        super.gotoNormalScreen()
        dismissKeyboard()
    }

    /** JzvdStd ignores a source given within 200 ms of a screen change; an episode picked then must still play. */
    override fun setUp(jzDataSource: JZDataSource?, screen: Int, mediaInterfaceClass: Class<*>?) {
        gotoFullscreenTime = 0
        gobakFullscreenTime = 0
        super.setUp(jzDataSource, screen, mediaInterfaceClass)
    }

    /**
     * Each preparing, playing, pause and normal UI change ends by showing the top buttons for the
     * trailer or feature set.
     */
    override fun changeUiToPreparing() {
        super.changeUiToPreparing()
        updateTopBar(false)
    }

    override fun changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl()
    }

    override fun changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying()
        updateTopBar(false)
    }

    override fun changeUiToPreparingClear() {
        super.changeUiToPreparingClear()
        updateTopBar(false)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        updateTopBar(false)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        updateTopBar(false)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        updateTopBar(false)
    }

    /**
     * The base error UI is not called. The center panel with a refresh button replaces it.
     */
    override fun changeUiToError() {
        updateStartImage()
        updateCenterInfo(CenterInfoState.ERROR)
    }

    /**
     * The base dialog is not shown. The mobile-data warning appears in the center panel instead.
     */
    override fun showWifiDialog() {
        updateCenterInfo(CenterInfoState.NO_WIFI)
    }

    /**
     * The base completion UI is not called. In full screen, a trailer gets the trailer-finish
     * layer and a film that is not a preview gets the recommendation layer. A preview film gets
     * the try-finished panel instead. A null isPreview counts as not a preview.
     */
    override fun changeUiToComplete() {
        when (screen) {
            SCREEN_FULLSCREEN -> {
                updateStartImage()
                if (viewModel.isTrailer || viewModel.isPreview() != true) {
                    setAllControlsVisiblity(
                        View.VISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        View.INVISIBLE,
                        if (viewModel.isTrailer) View.VISIBLE else View.INVISIBLE,
                        if (viewModel.isTrailer) View.INVISIBLE else View.VISIBLE,
                    )
                } else {
                    updateCenterInfo(CenterInfoState.TRY_FINISHED)
                }
            }

            // In normal screen, recommendations never show; only a trailer gets its finish layer.
            SCREEN_NORMAL -> {
                updateStartImage()
                setAllControlsVisiblity(
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    if (viewModel.isTrailer) View.VISIBLE else View.INVISIBLE,
                    View.INVISIBLE,
                )
            }
        }
        // For a trailer the top buttons are cleared, and the next step depends on whether there is
        // a main film to move on to.
        if (viewModel.isTrailer) {
            updateTopBar(true)
            if (viewModel.hasMainVideo) {
                if (moduleStopPlay) {
                    detailPlayerBinding.tvCancelViewNow.visibility = View.INVISIBLE
                    detailPlayerBinding.rlViewNow.visibility = View.INVISIBLE
                } else {
                    detailPlayerBinding.tvCancelViewNow.visibility = View.VISIBLE
                    detailPlayerBinding.rlViewNow.visibility = View.VISIBLE
                    countDownTimer?.cancel()
                    // The timer runs 5000 ms with 100 ms ticks. Progress is elapsed time times 100
                    // over 5000, so 3500 ms left gives 1500 * 100 / 5000 = 30.
                    countDownTimer = object : CountDownTimer(5 * 1000L, 100L) {
                        override fun onTick(millisUntilFinished: Long) {
                            detailPlayerBinding.fpbViewNowProgress.setProgress(((5 * 1000L - millisUntilFinished).toFloat() * 100) / (5 * 1000L))
                            detailPlayerBinding.fpbViewNowProgress.invalidate()
                        }

                        override fun onFinish() {
                            detailPlayerBinding.llViewNowOrCancel.visibility = View.INVISIBLE
                            jzVideoListener?.playMainFilm()
                        }
                    }
                    countDownTimer?.start()
                }
            } else {
                // Without a main video both choices are removed from layout entirely.
                detailPlayerBinding.tvCancelViewNow.visibility = View.GONE
                detailPlayerBinding.rlViewNow.visibility = View.GONE
            }
        } else {
            updateTopBar(false)
        }
    }

    /**
     * Comments pause only for non-trailer playback in full screen. The isPaused check avoids
     * pausing twice.
     */
    override fun onStatePause() {
        super.onStatePause()
        if (!viewModel.isTrailer && screen == SCREEN_FULLSCREEN) {
            // 弹幕暂停
            if (!detailPlayerBinding.dvDanmakuView.isPaused()) {
                detailPlayerBinding.dvDanmakuView.pause()
            }
        }
    }

    /**
     * Resumes comments under the same full-screen, non-trailer rule as onStatePause.
     */
    override fun onStatePlaying() {
        super.onStatePlaying()
        updateTopBar(false)
        if (!viewModel.isTrailer && screen == SCREEN_FULLSCREEN) {
            // 弹幕恢复
            if (detailPlayerBinding.dvDanmakuView.isPaused()) {
                detailPlayerBinding.dvDanmakuView.resume()
            }
        }
    }

    override fun dissmissControlView() {
        // While the user is typing a comment in full screen the controls stay up.
        if (screen == SCREEN_FULLSCREEN && detailPlayerBinding.etEditPopups.hasFocus()) {
            return
        }
        super.dissmissControlView()
        // This is posted so it runs after the base hide has finished. In the normal, error and
        // completed states the center info and trailer-finish layers are left in place. The danmaku
        // alpha is reset in every state.
        post {
            if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
                detailPlayerBinding.llCenterInfoLayout.visibility = View.INVISIBLE
                detailPlayerBinding.llViewNowOrCancel.visibility = View.INVISIBLE
                countDownTimer?.cancel()
                // Reattaches the click and touch handling that a visible center panel detaches in
                // setAllControlsVisiblity.
                textureViewContainer?.setOnClickListener(this)
                textureViewContainer?.setOnTouchListener(this)
            }
            detailPlayerBinding.dvDanmakuView.setAlpha(1f)
        }
    }

    /**
     * 根据播放状态更新开始按钮和底栏播放按钮的图标
     */
    override fun updateStartImage() {
        // Playing shows pause icons; every other state shows play icons. The icon set also depends
        // on screen mode.
        val resId = if (state == STATE_PLAYING) {
            if (screen == SCREEN_NORMAL) {
                R.drawable.ic_highlight_player_pause
            } else {
                R.drawable.ic_player_center_pause
            }
        } else {
            if (screen == SCREEN_NORMAL) {
                R.drawable.ic_highlight_player_start
            } else {
                R.drawable.ic_player_center_play
            }
        }
        startButton.setImageResource(resId)

        // The bottom bar icon depends only on whether the state is playing, not on screen mode.
        val barResId =
            if (state == STATE_PLAYING) R.drawable.ic_player_bar_pause else R.drawable.ic_player_bar_play
        ivBarStart?.setImageResource(barResId)
    }

    /**
     * 显示隐藏各控件，是否显示顶部/底部槽，开始按钮，loading框
     */
    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        thumbImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        // Calls from the base class always hide the center panel, the trailer-finish layer and the
        // recommendations. Only this class's own calls can show them.
        setAllControlsVisiblity(topCon,
            bottomCon,
            startBtn,
            loadingPro,
            thumbImg,
            bottomPro,
            retryLayout,
            View.GONE,
            View.GONE,
            View.GONE)
    }

    /**
     * 显示隐藏各控件，是否显示顶部/底部槽，开始按钮，loading框，中心提示层，播放预览结束布局，推荐布局
     */
    private fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        thumbImg: Int,
        bottomPro: Int,
        retryLayout: Int,
        centerInfoLayout: Int, // 中心提示层
        trailerFinishLayout: Int,//播放预览结束布局
        recommendLayout: Int, // 推荐布局
    ) {
        // Any of the three overlays being shown unlocks the screen, so the overlay's buttons can
        // be reached.
        if (centerInfoLayout == VISIBLE || trailerFinishLayout == VISIBLE || recommendLayout == VISIBLE) {
            setLock(false)
        }
        // For a feature film the base start button is always passed as INVISIBLE. Only trailers
        // keep the requested value.
        super.setAllControlsVisiblity(topCon,
            bottomCon,
            if (viewModel.isTrailer) startBtn else INVISIBLE,
            loadingPro,
            thumbImg,
            bottomPro,
            retryLayout)
        detailPlayerBinding.llCenterInfoLayout.visibility = centerInfoLayout
        detailPlayerBinding.llViewNowOrCancel.visibility = trailerFinishLayout
        showRecommend(recommendLayout == VISIBLE)
        // A visible center panel detaches the video's click and touch handlers, so taps under the
        // panel do not toggle the controls.
        if (centerInfoLayout == VISIBLE) {
            textureViewContainer?.setOnClickListener(null)
            textureViewContainer?.setOnTouchListener(null)
        } else {
            textureViewContainer?.setOnClickListener(this)
            textureViewContainer?.setOnTouchListener(this)
        }
    }


    /**
     * Showing rebuilds the adapter and layout manager from recommends every time. Hiding removes
     * both the replay area and the list.
     */
    fun showRecommend(isShow: Boolean) {
        if (isShow) {
            // The replay area is shown even when there are no recommendations to list.
            detailPlayerBinding.clReplay.visibility = View.VISIBLE
            if (recommends == null || recommends?.isEmpty() == true) {
                detailPlayerBinding.llPlayerRecommendView.visibility = View.GONE
            } else {
                detailPlayerBinding.llPlayerRecommendView.visibility = View.VISIBLE
                val list = ArrayList<CategoryHomeContent>()
                recommends?.forEach {
                    list.add(it.toCategoryHomeContent())
                }
                val classAdapter = NormalClassificationAdapter(list)
                val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                detailPlayerBinding.rvPlayerRecommend.layoutManager = layoutManager
                val spaceHeight = Utils.dp2px(60f).toInt()
                val spaceWidth = Utils.dp2px(3f).toInt()
                detailPlayerBinding.rvPlayerRecommend.setItemDecoration(HorizontalItemDecoration(
                    spaceHeight, spaceWidth))
                detailPlayerBinding.rvPlayerRecommend.adapter = classAdapter
                // Tapping an item opens the detail page for that item's redirectId.
                classAdapter.itemClick { _, _, position ->
                    classAdapter.data[position].let {
                        FilmDetailActivity.open(context, it.redirectId)
                    }
                }
            }
        } else {
            detailPlayerBinding.clReplay.visibility = View.GONE
            detailPlayerBinding.llPlayerRecommendView.visibility = View.GONE
        }
    }

    /**
     * 更新中心提示层
     */
    private fun updateCenterInfo(state: CenterInfoState) {
        // Only the top container and the center panel become visible. Cancelling the dismiss timer
        // keeps the panel from auto-hiding, and the top buttons are cleared.
        setAllControlsVisiblity(
            View.VISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.VISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
        )
        cancelDismissControlViewTimer()
        updateTopBar(true)
        when (state) {
            CenterInfoState.ERROR -> {
                // 播放失败
                detailPlayerBinding.tvInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    14f)
                detailPlayerBinding.tvInfoTitle.text =
                    resources.getString(R.string.player_view_state_net_error)
                detailPlayerBinding.tvInfoSubTitle.visibility = View.GONE
                detailPlayerBinding.tvReplayBtn.text =
                    resources.getString(R.string.player_view_refresh)
                detailPlayerBinding.tvReplayBtn.setBackgroundResource(R.mipmap.ic_replay_bg)
                detailPlayerBinding.tvReplayBtn.setTextColor(resources.getColor(R.color.yellow_nav_text_selected))
                detailPlayerBinding.tvReplayBtn.click {
                    // Passes the position from getCurrentPositionWhenPlaying, which is the cast
                    // position while casting.
                    jzVideoListener?.replayClick(currentPositionWhenPlaying)
                }
            }
            CenterInfoState.NO_WIFI -> {
                detailPlayerBinding.tvInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    16f)
                // With a known size, the title is built in three parts and only the size text is
                // coloured. For example, if the first part is 10 chars and the size 6, the span
                // covers 10 to 16.
                if (viewModel.videoSize != null) {
                    val builder = SpannableStringBuilder()
                    builder.append(resources.getString(R.string.player_view_state_consume_flow1))
                    val start = builder.length
                    builder.append(viewModel.videoSize!!.mbToGB())
                    val end = builder.length
                    builder.append(resources.getString(R.string.player_view_state_consume_flow2))
                    builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.yellow_nav_text_selected)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    detailPlayerBinding.tvInfoTitle.text = builder
                } else {
                    detailPlayerBinding.tvInfoTitle.text =
                        resources.getString(R.string.player_view_state_consume_flow)
                }
                detailPlayerBinding.tvInfoSubTitle.visibility = View.VISIBLE
                detailPlayerBinding.tvInfoSubTitle.text =
                    resources.getString(R.string.player_view_state_consume_subtitle)
                detailPlayerBinding.tvReplayBtn.text = resources.getString(R.string.player_view_now)
                detailPlayerBinding.tvReplayBtn.setBackgroundResource(R.mipmap.ic_replay_bg)
                detailPlayerBinding.tvReplayBtn.setTextColor(resources.getColor(R.color.yellow_nav_text_selected))
                detailPlayerBinding.tvReplayBtn.click {
                    // Marks the library's mobile-data warning as already shown before asking the
                    // listener to replay.
                    Jzvd.WIFI_TIP_DIALOG_SHOWED = true
                    jzVideoListener?.replayClick(currentPositionWhenPlaying)
                }
            }
            CenterInfoState.TRY_FINISHED -> {
                detailPlayerBinding.tvInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    16f)
                detailPlayerBinding.tvInfoTitle.text =
                    resources.getString(R.string.player_view_state_try_finished)
                detailPlayerBinding.tvInfoSubTitle.visibility = View.VISIBLE
                // Inserts the app name into the subtitle template.
                detailPlayerBinding.tvInfoSubTitle.text = String.format(
                    resources.getString(R.string.player_view_state_try_finished_subtitle),
                    resources.getString(R.string.app_name))
                detailPlayerBinding.tvReplayBtn.text =
                    resources.getString(R.string.player_toast_login_now)
                detailPlayerBinding.tvReplayBtn.setBackgroundResource(R.drawable.shape_bg_player_login_btn)
                detailPlayerBinding.tvReplayBtn.setTextColor(resources.getColor(R.color.black))
                detailPlayerBinding.tvReplayBtn.click {
                    jzVideoListener?.onLogin()
                }
            }
        }
    }

    /**
     * Passing true hides the whole button group. Passing false shows it with mute only for a
     * trailer, or expand, share and cast for a film.
     */
    private fun updateTopBar(clear: Boolean) {
        if (clear) {
            detailPlayerBinding.llTopFunctionButtons.visibility = View.GONE
        } else {
            detailPlayerBinding.llTopFunctionButtons.visibility = View.VISIBLE
            if (viewModel.isTrailer) {
                detailPlayerBinding.ivPlayerMute.visibility = View.VISIBLE
                detailPlayerBinding.ivPlayerExpand.visibility = View.GONE
                detailPlayerBinding.ivPlayerShare.visibility = View.GONE
                detailPlayerBinding.screen.visibility = View.GONE
            } else {
                detailPlayerBinding.ivPlayerMute.visibility = View.GONE
                detailPlayerBinding.ivPlayerExpand.visibility = View.VISIBLE
                detailPlayerBinding.ivPlayerShare.visibility = View.VISIBLE
                detailPlayerBinding.screen.visibility = View.VISIBLE
            }
        }
        // Both title margins equal the button group's last laid-out width, plus its end margin,
        // plus 10dp. For example, 300 + 42 + 30 = 372 px at density 3, so the centred title never
        // runs under the buttons. Both views need ConstraintLayout params, otherwise the casts
        // throw.
        val start =
            (detailPlayerBinding.llTopFunctionButtons.width + (detailPlayerBinding.llTopFunctionButtons.layoutParams as ConstraintLayout.LayoutParams).marginEnd + 10 * context.resources.displayMetrics.density).toInt()
        (titleTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
            marginEnd = start
            marginStart = start
            titleTextView.layoutParams = this
        }
    }

    /**
     * The owner must call this when done with the player, or the layout listener stays on the tree
     * observer.
     */
    fun release() {
        bottomContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * A state-1 mute is lifted while paused, but muteState stays 1, so onResume mutes again.
     */
    override fun onPause() {
        super.onPause()

        volumeChangeHelper?.unregisterReceiver()
        if (muteState == 1) {
            setMute(false)
        }
    }

    /**
     * The helper is built once, but its listener is registered on every resume to pair with the
     * unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (volumeChangeHelper == null) {
            volumeChangeHelper = VolumeChangeHelper(context)
        }
        volumeChangeHelper?.registerVolumeChangeListener(object :
            VolumeChangeHelper.VolumeChangeListener {
            // Lowering the volume to the minimum counts as a manual mute (2), and raising it
            // clears the mute (0). The icon follows in both cases.
            override fun onVolumeDownToMin() {
                detailPlayerBinding.ivPlayerMute.isSelected = true
                muteState = 2
            }

            override fun onVolumeUp() {
                detailPlayerBinding.ivPlayerMute.isSelected = false
                muteState = 0
            }
        })
        if (muteState == 1) {
            setMute(true)
        }
    }

    /**
     * Copies this player's detail state into another DetailPlayer. A target of any other type gets
     * only the base parameters.
     */
    override fun cloneParams(jzvd: BasePlayer) {
        super.cloneParams(jzvd)
        (jzvd as? DetailPlayer)?.apply {
            viewModel = this@DetailPlayer.viewModel
            showSelectPart = this@DetailPlayer.showSelectPart
            recommends = this@DetailPlayer.recommends
            muteState = this@DetailPlayer.muteState
        }
    }

    /**
     * Comments are posted 100 ms apart, so index 0 appears at once and index 3 after 300 ms. Null
     * content is skipped. Only a logged-in user's own comments, matched by uid, get the border.
     */
    fun addDanmaku(list: List<BulletCommentBean>) {
        if (viewModel.isLogin()) {
            list.forEachIndexed { index, bulletCommentBean ->
                postDelayed({
                    bulletCommentBean.content?.let { content ->
                        val info = UserManager.get()
                        addDanmaku(content, info?.uid == bulletCommentBean.uid)
                    }
                }, index * 100L)
            }
        } else {
            list.forEachIndexed { index, bulletCommentBean ->
                postDelayed({
                    bulletCommentBean.content?.let { content ->
                        addDanmaku(content, false)
                    }
                }, index * 100L)
            }
        }
    }

    /**
     * Does nothing until initConfig has built the context and parser.
     */
    private fun addDanmaku(info: String, border: Boolean) {
        if (danmakuContext == null || detailPlayerBinding.dvDanmakuView == null || mParser == null) {
            return
        }
        val danmaku = danmakuContext!!.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
            ?: return
        danmaku.text = info
        danmaku.padding = 5
        danmaku.priority = (if (border) 1 else 0).toByte()
        danmaku.isLive = false
        // Timed 1200 ms after the danmaku view's current time, so the comment enters shortly after
        // being added.
        danmaku.setTime(detailPlayerBinding.dvDanmakuView.getCurrentTime() + 1200)
        // Size is (density - 0.6) * 25, for example 60 at density 3 and 35 at density 2. Device
        // density is used when the parser has no displayer.
        danmaku.textSize =
            ((mParser?.displayer?.density ?: context.resources.displayMetrics.density) - 0.6f) * 25
        danmaku.textColor = Color.WHITE
        danmaku.textShadowColor = Color.WHITE
        // Bordered comments get a white border and black shadow. Others keep a white shadow.
        if (border) {
            danmaku.borderColor = Color.WHITE
            danmaku.textShadowColor = Color.BLACK
        }
        detailPlayerBinding.dvDanmakuView.addDanmaku(danmaku)

    }

    /**
     * Reads detailPlayerBinding, so the binding must be inflated before this runs.
     */
    override fun init(context: Context?) {
        super.init(context)
        tvSelectPart = findViewById(R.id.tv_select_parts)
        detailPlayerBinding.tvReplayText.click(this)
        detailPlayerBinding.ivReplayBtn.click(this)
        tvSelectPart?.click(this)
        detailPlayerBinding.tvCancelViewNow.click(this)
        detailPlayerBinding.rlViewNow.click(this)
        detailPlayerBinding.ivPlayerShare.click(this)
        detailPlayerBinding.screen.click(this)
        detailPlayerBinding.ivPlayerMute.click(this)
        detailPlayerBinding.ivPlayerMute.click {
            val isMute = !it.isSelected
            muteState = if (isMute) 2 else 0
            setMute(isMute)
            startDismissControlViewTimer()
        }

        ivPlayNext?.click {
            jzVideoListener?.playNext()
            viewModel.playNextEpisode()
        }

        // isShown is read after the toggle, so the button is selected exactly when comments end up
        // hidden. The comment input is visible only while comments are shown.
        detailPlayerBinding.ivPopupsBtn.click {
            if (detailPlayerBinding.dvDanmakuView.isShown) {
                detailPlayerBinding.dvDanmakuView.hide()
                context?.let { context -> SoftKeyBoardUtil.closeKeyboard(context) }
            } else {
                detailPlayerBinding.dvDanmakuView.show()
            }
            val isSelected = detailPlayerBinding.dvDanmakuView.isShown
            it.isSelected = !isSelected
            detailPlayerBinding.etEditPopups.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            startDismissControlViewTimer()
        }

        // Focus is parked on the time label so the comment input does not start focused, which
        // would block dissmissControlView in full screen.
        currentTimeTextView.requestFocus()
    }


    override fun initBind() {
        detailPlayerBinding =
            LayoutDetailPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Hides the brand video, marks casting in the view model, and pauses local playback. It then
     * closes the keyboard and inflates the cast layer on first use. Finally it shows the cast view
     * with the title, URL, seek, progress, and next and select-part visibility copied from this
     * player.
     */
    fun showCastScreen(
        serviceInfo: LelinkServiceInfo,
        url: String?,
        title: String?,
        seek: Long = 0,
    ){
        fvvBrandsVideoView?.visibility = GONE
        viewModel.isCastScreen = true
        Jzvd.goOnPlayOnPause()
        context?.let {
            SoftKeyBoardUtil.closeKeyboard(it)
        }
        val viewStub: ViewStub? = findViewById(R.id.vsCastScreen)
        viewStub?.let {
            castScreenStubBinding = LayoutCastScreenStubBinding.bind(it.inflate())
        }
        castScreenStubBinding?.csvCastScreenView?.visibility = View.VISIBLE
        // A null title falls back to the player's current title text.
        castScreenStubBinding?.csvCastScreenView?.show(serviceInfo,
            title ?: titleTextView.text,
            url,
            seek)
        castScreenStubBinding?.csvCastScreenView?.initProgressBar(duration, currentPositionWhenPlaying)
        castScreenStubBinding?.csvCastScreenView?.setPlayNextVisibility(ivPlayNext?.visibility)
        castScreenStubBinding?.csvCastScreenView?.setSelectPartVisibility(if (showSelectPart) View.VISIBLE else View.GONE)
        castScreenStubBinding?.csvCastScreenView?.setCallback(object :
            CastScreenView.Callback {
            override fun clickBack() {
                this@DetailPlayer.clickBack()
            }

            // Quitting clears the casting flag, stops and disconnects the device, and hides the
            // cast view. A full-screen player that was preloading starts its video. The listener
            // then gets the cast position.
            override fun onQuit(position: Long) {
                viewModel.isCastScreen = false
                LelinkSourceSDK.getInstance().stopPlay()
                LelinkSourceSDK.getInstance().disconnect(serviceInfo)
                castScreenStubBinding?.csvCastScreenView?.visibility = View.GONE
                if (screen == SCREEN_FULLSCREEN && preloading) {
                    startVideoAfterPreloading()
                }
                jzVideoListener?.onQuitCastScreen(position)
            }

            // Each cast position update is saved in the view model.
            override fun onPositionUpdate(position: Long) {
                viewModel.setCastScreenFilmTime(position)
            }

            // The listener is told first, then the view model casts the next episode to the given
            // device.
            override fun castNext(serviceInfo: LelinkServiceInfo?) {
                jzVideoListener?.playNext()
                viewModel.castNextEpisode(serviceInfo)
            }

            override fun onCallDefinition() {
                jzVideoListener?.clarity()
            }

            override fun onCallSelect() {
                jzVideoListener?.selectPartsClick()
            }

            override fun onCallChangeDevice() {
                jzVideoListener?.throwingScreenClick()
            }

            override fun onCallFullScreen() {
                gotoFullscreen()
            }
        })
    }

    /**
     * Null until the cast layer is inflated.
     */
    val castScreenPosition: Long?
        get() = castScreenStubBinding?.csvCastScreenView?.position

    /**
     * While casting, the cast view's position replaces the local one, and it is 0 when the cast
     * view has none yet.
     */
    override fun getCurrentPositionWhenPlaying(): Long {
        return if (viewModel.isCastScreen) {
            castScreenPosition ?: 0L
        } else {
            super.getCurrentPositionWhenPlaying()
        }
    }

    /**
     * Re-reads the current key from the data source into the clarity label.
     */
    fun resetClarityText() {
        clarity.text = jzDataSource?.currentKey?.toString()
    }

    /**
     * Passed to setCacheStuffer with both hooks empty, so nothing extra is prepared or released
     * per comment.
     */
    class CsCacheStufferAdapter : BaseCacheStuffer.Proxy() {
        override fun prepareDrawing(danmaku: BaseDanmaku?, fromWorkerThread: Boolean) {
        }

        override fun releaseResource(danmaku: BaseDanmaku?) {
        }

    }
}
