/*
 * Builds a film's detail screen: a player at the top, then the title, meta line, introduction,
 * episode strip, actors and a tab bar whose panels show recommendations, comments and highlights.
 * initData registers the screen, binds the player to the view model, starts the movie, library and
 * like requests, and then observes the view model's LiveData, so most screen changes arrive
 * through the observers in initObserver. User actions go back to the view model, and those that
 * need phone or storage permissions go through the generated ...WithPermissionCheck wrappers. The
 * app bar offset, configuration changes and lifecycle callbacks pause and resume the shared Jzvd
 * player, and the companion list limits how many detail screens stay alive.
 */
package com.nornelix.daqiandy.ui.filmdetail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.github.xubo.statusbarutils.StatusBarUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.ext.click
import com.nornelix.base.ext.commentConversion
import com.nornelix.base.ext.getCompatColor
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.ext.setItemDecoration
import com.nornelix.base.ext.toast
import com.nornelix.base.utils.AppUtils
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ClarityAdapter
import com.nornelix.daqiandy.adapter.DetailVideoItemAdapter
import com.nornelix.daqiandy.adapter.EpisodeAdapter
import com.nornelix.daqiandy.adapter.FilmDetailSelectAdapter
import com.nornelix.daqiandy.adapter.FilmDetailSelectEpisode2Adapter
import com.nornelix.daqiandy.adapter.FilmStarDetailClassificationAdapter
import com.nornelix.daqiandy.adapter.SelectFilmAdapter
import com.nornelix.daqiandy.adapter.SpeedAdapter
import com.nornelix.daqiandy.bean.EpisodeSelectedData
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.SpeedBean
import com.nornelix.daqiandy.bean.provider.EpisodeExpBean
import com.nornelix.daqiandy.bean.provider.ItemNode
import com.nornelix.daqiandy.bean.provider.RootNode
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.databinding.ActivityFilmDetailBinding
import com.nornelix.daqiandy.dialog.CastScreenPopWindow
import com.nornelix.daqiandy.dialog.PlayerEpisodeSelectPopWindow
import com.nornelix.daqiandy.dialog.PlayerFilmSelectPopWindow
import com.nornelix.daqiandy.dialog.PlayerRightSelectPopWindow
import com.nornelix.daqiandy.dialog.PlayerSharePopWindow
import com.nornelix.daqiandy.event.UMEventUtil
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomEpisodesDownloadFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomFilmDownloadFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomFilmLanguageDownloadFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomSelectDefinitionFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomSelectEpisodesFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.DetailNavCommentsFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.DetailNavHighlightsFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.DetailNavSimilarFragment
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.utils.DeviceUtils
import com.nornelix.daqiandy.utils.HorizontalItemDecoration
import com.nornelix.daqiandy.utils.ListUtil
import com.nornelix.daqiandy.utils.TextViewSuffixWrapper
import com.nornelix.daqiandy.widgets.CommonDialogFragment
import com.nornelix.daqiandy.widgets.MyLinePagerIndicator
import com.nornelix.daqiandy.widgets.ScaleTransitionPagerTitleView
import com.nornelix.daqiandy.widgets.player.DetailPlayer
import com.nornelix.daqiandy.widgets.player.HighlightPlayer
import com.nornelix.daqiandy.widgets.player.LocalPlayer
import com.nornelix.daqiandy.widgets.player.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMShareAPI
import java.text.SimpleDateFormat
import kotlin.math.abs
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates the ...WithPermissionCheck wrappers and the two-argument
 * onRequestPermissionsResult used below from the annotated methods of this class.
 */
@RuntimePermissions
class FilmDetailActivity : BaseMvvmActivity<ActivityFilmDetailBinding, FilmDetailViewModel>() {
    private val TAG = "VideoDetailTag"

    companion object {
        private const val FILM_ID = "film_id"
        private const val IS_FULL = "is_full"
        private const val EPISODE_ID = "episode_id"
        private const val CURRENTPOSITION = "currentPosition"
        /**
         * Shared by every instance. initData caps it at three screens, and onDestroy checks
         * whether it is empty to decide between releasing all Jzvd players or only this screen's
         * own player.
         */
        private val activityList = mutableListOf<FilmDetailActivity>()

        /**
         * Passed as the type to downloadClick. START comes from filmDownloadLiveData and RESTART
         * from episodesDownloadLiveData, and each selects a different bottom sheet.
         */
        const val DOWNLOAD_START = 0
        const val DOWNLOAD_RESTART = 1


        /**
         * Does nothing when context or filmId is null. initData reads FILM_ID, and initViewByData
         * reads EPISODE_ID, CURRENTPOSITION (milliseconds, later divided by 1000) and IS_FULL.
         */
        fun open(context: Context?, filmId: Long?, isFull: Boolean = false, episodeId: Long = 0, currentPosition: Long = 0) {
            if (context != null && filmId != null) {
                val intent = Intent(context, FilmDetailActivity::class.java).apply {
                    putExtra(FILM_ID, filmId)
                    putExtra(IS_FULL, isFull)
                    putExtra(EPISODE_ID, episodeId)
                    putExtra(CURRENTPOSITION, currentPosition)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Sends no episode or position extras, so initViewByData reads 0 for both. The caller gets
         * the library state back through the result that the libraryLiveData observer sets.
         */
        fun openForResult(fragment: Fragment?, filmId: Long?, isFull: Boolean = false, requestCode: Int) {
            if (fragment != null && filmId != null) {
                val intent = Intent(fragment.requireContext(), FilmDetailActivity::class.java).apply {
                    putExtra(FILM_ID, filmId)
                    putExtra(IS_FULL, isFull)
                }
                fragment.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen. IS_FULL
         * is missing, so it reads as false and the trailer path runs.
         */
        fun openOnNewTask(context: Context?, filmId: Long?) {
            if (context != null && filmId != null) {
                val intent = Intent(context, FilmDetailActivity::class.java).apply {
                    putExtra(FILM_ID, filmId)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assigned in initView. Every observer and the player listener use it, so initView has to run
     * before initObserver.
     */
    lateinit var dpPlayer: DetailPlayer
    override val viewModel: FilmDetailViewModel by viewModels()
    /**
     * Created on the first showSkeletonView call and reused after that.
     */
    var skeletonScreen: SkeletonScreen? = null
    /**
     * Holds the last download sheet that was shown, so onConfigurationChanged can dismiss it when
     * the device turns to landscape.
     */
    private var bottomDownloadDialogFragment: BottomSheetDialogFragment? = null
    /**
     * The tab fragment shown at the moment. changeFragmentByIndex hides it before it shows another
     * one.
     */
    private var currentFragment: Fragment? = null

    private var videoAdapter: DetailVideoItemAdapter? = null
    /**
     * Drives the tab indicator's selection animation. It is internal so the inner
     * DetailNavigatorAdapter can call it on title clicks.
     */
    internal val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * tabFragments and tabTags are parallel lists: entry i of tabTags is the title of tab i and
     * also the FragmentManager tag of fragment i.
     */
    private val tabFragments: MutableList<Fragment> = mutableListOf()
    private val tabTags: MutableList<String> = mutableListOf()
    private var detailNavHighlightsFragment: DetailNavHighlightsFragment? = null
    /**
     * Changes only when the app bar crosses half the player's height, so pausePlayer and
     * resumePlayer run once per crossing and not on every offset event.
     */
    private var isPlayerOnScreen = true // 播放器是否显示在屏幕内
    /**
     * Stays true during the first changeFragmentByIndex inside createTabs, so the automatic first
     * selection is not reported as a tab switch.
     */
    private var isInitTabs = true

    /**
     * The same list instance is handed to SpeedAdapter. speedClick and resetSpeedList keep exactly
     * one entry selected, which is 1.0x at the start.
     */
    private val speedList = mutableListOf(
        SpeedBean(2.0F, "2.0x", false),
        SpeedBean(1.5F, "1.5x", false),
        SpeedBean(1.25F, "1.25x", false),
        SpeedBean(1.0F, "1.0x", true),
        SpeedBean(0.75F, "0.75x", false)
    )

    /**
     * The order matters: the screen is capped before it adds itself, initView assigns dpPlayer
     * before any observer can use it, and movieId is set on the view model before the requests
     * that depend on it.
     */
    override fun initData() {
        // Finishes the oldest screen when three are already open. Example: opening a fourth detail
        // screen finishes the one at index 0, so the list holds three again after the add.
        if (activityList.size >= 3) activityList.removeAt(0).finish()
        activityList.add(this)
        initView()
        val movieId = intent.getLongExtra(FILM_ID, 0L)
        viewModel.movieId = movieId
        viewModel.getMovie(movieId.toString())
        viewModel.getFilmLibraryState(movieId)
        viewModel.getLikeState(movieId)
        viewModel.initEpisodeByCastScreenState()
        initObserver()
        initListener()
    }

    private fun hideSkeletonView() {
        skeletonScreen?.hide()
    }

    /**
     * The first call binds a skeleton with a 1000 ms shimmer over rootView. Later calls only show
     * the same skeleton again.
     */
    private fun showSkeletonView() {
        if (skeletonScreen != null) {
            skeletonScreen?.show()
        } else {
            skeletonScreen = Skeleton.bind(binding.rootView).load(R.layout.layout_skeleton_view_detail)
                .duration(1000).color(R.color.shimmer_color).angle(0).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the share SDK, so share flows that started another activity
        // receive their callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Acts on whichever Jzvd is current, which may be dpPlayer or a highlight player. A
     * normal-screen player that has finished, is idle or has failed is released instead of paused.
     * A preparing player is registered again and left preparing. Any other state is saved in
     * ON_PLAY_PAUSE_TMP_STATE before pausing, so that Jzvd.goOnPlayOnResume in resumePlayer can
     * restore it.
     */
    fun goOnPlayOnPause() {
        if (Jzvd.CURRENT_JZVD != null) {
            if (Jzvd.CURRENT_JZVD!!.screen == Jzvd.SCREEN_NORMAL) {
                val state = Jzvd.CURRENT_JZVD.state
                if (state == Jzvd.STATE_AUTO_COMPLETE || state == Jzvd.STATE_NORMAL || state == Jzvd.STATE_ERROR) {
                    Jzvd.releaseAllVideos()
                    return
                }
            }
            if (Jzvd.CURRENT_JZVD!!.state == Jzvd.STATE_PREPARING) {
                Jzvd.setCurrentJzvd(Jzvd.CURRENT_JZVD)
                Jzvd.CURRENT_JZVD.state = Jzvd.STATE_PREPARING
            } else {
                Jzvd.ON_PLAY_PAUSE_TMP_STATE = Jzvd.CURRENT_JZVD.state
                Jzvd.CURRENT_JZVD.onStatePause()
                Jzvd.CURRENT_JZVD.mediaInterface.pause()
            }
        }
    }

    private fun initView() {
        dpPlayer = findViewById(R.id.dpPlayer)
        dpPlayer.viewModel = viewModel
        viewModel.setDpPlayer(dpPlayer)
        dpPlayer.jzVideoListener = jzVideoListener
        // A screen opened while the device is in landscape is forced back to portrait.
        if (DeviceUtils.isLand(this@FilmDetailActivity)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Sizes the spacer view to the status bar height, so the content under it lines up below
        // the status bar.
        val statusBarLayoutParams = binding.vStatusBar.layoutParams
        statusBarLayoutParams?.height = StatusBarUtils.getStatusBarHeight(this)
        binding.vStatusBar.layoutParams = statusBarLayoutParams
        binding.backCover.click {
            finish()
        }
        binding.llBack.click { finish() }
        binding.toolbar.alpha = 0f
        binding.toolbar.visibility = View.INVISIBLE
        // Fades the toolbar in as the app bar collapses. Example: with totalScrollRange 400, an
        // offset of -100 gives alp 63 and ratio 0.25, so the toolbar is visible; an offset of -30
        // gives alp 19 and ratio 0.07, which is below 0.1, so it stays invisible.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout != null) {
                val v = abs(verticalOffset)
                val alp = when {
                    v <= 0 -> 0
                    // The range is empty when totalScrollRange is 0, so any nonzero offset then
                    // falls through to 255.
                    v in 1..appBarLayout.totalScrollRange -> {
                        (v.toDouble() / appBarLayout.totalScrollRange * 255).toInt()
                    }
                    else -> 255
                }
                LogUtil.e("alp===$alp   verticalOffset====$verticalOffset")
                val ratio: Float = (alp.toFloat() / 255)
                binding.toolbar.visibility = if (ratio < 0.1) View.INVISIBLE else View.VISIBLE
                binding.toolbar.alpha = ratio
                // The tab bar switches to the shadow background only when the app bar is fully
                // collapsed.
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    binding.miDetailTitleTabs.background = getDrawable(R.drawable.shape_shadow_bg)
                } else {
                    binding.miDetailTitleTabs.background = getDrawable(R.drawable.shape_detail_tab_bg)
                }
                // 处理播放器
                val playerHeight = dpPlayer.height
                // Height 0 means the player has not been laid out, so no decision is made.
                // Example: a player 600 px high pauses once the offset reaches 300 and resumes
                // when the offset drops below 300.
                if (playerHeight > 0) {
                    if (isPlayerOnScreen && abs(verticalOffset) >= playerHeight / 2) {
                        isPlayerOnScreen = false
                        pausePlayer()
                    } else if (!isPlayerOnScreen && abs(verticalOffset) < playerHeight / 2) {
                        isPlayerOnScreen = true
                        resumePlayer()
                    }
                }
                checkHighlightPlayerVisibility()
            }
        })
        // Scrolling the inner content can also move a highlight player out of view, so the same
        // check runs here.
        binding.nsvScrollView.setOnScrollChangeListener { v: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            checkHighlightPlayerVisibility()
        }

        // The adapter is created empty here. initViewByData fills it once the movie arrives.
        videoAdapter = DetailVideoItemAdapter(this@FilmDetailActivity)
        binding.rvDetailDramas.adapter = videoAdapter
    }

    /**
     * 切换Fragment
     * @param index Int
     */
    internal fun changeFragmentByIndex(index: Int) {
        // An index outside the current tab list is ignored, and choosing the tab that is already
        // shown does nothing.
        if (index >= tabFragments.size) return
        var fragment = tabFragments[index]
        if (fragment != currentFragment) {
            val fm = supportFragmentManager
            val trans = fm.beginTransaction()
            currentFragment?.let {
                trans.hide(it)
            }
            // 为防止多次反复切换Fragment导致数据丢失的问题，在首次创建Fragment的时候添加Tag来查找Fragment
            val tag = tabTags[index]
            val fragmentByTag = supportFragmentManager.findFragmentByTag(tag)

            // A fragment already registered under this tag, for example one restored by the
            // FragmentManager, replaces the new instance in the list, so its state is kept.
            if (fragmentByTag != null) {
                tabFragments[index] = fragmentByTag
                fragment = fragmentByTag
            }

            // The first display adds the fragment into flDetailPager under its tag, and later
            // displays only show it. Each branch commits the transaction that also hid the
            // previous fragment.
            if (!fragment.isAdded) {
                trans.add(R.id.flDetailPager, fragment, tag).commit()
            } else {
                trans.show(fragment).commit()
            }
            currentFragment = fragment

            // Analytics fire only for switches made after the tabs were built, not for the
            // automatic first selection.
            if (!isInitTabs) {
                when (fragment) {
                    is DetailNavSimilarFragment -> {
                        UMEventUtil.FilmDetailActivityEvent(7)
                    }
                    is DetailNavHighlightsFragment -> {
                        UMEventUtil.FilmDetailActivityEvent(9)
                    }
                    is DetailNavCommentsFragment -> {
                        UMEventUtil.FilmDetailActivityEvent(8)
                    }
                }
            }
        }
    }

    private fun initObserver() {
        /**
         * 设置基本信息
         */
        viewModel.movieLiveData.observe(this@FilmDetailActivity) {
            initViewByData(it)
        }

        viewModel.filmDownloadLiveData.observe(this@FilmDetailActivity) {
            // Both download paths go through the generated permission wrapper, which calls
            // downloadClick only after the storage permissions are granted.
            downloadClickWithPermissionCheck(DOWNLOAD_START, it)
        }
        viewModel.episodesDownloadLiveData.observe(this@FilmDetailActivity) {
            downloadClickWithPermissionCheck(DOWNLOAD_RESTART, it)
        }

        viewModel.actorsLiveData.observe(this@FilmDetailActivity) {
            setActorsView(it)
        }

        viewModel.gDetailCoverLiveData.observe(this@FilmDetailActivity) {
            // true hides the cover and shows the player; false brings the cover back and makes the
            // player invisible.
            setDetailCoverVisibility(if (it) View.GONE else View.VISIBLE)
        }
        viewModel.resetSpeedListLiveData.observe(this@FilmDetailActivity) { resetSpeedList() }

        viewModel.showPlayerToastLiveData.observe(this@FilmDetailActivity) { info ->
            playerToast(info.text, info.time)
        }
        viewModel.hidePlayerToastLiveData.observe(this@FilmDetailActivity) { if (it) hideToast() }
        // Every emission rebuilds the whole tab list from viewModel.movie, so the movie has to be
        // loaded before recommendations arrive.
        viewModel.recommendLiveData.observe(this@FilmDetailActivity) { recommends ->
            createTabs(viewModel.movie, recommends)
            dpPlayer.recommends = recommends
        }
        // The toast reads "<prefix> <key>", and the colour span runs from prefix.length to the
        // end. Example: with prefix "Switched to" and key "720P", the span covers " 720P".
        viewModel.changeClarityLiveData.observe(this@FilmDetailActivity) { clarity ->
            val message = dpPlayer.jzDataSource?.currentKey?.toString()
            dpPlayer.resetClarityText()
            val prefix = getString(R.string.player_toast_change_clarity)
            val ss = SpannableStringBuilder("$prefix $message")
            val color = resources.getColor(R.color.yellow_nav_text_selected)
            ss.setSpan(ForegroundColorSpan(color), prefix.length, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            playerToast(ss)
        }
        // Cancel is passed as null, so only confirmation calls resetDownloads, with the value this
        // LiveData emitted.
        viewModel.showDialogLiveData.observe(this@FilmDetailActivity) {
            CommonDialogFragment.newInstance().show(
                supportFragmentManager,
                getString(R.string.download_reset),
                null,
                object : CommonDialogFragment.ConfirmListener {
                    override fun confirm() {
                        viewModel.resetDownloads(it)
                    }
                })
        }
        // Each change also sets the activity result, so a fragment that used openForResult
        // receives the latest library flag and movieId under the banner_library_* keys.
        viewModel.libraryLiveData.observe(this) { add ->
            if (add) {
                binding.tvDetailFilmList.text = getString(R.string.home_add_library)
                val drawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_film_detail_liked
                )
                binding.tvDetailFilmList.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            } else {
                binding.tvDetailFilmList.text = getString(R.string.home_add_film)
                val drawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_film_detail_like
                )
                binding.tvDetailFilmList.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            }
            val intent = Intent()
            intent.putExtra("banner_library_result", add)
            intent.putExtra("banner_library_id", viewModel.movieId)
            setResult(RESULT_OK, intent)
        }
        viewModel.likeLiveData.observe(this) { like ->
            if (like) {
                val drawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_detail_like_selected
                )
                binding.tvDetailLike.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            } else {
                val drawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_detail_like_unselected
                )
                binding.tvDetailLike.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            }
        }

        viewModel.playPreviewToastLiveData.observe(this@FilmDetailActivity) {
            // Passes -1 as the delay instead of the default 4000. The toast's action goes to the
            // player listener's onLogin, which leaves fullscreen first when needed.
            playerToast(viewModel.createPreviewToast(this) {
                jzVideoListener.onLogin()
            }, -1)
        }

        // 监听登录成功，刷新接口数据
        LiveDataBus.get().with("login_success", Int::class.java)
                .observe(this) {
                    // Positive values re-query the library and like state for the loaded movie.
                    // Nothing happens when the movie has no id yet.
                    if (it > 0) {
                        viewModel.movie.id?.let { id ->
                            viewModel.getFilmLibraryState(id)
                            viewModel.getLikeState(id)
                        }
                    }
                }
        LoginModelModel.instance.loadingLiveData.observe(this) {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }
        viewModel.skeletonViewLiveData.observe(this) {
            LogUtil.e("skeletonViewLiveData===$it")
            // The sense is inverted: true hides the skeleton and false shows it.
            if (it) hideSkeletonView() else showSkeletonView()
        }
        LiveEventBus.get<Boolean>("movie_comment_btn_visible").observe(this) { visible ->
            LogUtil.e("MOVIE_COMMENT_BTN_VISIBLE===$visible")
            // true hides the edit-comment button and false shows it.
            if (visible) {
                binding.ivEditCommentBtn.visibility = View.GONE
            } else {
                binding.ivEditCommentBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 花絮播放器滑出屏幕可见区域时暂停播放
     */
    private fun checkHighlightPlayerVisibility() {
        // Only a HighlightPlayer that is current, belongs to this screen and sits in a resumed
        // highlights tab is checked. A detail player or another screen's player returns early.
        if (Jzvd.CURRENT_JZVD == null || Jzvd.CURRENT_JZVD !is HighlightPlayer) return

        if (detailNavHighlightsFragment?.isResumed != true) return

        val jzvd = Jzvd.CURRENT_JZVD
        if (jzvd.context != this) return

        val mCoTH = binding.toolbar.height
        val mCH = jzvd.height
        // vat is the player's top in window coordinates and vab is its bottom.
        val vat = IntArray(2).apply { jzvd.getLocationInWindow(this) }[1]
        val vab = vat + mCH
        // Relies on the numeric order of the Jzvd state constants: states above NORMAL and up to
        // PLAYING count as active.
        if (jzvd.state != Jzvd.STATE_NORMAL && jzvd.state <= Jzvd.STATE_PLAYING) {
            val outMetrics = resources.displayMetrics
            val screenHeight = outMetrics.heightPixels

            // Pauses once more than half the player is past the toolbar or past the screen bottom.
            // Example: with a 150 px toolbar, a 400 px player and a 2000 px screen, it pauses when
            // the top is above -50 or the bottom is below 2200.
            if (vat < mCoTH - mCH / 2 || vab > screenHeight + mCH / 2) {
                goOnPlayOnPause()
            }
        }
    }

    /**
     * 标题导航及导航对应的全部内容
     */
    private fun createTabs(movie: MovieResult.MovieBean, recommends: ArrayList<MovieResult.MovieBean>?) {

        // Rebuilt from scratch on every recommendations emission. The order is similar (only when
        // present), comments (always), then highlights (only when present).
        tabFragments.clear()
        tabTags.clear()
        // 猜你喜欢推荐，需先判断，没值不显示
        if (!recommends.isNullOrEmpty()) {
            val title = getString(R.string.detail_nav_similar_recommendations)
            tabTags.add(title)
            tabFragments.add(DetailNavSimilarFragment.newInstance(recommends))
        }
        // The comment tab is at index 0, or at index 1 when the similar tab comes first. The
        // comment-count listener below captures this index.
        val commentNavIndex = tabTags.size
        val commentStr =
            String.format(getString(R.string.detail_nav_film_comment), movie.commentTotal.commentConversion())
        tabTags.add(commentStr)
        tabFragments.add(DetailNavCommentsFragment.newInstance(movie.id))
        // 预告&精彩，再判断，没值不显示
        if (!viewModel.moduleStopPlay && !movie.titbits.isNullOrEmpty()) {
            val title = getString(R.string.detail_nav_trailer_and_highlights)
            tabTags.add(title)
            // Kept in a field so checkHighlightPlayerVisibility can test whether this tab is
            // resumed.
            detailNavHighlightsFragment = DetailNavHighlightsFragment.newInstance(movie.id, ArrayList(movie.titbits!!))
            tabFragments.add(detailNavHighlightsFragment!!)
        }

        val navigator = CommonNavigator(this@FilmDetailActivity)
        navigator.scrollPivotX = 0.65f // 导航条滚动
        // The adapter receives the same tabTags list object, so the title edit below only needs a
        // notifyDataSetChanged to show.
        val detailNavigatorAdapter = DetailNavigatorAdapter(tabTags)
        navigator.adapter = detailNavigatorAdapter
        // Rewrites the comment tab's title with the new total, formatted by commentConversion the
        // same way as the initial title.
        LiveEventBus.get<Long>("movie_comment_num_changed").observe(this@FilmDetailActivity) { total ->
            LogUtil.e("MOVIE_COMMENT_NUM_CHANGED====$total")
            val title = String.format(getString(R.string.detail_nav_film_comment), total.commentConversion())
            tabTags[commentNavIndex] = title
            detailNavigatorAdapter.notifyDataSetChanged()
        }
        binding.miDetailTitleTabs.navigator = navigator
        mFragmentContainerHelper.attachMagicIndicator(binding.miDetailTitleTabs)
        // Selects tab 0 without animation, shows its fragment, and only then clears isInitTabs so
        // that later switches are reported.
        mFragmentContainerHelper.handlePageSelected(0, false)
        changeFragmentByIndex(0)
        isInitTabs = false
    }

    private fun setDetailCoverVisibility(visibility: Int) {
        LogUtil.e("setDetailCoverVisibility:$visibility")
        // The cover views and the player are mutually exclusive. INVISIBLE, not GONE, keeps the
        // player's laid-out height, which the app bar listener's playerHeight > 0 check depends
        // on.
        binding.sdvDetailCover.visibility = visibility
        binding.backCover.visibility = visibility
        binding.vDetailCoverShadows.visibility = visibility
        if (visibility == View.VISIBLE) {
            dpPlayer.visibility = View.INVISIBLE
        } else {
            dpPlayer.visibility = View.VISIBLE
        }
    }

    private fun resetSpeedList() {
        for (item in speedList) {
            // Matches the entry by its label text, so the entry shown as "1.0x" becomes the only
            // selected speed.
            item.selected = item.text == "1.0x"
        }
    }

    private fun pausePlayer() {
        val jzvd = Jzvd.CURRENT_JZVD
        // Only the detail player is paused here. A current highlight player is left alone.
        if (jzvd == dpPlayer) {
            goOnPlayOnPause()
        }
    }

    private fun resumePlayer() {
        // Does nothing while casting, or while the cover is shown, because then the player is
        // hidden.
        if (viewModel.isCastScreen) return
        if (binding.sdvDetailCover.visibility == View.GONE) {
            val jzvd = Jzvd.CURRENT_JZVD
            if (jzvd == dpPlayer) {
                // JZUtils.SYSTEM_UI is saved before goOnPlayOnResume and written back afterwards,
                // so resuming leaves the stored flags unchanged.
                var saveSystemUI = JZUtils.SYSTEM_UI
                Jzvd.goOnPlayOnResume()
                JZUtils.SYSTEM_UI = saveSystemUI
            } else if (dpPlayer.jzDataSource != null) {
                // A screen recreated on a configuration change keeps its view model's hidden cover,
                // but its new player has nothing to play until the film is loaded again.
                dpPlayer.startVideo()
            }
        }
    }

    internal fun hideToast() {
        dpPlayer.hideToast()
    }

    private fun playerToast(content: CharSequence, delay: Long = 4000) {
        // Toasts are shown only in fullscreen and are dropped otherwise. The default delay is
        // 4000.
        if (dpPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
            dpPlayer.playToast(content, delay)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Entering landscape hides the cover so the player shows, and dismisses any open download
        // sheet.
        if (DeviceUtils.isLand(this)) {
            // 横屏
            setDetailCoverVisibility(View.GONE)
            bottomDownloadDialogFragment?.let {
                if (it.isVisible) it.dismiss()
            }
        } else {
            // 竖屏
            val isCastScreen = viewModel.isCastScreen
            // Returning to portrait brings the cover back and pauses, except while casting or
            // playing a trailer.
            if (!isCastScreen && !viewModel.isTrailer) {
                setDetailCoverVisibility(View.VISIBLE)
                goOnPlayOnPause()
            }
            if (!viewModel.isTrailer) {
                // currentPositionWhenPlaying is in milliseconds, so history is saved in whole
                // seconds. Example: 95400 becomes 95.
                viewModel.saveWatchHistory((dpPlayer.currentPositionWhenPlaying / 1000).toInt())
                viewModel.stopTimer()
            }
            val realTimeEpisode = viewModel.getRealTimeEpisode()
            // The episode strip is synced here because the episodeLiveData observer ignores
            // updates in landscape. A negative index means there is nothing to sync.
            if (realTimeEpisode.index < 0) return
            // The strip scrolls only when the highlighted episode changed, then the selection is
            // applied.
            if (videoAdapter?.getEpisodeIndex() != realTimeEpisode.index) {
                binding.rvDetailDramas.scrollToPosition(realTimeEpisode.index)
            }
            videoAdapter?.setEpisode(realTimeEpisode)
        }
    }

    private fun initListener() {
        binding.tvDetailShare.click {
            clickShareWithPermissionCheck()
        }
        binding.tvDetailDownload.click {
            clickDownloadWithPermissionCheck()
        }
        binding.llSelectMore.click {
            // Only movieType 3 is passed to the sheet as the variety-show flag.
            val varietyShowType = viewModel.movie.movieType == 3
            // episodes must be non-null, or this throws.
            BottomSelectEpisodesFragment.newInstance().show(
                supportFragmentManager, viewModel.movie.episodes!!, varietyShowType,
                viewModel.movie.title, viewModel.movie.updateDescription,
                object : BottomSelectEpisodesFragment.SelectEpisodeListener {
                    // Only the position is used. The episode argument is ignored.
                    override fun selectEpisode(episode: Int, position: Int) {
                        viewModel.playEpisode(position)
                    }
                })
        }
        // A logged-in user acts directly. Otherwise the action goes through the permission
        // wrapper, and onPermissionDenied then sends the user to LoginActivity.
        binding.tvDetailFilmList.click {
            if (viewModel.isLogin()) {
                viewModel.selectLibState(this)
            } else {
                clickLibraryWithPermissionCheck()
            }
        }
        binding.tvDetailLike.click {
            if (viewModel.isLogin()) {
                viewModel.likeClick(this)
            } else {
                clickLikeWithPermissionCheck()
            }
        }

        binding.ivEditCommentBtn.click {
            clickCommentWithPermissionCheck()
        }

    }

    private fun setActorsView(list: List<MovieResult.ActorBean>) {
        // An empty list hides the actor row. Otherwise the layout manager, decoration and adapter
        // are set again on each call.
        if (list.isNotEmpty()) {
            // 初始化表演者列表
            binding.rvDetailActors.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL, false
            )
            binding.rvDetailActors.setItemDecoration(
                HorizontalItemDecoration(
                    Utils.dp2px(12f).toInt(),
                    Utils.dp2px(8f).toInt()
                )
            )
            val adapter = FilmStarDetailClassificationAdapter(list)
            binding.rvDetailActors.adapter = adapter
            binding.rvDetailActors.visibility = View.VISIBLE


            adapter.itemClick { _, _, position ->
                val starBean = list[position]
                CharacterTopicActivity.open(this, starBean.id)
                UMEventUtil.FilmDetailActivityEvent(6)
            }
        } else {
            binding.rvDetailActors.visibility = View.GONE
        }
    }

    private fun initViewByData(movie: MovieResult.MovieBean) {
        // The horizontal cover is preferred, and the vertical one is used when it is null.
        binding.sdvDetailCover.loadCommonNet(this, movie.coverHorizontalImage ?: movie.coverVerticalImage, null, 375)
        binding.tvTitle.text = movie.title

        // 填入标题和原名
        val ss = SpannableStringBuilder(movie.title)

        val originalTitle = movie.originalTitle
        if (!originalTitle.isNullOrBlank()) {
            val textPaint1 = TextPaint()
            // Both paints use 20 sp converted to pixels, plus 0.5 for rounding. The limit is the
            // screen width minus 12 dp on each side.
            textPaint1.textSize = 20f * resources.displayMetrics.scaledDensity + 0.5f
            val textWidth1: Float = Layout.getDesiredWidth(movie.title, textPaint1)

            val textPaint2 = TextPaint()
            textPaint2.textSize = 20f * resources.displayMetrics.scaledDensity + 0.5f
            val textWidth2: Float = Layout.getDesiredWidth(originalTitle, textPaint2)

            val start = ss.length
            // Example: a 1080 px screen at density 3 gives a limit of 1008; a title 600 px wide
            // and an original title 500 px wide add up to 1100, so the original title moves to its
            // own line. Otherwise two spaces separate them.
            if (textWidth1 + textWidth2 > resources.displayMetrics.widthPixels - (12 * resources.displayMetrics.density).toInt() * 2
            ) {
                ss.append("\n${originalTitle}")
            } else {
                ss.append("  ${originalTitle}")
            }
            val end = ss.length
            // Both spans cover the separator plus the original title, which turns it grey at 60 %
            // size.
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.grey_detail_vendor)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvDetailTitle.maxWidth = resources.displayMetrics.widthPixels - (12 * resources.displayMetrics.density).toInt() * 2
        binding.tvDetailTitle.text = ss
        // 填入标志视图，如果有写标签 honorTag ，需要查看 tvDetailTitle 是不是换行了，换行需要把标志移到下方换行显示
        if (movie.honorTag != null) {
            binding.tvDetailHonorTag.text = movie.honorTag!!.description
            binding.tvDetailHonorTag.visibility = View.VISIBLE

            // The measured width is compared with the full screen width, not the margin-reduced
            // limit. When it is wider, the holder takes tvDetailHonorTag through setContentId;
            // when it is narrower, the holder's top margin is set to 0.
            val textWidth1: Float = binding.tvDetailTitle.paint.measureText(ss, 0, ss.length)
            val textWidth2: Float = binding.tvDetailHonorTag.paint.measureText(movie.honorTag!!.description)

            if (textWidth1 + textWidth2 > resources.displayMetrics.widthPixels) {
                binding.phDetailHonorTagHolder.setContentId(R.id.tvDetailHonorTag)
            } else {
                val mLayoutParams = binding.phDetailHonorTagHolder.layoutParams as ConstraintLayout.LayoutParams
                mLayoutParams.topMargin = 0
            }
        }
        // Builds the meta line as score / countries / year / tags. Example: score 8.46, one
        // country, a 2020 publish time and one tag give "8.5 / <country> / 2020 / <tag>". Without
        // a score the line starts with " / ".
        val sb = SpannableStringBuilder()

        if (movie.score != null) {
            val score = movie.score!!
            val scoreStr = String.format("%.1f", score)

            sb.append(scoreStr)
            sb.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.yellow_nav_text_selected)),
                0,
                scoreStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        movie.countries?.let { it ->
            for (item in it) {
                sb.append(" / $item")
            }
        }
        movie.publishTime?.let {
            // Formats publishTime with the device's default locale and time zone.
            val time = SimpleDateFormat("yyyy").format(it)
            sb.append(" / $time")
        }
        movie.tags?.let { tags ->
            for (item in tags) {
                sb.append(" / $item")
            }
        }
        binding.tvDetailTags.text = sb

        val detailFilmIntroductionWrapper = TextViewSuffixWrapper(binding.tvDetailIntroduction)

        // briefIntroduction must be non-null, or the !! throws.
        detailFilmIntroductionWrapper.setMainContent(movie.briefIntroduction!!)
        detailFilmIntroductionWrapper.setCollapseSuffix("..." + getString(R.string.detail_film_expand) + " [icon]")
        detailFilmIntroductionWrapper.setExpandSuffix(getString(R.string.detail_film_collect) + " [icon]")
        detailFilmIntroductionWrapper.setIconTag("[icon]")
        val collapseSuffix = detailFilmIntroductionWrapper.collapseSuffix
        if (collapseSuffix != null) {
            // The colour and click start at 3, so the leading "..." stays plain and only the
            // expand label and icon react.
            detailFilmIntroductionWrapper.suffixColor(
                true,
                3,
                collapseSuffix.length,
                R.color.grey_detail_select_tv,
                R.drawable.ic_show_more
            ) {
                // Each suffix acts only in the matching state: the collapse suffix expands, and
                // the expand suffix collapses.
                if (detailFilmIntroductionWrapper.isCollapsed) {
                    detailFilmIntroductionWrapper.expand()
                }
            }
        }
        val expandSuffix = detailFilmIntroductionWrapper.expandSuffix
        if (expandSuffix != null) {
            detailFilmIntroductionWrapper.suffixColor(false, 0, expandSuffix.length, R.color.grey_detail_select_tv, R.drawable.ic_hide_more) {
                if (!detailFilmIntroductionWrapper.isCollapsed) {
                    detailFilmIntroductionWrapper.collapse()
                }
            }
        }
        val transition = detailFilmIntroductionWrapper.transition
        if (transition != null) {
            transition.setDuration(300L)
        }
        // The introduction starts collapsed.
        detailFilmIntroductionWrapper.collapse(false)

        // With no episodes, the player's part selector and the whole episode section are hidden.
        if (movie.episodes.isNullOrEmpty()) {
            dpPlayer.showSelectPart = false
            binding.tvDetailSelectLabel.visibility = View.GONE
            binding.tvDetailSelectSubLabel.visibility = View.GONE
            binding.rvDetailDramas.visibility = View.GONE
        } else {
            // Types 1 and 3 get a tv or album label, an episode total and the update text, and
            // they show the "more" button. Type 2 gets the movie label with an empty sub-label.
            // Any other type leaves the label text unchanged.
            when (val movieType = movie.movieType) {
                1, 3 -> {
                    // 选集
                    binding.tvDetailSelectLabel.text =
                        getString(if (movieType == 1) R.string.detail_select_tv else R.string.detail_select_album)
                    val sbSub = StringBuilder()
                    sbSub.append(String.format(getString(R.string.detail_total_episode), movie.totalNumber))
                    movie.updateDescription?.let { updateDescription ->
                        sbSub.append(" $updateDescription")
                    }
                    binding.tvDetailSelectSubLabel.text = sbSub
                    binding.llSelectMore.visibility = View.VISIBLE

                }
                2 -> {
                    binding.tvDetailSelectLabel.text = getString(R.string.detail_select_movie)
                    binding.tvDetailSelectSubLabel.text = ""
                }
            }
            binding.rvDetailDramas.layoutManager = LinearLayoutManager(this@FilmDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            binding.rvDetailDramas.setItemDecoration(HorizontalItemDecoration(Utils.dp2px(12f).toInt(), Utils.dp2px(3f).toInt()))

            videoAdapter?.setMovieType(movie.movieType)
            // A mutable copy of the episode list is handed to the adapter.
            videoAdapter?.setList(movie.episodes?.toMutableList())
            videoAdapter?.itemClick { _, _, position ->
                videoAdapter?.setEpisode(EpisodeSelectedData(position, 0L, 0))
                viewModel.playEpisode(position)
            }

            // The observer is registered when the data arrives and skips null and landscape
            // updates. onConfigurationChanged catches up when the device turns back to portrait.
            viewModel.episodeLiveData.observe(this@FilmDetailActivity) {
                if (it == null || DeviceUtils.isLand(this)) return@observe
                videoAdapter?.setEpisode(it)
                binding.rvDetailDramas.scrollToPosition(it.index)
            }

            dpPlayer.showSelectPart = true
            binding.tvDetailSelectLabel.visibility = View.VISIBLE
            binding.tvDetailSelectSubLabel.visibility = View.VISIBLE
            binding.rvDetailDramas.visibility = View.VISIBLE

            // A type 2 movie with at most one episode hides the section again after it was shown
            // above.
            if (movie.movieType == 2 && movie.episodes!!.size <= 1) {
                dpPlayer.showSelectPart = false
                binding.tvDetailSelectLabel.visibility = View.GONE
                binding.tvDetailSelectSubLabel.visibility = View.GONE
                binding.rvDetailDramas.visibility = View.GONE
            }
        }
        binding.llStarPlayBtn.visibility = View.VISIBLE
        // Without a main video, the button is disabled and shows "coming soon". The date is added
        // only when publishTime is later than the current time adjusted by
        // AndroidHttpConfig.differenceTime, formatted as MM.dd.
        if (viewModel.hasMainVideo) {
            binding.llStarPlayBtn.isEnabled = true
            binding.tvStartPlayText.visibility = View.VISIBLE
            binding.tvComingSoonText.visibility = View.GONE
        } else {
            binding.llStarPlayBtn.isEnabled = false
            binding.tvStartPlayText.visibility = View.GONE
            binding.tvComingSoonText.visibility = View.VISIBLE
            movie.publishTime?.let {
                if (it > System.currentTimeMillis() + AndroidHttpConfig.differenceTime) {
                    val time = SimpleDateFormat("MM.dd").format(it)
                    binding.tvComingSoonText.text = getString(R.string.player_coming_soon) + "(" + time + ")"
                }
            }
        }
        binding.llStarPlayBtn.click {
            viewModel.clickPlayBtn()
        }

        if (!viewModel.isCastScreen) {
            val episodeId = intent.getLongExtra(EPISODE_ID, 0)
            val currentPosition = intent.getLongExtra(CURRENTPOSITION, 0)
            // The intent position is in milliseconds and is passed in seconds. Example: 90000
            // becomes 90. When initEpisodeByAppoint returns false, the episode comes from watch
            // history instead.
            var needHistory = !viewModel.initEpisodeByAppoint(episodeId, (currentPosition / 1000).toInt())
            if (needHistory) viewModel.initEpisodeByHistory()
            // A full-screen open plays at once, or waits for initHistoryData when the history has
            // to be loaded first. A normal open plays the trailer unless playback is stopped.
            if (intent.getBooleanExtra(IS_FULL, false)) {
                // 是否需要播放历史记录
                if (needHistory) {
                    viewModel.initHistoryData.observe(this) {
                        viewModel.playEpisode()
                    }
                } else {
                    viewModel.playEpisode()
                }
            } else {
                if (!viewModel.moduleStopPlay) {
                    viewModel.playTrailer()
                }
            }
        }
        // moduleStopPlay hides every play and episode control and the download button.
        // moduleDownloadFunc hides only the download button.
        if (viewModel.moduleStopPlay) {
            binding.llStarPlayBtn.visibility = View.GONE
            binding.tvDetailSelectLabel.visibility = View.GONE
            binding.tvDetailSelectSubLabel.visibility = View.GONE
            binding.llSelectMore.visibility = View.GONE
            binding.rvDetailDramas.visibility = View.GONE
            dpPlayer.setModuleStopPlay(true)
            binding.tvDetailDownload.visibility = View.GONE
        }
        if (viewModel.moduleDownloadFunc) {
            binding.tvDetailDownload.visibility = View.GONE
        }
    }

    private val jzVideoListener = object : LocalPlayer.JzVideoListener {
        override fun onProgressChanged(position: Int, duration: Int) {
            //剧集 跳转到片尾时间时 发送skipCancelTip的toast
            if (viewModel.movie.movieType != 2) {
                val episode = viewModel.episode ?: return
                val endingTime = episode.episodeEndingTime
                if (endingTime != null && endingTime > 0) {
                    if (position == endingTime - 5) {
                        if (viewModel.isSkipEnd) {
                            playerToast(viewModel.createCancelSkipToast(this@FilmDetailActivity, false), 6000)
                        } else {
                            playerToast(viewModel.createSkipToast(this@FilmDetailActivity, false, episode), 6000)
                        }
                    }
                    //是否勾选自动跳过，是否到达跳转时间
                    if (viewModel.isSkipEnd && position == endingTime) {
                        viewModel.playNextEpisode()
                    }
                }
            }
            if (!viewModel.isTrailer) {
                //拉取并显示弹幕
                if (position == 0 || position % 300 == 290) {
                    viewModel.getBulletComments((position + 10) / 300, 300)
                }
                if (viewModel.bulletCommentsMap.isNotEmpty()) {
                    // Adds the bullet comments keyed by this exact position, if any exist.
                    viewModel.bulletCommentsMap[position]?.let { dpPlayer.addDanmaku(it) }
                }
            }
        }

        override fun onStateStop() {
            viewModel.playerStopState(true)
        }

        override fun onStatePlaying() {
            viewModel.playerStopState(false)
        }

        // Outside trailers, non-movie types move to the next episode, and the recommendation panel
        // shows when playNextEpisode reports that the last episode has been reached. The local
        // history is deleted whatever the type.
        override fun onStateComplete() {
            val movie = viewModel.movie
            if (!viewModel.isTrailer) {
                // 非电影类型时自动播放下一集
                if (movie.movieType != 2) {
                    val isOver = viewModel.playNextEpisode()
                    if (isOver) {
                        dpPlayer.showRecommend(true)
                    }
                }
            }
            viewModel.deleteLocalHistory()
        }

        override fun onQuitCastScreen(currentPosition: Long) {
            // In fullscreen, the episode resumes at the position the cast stopped at. In normal
            // screen, only the cover comes back.
            if (dpPlayer.screen == JzvdStd.SCREEN_FULLSCREEN) {
                viewModel.playEpisode(null, currentPosition, true)
            } else {
                setDetailCoverVisibility(View.VISIBLE)
            }
        }

        override fun selectPartsClick() {
            // 选择分集
            viewModel.selectDownload(this@FilmDetailActivity, true)
            val episodes = viewModel.movie.episodes ?: return
            for (i in 0 until episodes.size) {
                // Marks only the episode at viewModel.episodeIndex as selected before the list is
                // shown.
                episodes[i].isSelected = i == viewModel.episodeIndex
            }

            val adapter: BaseQuickAdapter<*, *>
            if (viewModel.movie.movieType != 1) {
                val list = episodes.toMutableList()
                val popWindow = PlayerFilmSelectPopWindow(this@FilmDetailActivity)

                // More than 100 entries are split into groups, with labels worked out from each
                // group's size. Example: a third group of 50 items is labelled "201-250".
                adapter = if (list.size > 100) {
                    val groups: MutableList<BaseNode> =
                        ListUtil.averageAssignFixLength(list, 100).mapIndexed { index, group ->
                            RootNode(
                                (index * 100 + 1).toString() + "-" + (index * 100 + group.size).toString(),
                                group.mapTo(ArrayList<BaseNode>()) { ItemNode(it) }
                            )
                        }.toMutableList()
                    FilmDetailSelectAdapter(groups) { episode ->
                        viewModel.playEpisode(list.indexOf(episode))
                        popWindow.dismiss()
                    }
                } else {
                    SelectFilmAdapter(list)
                }
                popWindow.show(adapter, dpPlayer)
                // Only the flat adapters get this click handler. The grouped ones handle clicks
                // through their constructor lambda.
                if (adapter is SelectFilmAdapter) {
                    adapter.itemClick { _, _, position ->
                        viewModel.playEpisode(position)
                        popWindow.dismiss()
                    }
                }
            } else {
                val list = episodes.toMutableList()
                val popWindow = PlayerEpisodeSelectPopWindow(this@FilmDetailActivity)

                adapter = if (list.size > 100) {
                    val groups: MutableList<EpisodeExpBean> =
                        ListUtil.averageAssignFixLength(list, 100).mapIndexed { index, group ->
                            EpisodeExpBean(
                                (index * 100 + 1).toString() + "-" + (index * 100 + group.size).toString(), group
                            )
                        }.toMutableList()
                    FilmDetailSelectEpisode2Adapter(groups) { episode ->
                        viewModel.playEpisode(list.indexOf(episode))
                        popWindow.dismiss()
                    }
                } else {
                    EpisodeAdapter(list)
                }
                popWindow.show(viewModel.movie.title, adapter, dpPlayer)
                if (adapter is EpisodeAdapter) {
                    adapter.itemClick { _, _, position ->
                        viewModel.playEpisode(position)
                        popWindow.dismiss()
                    }
                }
            }
        }

        override fun speedClick() {
            val speedAdapter = SpeedAdapter(speedList)
            val popWindow = PlayerRightSelectPopWindow(this@FilmDetailActivity, speedAdapter)
            popWindow.showAtLocation(dpPlayer, Gravity.TOP or Gravity.END, 0, 0)

            speedAdapter.itemClick { _, _, position ->
                val item = speedList[position]
                // Clears every entry before selecting the tapped one, so exactly one speed stays
                // selected. Then the speed is applied, the toast shows and the popup closes.
                for (index in speedList.indices) {
                    speedList[index].selected = false
                }
                item.selected = true
                dpPlayer.setSpeed(item.speed)
                playerToast(viewModel.createSpeedToast(this@FilmDetailActivity, item))
                popWindow.dismiss()
            }
            UMEventUtil.PlayerWindowEvent(3)
        }

        override fun playMainFilm() {
            if (!viewModel.moduleStopPlay) {
                viewModel.playEpisode()
            }
        }

        override fun throwingScreenClick() {
            // 投屏
            val isCastScreen = viewModel.isCastScreen
            // isCastScreen is read when the popup is built and passed to castScreen with the
            // device the user picked.
            val popWindow = CastScreenPopWindow(this@FilmDetailActivity) {
                viewModel.castScreen(this@FilmDetailActivity, it, isCastScreen)
            }
            popWindow.showAtLocation(dpPlayer, Gravity.START or Gravity.TOP, 0, 0)
            UMEventUtil.PlayerWindowEvent(1)
        }

        override fun clarity() {
            var hasSelected = false
            val clarityList = viewModel.episode?.videos
            clarityList?.let { list ->
                for (item in list) {
                    if (item.isSelected == true) {
                        hasSelected = true
                    }
                }
                // When no video is selected, resolutionIndex becomes the selection. It must be
                // non-null and inside the list.
                if (!hasSelected) {
                    // 如果没有选中的，就默认选中 resolutionIndex
                    val definitionMap = LinkedHashMap<String, String>()
                    for (video in list) {

                        video.resolutionDescription?.let { definitionMap[it] = "" }
                        video.isSelected = false
                    }
                    val index = viewModel.resolutionIndex!!
                    list[index].isSelected = true
                }

                if (DeviceUtils.isLand(this@FilmDetailActivity)) {
                    val adapter = ClarityAdapter(list.toMutableList())
                    val popWindow = PlayerRightSelectPopWindow(this@FilmDetailActivity, adapter)
                    popWindow.showAtLocation(dpPlayer, Gravity.TOP or Gravity.END, 0, 0)
                    adapter.itemClick { _, _, position ->
                        viewModel.onChangeClarity(position)
                        popWindow.dismiss()
                    }
                } else {
                    // The portrait sheet reads state, so state is set to 1 for the selected video
                    // and 0 for the others. Both paths hand the tapped position to
                    // onChangeClarity.
                    for (item in list) {
                        item.state = if (item.isSelected == true) 1 else 0
                    }
                    val frg = BottomSelectDefinitionFragment.newInstance()
                    frg.show(supportFragmentManager, list.toMutableList()) { _, _, position ->
                        viewModel.onChangeClarity(position)
                        frg.dismiss()
                    }
                }
            }
            UMEventUtil.PlayerWindowEvent(5)
        }

        override fun replayClick(currentPosition: Long) {
            // A replay restarts the trailer or the episode at the given position.
            if (viewModel.isTrailer) {
                viewModel.playTrailer(currentPosition, true)
            } else {
                viewModel.playEpisode(null, currentPosition, true)
            }
        }

        override fun sendBulletComment(text: String) {
            UMEventUtil.PlayerWindowEvent(2)
            // The bullet comment is sent with the playback position in seconds.
            viewModel.sendBulletComment(text, dpPlayer.currentPositionWhenPlaying / 1000)
        }

        override fun shareClick() {
            val popWindow = PlayerSharePopWindow(this@FilmDetailActivity)
            popWindow.show(
                this@FilmDetailActivity, dpPlayer,
                lifecycleScope, viewModel.movie.coverVerticalImage, viewModel.movie.title,
                viewModel.movie.briefIntroduction, viewModel.movieId
            )
            // Sharing from the popup goes through the same permission wrapper as the share button.
            popWindow.setOnShareListener {
                this@FilmDetailActivity.clickShareWithPermissionCheck()
            }
        }

        override fun isLock() {
            UMEventUtil.PlayerWindowEvent(4)
        }

        override fun onLogin() {
            // Fullscreen is left first, and one-key login starts 1000 ms later. In normal screen,
            // login starts at once.
            if (dpPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
                dpPlayer.gotoNormalScreen()
                dpPlayer.postDelayed({
                    LoginModelModel.instance.oneKeyLogin(this@FilmDetailActivity)
                }, 1000)
            } else {
                LoginModelModel.instance.oneKeyLogin(this@FilmDetailActivity)
            }
        }

        override fun backClick() {
            binding.dpPlayer.clickBack()
        }

        override fun onKeyBoardOpen() {
            pausePlayer()
        }

        override fun onKeyBoardClose() {
            // Playback resumes after the keyboard closes only when the screen is resumed and the
            // player is still on screen.
            if (viewModel.isResumed == true && isPlayerOnScreen) {
                resumePlayer()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared before pausing, so a keyboard-close event arriving now will not
        // resume playback.
        viewModel.isResumed = false
        viewModel.watchTimePause()
        pausePlayer()
        dpPlayer.onPause()
        dpPlayer.stopBrandsVideo()
    }

    override fun onRestart() {
        super.onRestart()
        dpPlayer.restartBrandsVideo()
    }

    override fun onResume() {
        // resumePlayer runs before super.onResume, and isResumed is set only afterwards.
        resumePlayer()
        super.onResume()
        viewModel.isResumed = true
        viewModel.watchTimePause()
        dpPlayer.onResume()
    }

    override fun onBackPressed() {
        // When the detail player is current, Jzvd handles back first, for example to leave
        // fullscreen, and the activity stays open if it did.
        if (Jzvd.CURRENT_JZVD == dpPlayer && Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityList.remove(this)
        dpPlayer.release()
        // The last detail screen releases every player. Otherwise only this screen's player is
        // reset and removed from the global current slot and CONTAINER_LIST, so the players of the
        // remaining screens keep going.
        if (activityList.isEmpty()) {
            Jzvd.releaseAllVideos()
        } else {
            dpPlayer.reset()
            if (Jzvd.CURRENT_JZVD == dpPlayer) {
                Jzvd.CURRENT_JZVD = null
            }
            Jzvd.CONTAINER_LIST.remove(dpPlayer)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which calls the granted, denied or
        // never-ask method.
        this@FilmDetailActivity.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 需要申请的权限
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun clickLike() {
        viewModel.likeClick(this@FilmDetailActivity)
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun clickLibrary() {
        viewModel.selectLibState(this@FilmDetailActivity)
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun clickDownload() {
        UMEventUtil.FilmDetailActivityEvent(5)
        viewModel.selectDownload(this@FilmDetailActivity)
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun clickComment() {
        viewModel.openComment(this)
    }

    /**
     * 需要申请的权限
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun clickShare() {
        UMEventUtil.FilmDetailActivityEvent(4)
        ShareFragment.newInstance().show(
            supportFragmentManager,
            viewModel.movie.coverVerticalImage,
            viewModel.movie.title,
            viewModel.movie.briefIntroduction,
            viewModel.movieId,
            3
        )
    }

    /**
     * 需要申请的权限
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun downloadClick(type: Int, bean: MutableList<MovieResult.EpisodeBean>) {
        when (type) {
            DOWNLOAD_START -> {
                if (!viewModel.moreLanguageFilm) {
                    val frb = BottomFilmDownloadFragment.newInstance()
                    frb.show(
                        supportFragmentManager,
                        bean,
                        object : BottomFilmDownloadFragment.BottomFilmDownloadListener {
                            override fun download(
                                videoBean: MovieResult.VideoBean,
                                containerLayout: FrameLayout?,
                                avatar: ImageView,
                                imgDownload: ImageView
                            ) {
                                // The film sheet may pass a null container, but the !! requires it
                                // to be non-null here.
                                viewModel.downloadFilm(this@FilmDetailActivity, videoBean, containerLayout!!, avatar, imgDownload)
                            }
                        })
                    bottomDownloadDialogFragment = frb
                } else {
                    val frb = BottomFilmLanguageDownloadFragment.newInstance()
                    frb.show(
                        supportFragmentManager,
                        bean,
                        object : BottomFilmLanguageDownloadFragment.BottomFilmDownloadListener {
                            override fun download(
                                videoBean: MovieResult.VideoBean,
                                episodeBean: MovieResult.EpisodeBean,
                                containerLayout: FrameLayout?,
                                avatar: ImageView,
                                imgDownload: ImageView
                            ) {
                                viewModel.downloadEpisodes(this@FilmDetailActivity, videoBean, episodeBean, containerLayout!!, avatar, imgDownload)
                            }
                        })
                    bottomDownloadDialogFragment = frb
                }
            }

            DOWNLOAD_RESTART -> {
                val frb = BottomEpisodesDownloadFragment.newInstance()
                frb.show(supportFragmentManager, bean, viewModel.varietyShowType, viewModel.movie.title,
                    object : BottomEpisodesDownloadFragment.BottomEpisodesDownloadListener {
                        override fun download(
                            videoBean: MovieResult.VideoBean,
                            episodeBean: MovieResult.EpisodeBean,
                            containerLayout: FrameLayout,
                            avatar: ImageView,
                            imgDownload: ImageView
                        ) {
                            viewModel.downloadEpisodes(this@FilmDetailActivity, videoBean, episodeBean, containerLayout, avatar, imgDownload)
                        }
                    })
                bottomDownloadDialogFragment = frb

            }
        }
    }

    /**
     * 设置权限申请内容弹窗
     * 作用是可以提前告知用户，比如：为什么需要获取设备信息权限，并且可以在用户回答前就说明请求权限的原因。
     * @param request [PermissionRequest]
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationalePermission(request: PermissionRequest) {
        CommonDialogFragment.newInstance().show(
            supportFragmentManager,
            getString(R.string.permission_tip1),
            object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    request.cancel()
                }
            },
            object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    request.proceed()
                }
            },
            null,
            getString(R.string.permission_show),
        )
    }

    /**
     * 设置拒绝权限申请弹窗
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onPermissionDenied() {
        // A logged-in user sees a toast. Otherwise the login screen opens.
        if (viewModel.isLogin()) {
            toast(getString(R.string.permission_denied))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * 设置权限申请被拒并且不再询问的弹窗
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onPermissionNeverAskAgain() {
        CommonDialogFragment.newInstance().show(
            supportFragmentManager,
            getString(R.string.permission_tip1),
            object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    if (viewModel.isLogin()) {
                        this@FilmDetailActivity.toast(getString(R.string.permission_denied))
                    } else {
                        startActivity(Intent(this@FilmDetailActivity, LoginActivity::class.java))
                    }
                }
            },
            object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    // Opens this app's details page in system settings, where the permission can
                    // be granted by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", AppUtils.getPackageName(this@FilmDetailActivity), null)
                    intent.data = uri
                    startActivity(intent)
                }
            },
            null,
            getString(R.string.permission_setting)
        )
    }

    /**
     * tags is the activity's tabTags list object, so renaming a title there and calling
     * notifyDataSetChanged updates the bar.
     */
    inner class DetailNavigatorAdapter(val tags: List<String>) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return tags.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator {
            val indicator = MyLinePagerIndicator(context)
            // In exact mode, the underline is 55 dp wide, 2 dp high and 3 dp off the bottom, with
            // a yellow gradient.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
            indicator.setLineHeight(UIUtil.dip2px(context, 2.0).toFloat())
            indicator.setLineWidth(UIUtil.dip2px(context, 55.0).toFloat())
            indicator.setRoundRadius(UIUtil.dip2px(context, 2.0).toFloat()) // 栏目下划线区域圆角
            indicator.setStartInterpolator(DecelerateInterpolator()) // 设置展开式动画的加速插值器，决定开始展开时的加速度曲线
            indicator.setEndInterpolator(DecelerateInterpolator(3.0f)) // 设置展开式动画的减速插值器，决定结束展开时的减速度曲线
            indicator.setColors(
                resources.getColor(R.color.yellow_nav_text_selected),
                resources.getColor(R.color.yellow_indicator_end)
            ) // 设置栏目下划线颜色
            indicator.setGradientColors(
                getCompatColor(R.color.yellow_indicator_start),
                getCompatColor(R.color.yellow_indicator_end)
            ) // 导航条渐变色设置
            indicator.setYOffset(UIUtil.dip2px(context, 3.0).toFloat())
            return indicator
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.text = tags[index]
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            simplePagerTitleView.normalColor = resources.getColor(R.color.grey_detail_select_tv)
            simplePagerTitleView.selectedColor = resources.getColor(R.color.yellow_nav_text_selected)
            simplePagerTitleView.setPaddingLeftAndRight(Utils.dp2px(12f).toInt())
            simplePagerTitleView.minScale = 1.0f
            // A title click moves the indicator and swaps the shown fragment to the same index.
            simplePagerTitleView.click {
                mFragmentContainerHelper.handlePageSelected(index)
                changeFragmentByIndex(index)
            }
            return simplePagerTitleView
        }
    }
}
