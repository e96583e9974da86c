/*
 * Shows one video feature page: it reads an id from the launching intent, asks the view model to
 * load the feature's header and its film list, and draws them as a zooming header over a grid.
 * Data flows one way: the view model's LiveData streams are bound to views in initObserver, while
 * listeners set up in initListener and initRlv send user actions (collect, share, sort, load more,
 * item tap) back to the view model. Collect and share go through PermissionsDispatcher's generated
 * WithPermissionCheck functions, which call the annotated methods below depending on whether the
 * permissions are granted. initData fixes the call order: id first, then listeners, adapter,
 * observers.
 */
package com.nornelix.daqiandy.ui.videofeature

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.ext.toast
import com.nornelix.base.utils.AppUtils
import com.nornelix.base.utils.DeviceInfoUtils
import com.nornelix.base.utils.DensityUtil
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.VideoFeatureAdapter
import com.nornelix.daqiandy.bean.BottomSelectItemBean
import com.nornelix.daqiandy.bean.CategoryContentBean
import com.nornelix.daqiandy.databinding.ActivityVideoFeatureBinding
import com.nornelix.daqiandy.enum_.RefreshAndMore
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.videofeature.frg.BottomSelectListFragment
import com.nornelix.daqiandy.widgets.CommonDialogFragment
import com.nornelix.daqiandy.widgets.HeadZoomScrollView
import com.nornelix.daqiandy.widgets.player.Utils
import com.nornelix.daqiandy.widgets.recycleviewdivide.GridSpacingItemDecoration
import com.umeng.socialize.UMShareAPI
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * Makes PermissionsDispatcher generate the WithPermissionCheck functions and the two-argument
 * onRequestPermissionsResult used in this class.
 */
@RuntimePermissions
class VideoFeatureActivity :
    BaseMvvmActivity<ActivityVideoFeatureBinding, VideoFeatureViewModel>() {

    override val viewModel by viewModels<VideoFeatureViewModel>()

    /**
     * Assigned only in initRlv; the LiveData observers call it, so initRlv must run before
     * initObserver.
     */
    private lateinit var adapter: VideoFeatureAdapter

    companion object {
        private const val ID = "id"
        /**
         * Returns without doing anything when either argument is null, so callers get no error for
         * a missing id.
         */
        fun open(context: Context?, id: Long?) {
            if (null == context || null == id) return
            Intent(context, VideoFeatureActivity::class.java).apply {
                putExtra(ID, id)
            }.also {
                context.startActivity(it)
            }
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the page can be started from a Context that is not an
         * Activity.
         */
        fun open1(context: Context?, id: Long?) {
            if (null == context || null == id) return
            Intent(context, VideoFeatureActivity::class.java).apply {
                putExtra(ID, id)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context.startActivity(it)
            }
        }
    }

    override fun initData() {
        // Falls back to 0L when the extra is missing.
        viewModel.id = intent.getLongExtra(ID, 0L)
        // The title bar starts fully transparent and fades in as the content scrolls.
        binding.title.root.alpha = 0f
        viewModel.getData()
        initListener()
        initRlv()
        initObserver()
    }

    private fun initListener() {
        binding.title.llBack.click {
            finish()
        }
        binding.title.llCollect.isVisible = true
        binding.title.llShare.isVisible = true
        binding.title.llCollect.click {
            if (viewModel.isLogin()) {
                viewModel.clickCollection(this@VideoFeatureActivity)
            } else {
                // Users who are not logged in go through the permission check; if they deny it,
                // onPermissionDenied sends them to login.
                clickCollectionWithPermissionCheck()
            }
        }
        binding.title.llShare.click {
            showShareWithPermissionCheck()
        }
        //筛选
        val selectList: MutableList<BottomSelectItemBean> = mutableListOf(
            BottomSelectItemBean(
                getString(R.string.video_feature_select_sort),
                1
            ), BottomSelectItemBean(
                getString(R.string.video_feature_select_score),
                2
            ), BottomSelectItemBean(
                getString(R.string.video_feature_select_time),
                3
            ), BottomSelectItemBean(
                getString(R.string.video_feature_select_hot),
                4
            )
        )
        // The sort types 1 to 4 from selectList are passed to the view model as Long.
        binding.tvSelectType.click {
            BottomSelectListFragment.newInstance().show(
                supportFragmentManager, getString(R.string.video_feature_select_type_title), selectList
            ) { fragment, view, selectBean, position ->
                viewModel.queryFilmCategoryContentBySort(selectBean.type.toLong())
            }
        }
        binding.nestSV.setOnScrollListener(object : HeadZoomScrollView.OnScrollListener {
            override fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                // Alpha grows linearly over the first 90dp of scroll, e.g. if dp2px(90f) gives 270
                // and scrollY is 135, alpha is 127 and the title shows at about half opacity; past
                // 90dp it stays at 255.
                var alpha = if (scrollY <= 0) {
                    0
                } else if (scrollY > 0 && scrollY <= Utils.dp2px(90f)) {
                    (scrollY.toDouble() / Utils.dp2px(90f) * 255).toInt()
                } else {
                    255
                }
                binding.title.tvTitle.alpha = alpha / 255f
                binding.title.root.alpha = alpha / 255f
                LogUtil.e("onScroll:$scrollY  $oldScrollY ")
            }

            @SuppressLint("RtlHardcoded")
            override fun scaleZoom(height: Int) {
                // This cast only works while llContent sits directly inside a FrameLayout.
                val params = binding.llContent.layoutParams as FrameLayout.LayoutParams
                if (height > 0) {
                    // Pushes the content down by the header's zoom height on top of the fixed 90dp
                    // offset.
                    params.topMargin = height + topMargin
                } else {
                    params.topMargin = topMargin
                }
                binding.llContent.layoutParams = params
            }

        })
        val scale: Float = resources.getDisplayMetrics().density
        // The base offset of 90dp in pixels, e.g. 180 at density 2; it is set after the listener
        // is registered, so a zoom callback before this line would use 0.
        topMargin = (90 * scale).toInt()
    }

    private var topMargin: Int = 0

    private fun initObserver() {
        viewModel.filmCategoryLiveData.observe(this) {
            binding.tvName.text = it.name
            // Logged-in users get a refresh from the view model; otherwise only the collect state
            // is requested.
            lifecycleScope.launch {
                if (viewModel.isLogin()) {
                    viewModel.refresh()
                } else {
                    viewModel.getCollectState()
                }
            }
            binding.title.tvTitle.text = it.name
            binding.title.tvTitle.visibility = View.VISIBLE
            // Resets the title to transparent so the scroll listener controls when it appears.
            binding.title.tvTitle.alpha = 0f
            it.coverImage?.let { it1 -> binding.imgHead.loadCommonNet(this, it1, width = 375) }
            binding.tvDes.text = it.briefIntroduction
            // The colour is hex without '#'; "80" is put in front as the alpha byte, so "3C41A6"
            // becomes "#803C41A6", a half-transparent tint. Color.parseColor throws on a malformed
            // value.
            val bgColor = it.bgColor ?: "3C41A6"
            val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.parseColor("#80${bgColor}"), Color.parseColor("#18181A"))
            )
            binding.imgHeadMask.background = gd
        }
        viewModel.filmCategoryContentLiveData.observe(this) {
            // Replaces the whole list rather than appending.
            adapter.setNewInstance(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.collectStateLiveData.observe(this) {
            // Shows as collected when the state is null or any nonzero value; only 0 means not
            // collected.
            binding.title.imgCollect.isSelected = it == null || it != 0
        }
        viewModel.refreshAndMoreLiveData.observe(this) {
            // The map is keyed by enum name; if it holds the refresh key, the load-more entry is
            // ignored.
            if (it.containsKey(RefreshAndMore.STATE_REFRESH.name)) {
                LogUtil.e("STATE_REFRESH===${it[RefreshAndMore.STATE_REFRESH.name]}")
                if (it[RefreshAndMore.STATE_REFRESH.name] == true) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    binding.refreshLayout.finishRefresh(false)
                }
            } else {
                LogUtil.e("STATE_MORE===${it[RefreshAndMore.STATE_MORE.name]}")
                if (it[RefreshAndMore.STATE_MORE.name] == true) {
                    binding.refreshLayout.finishLoadMore()
                } else {
                    binding.refreshLayout.finishLoadMore(false)
                }
            }
        }
        // Swaps in the new list but only redraws the row at the given position.
        viewModel.loadDataLiveData.observe(this) {
            adapter.setNewInstance(it.data)
            adapter.notifyItemChanged(it.position)
        }
        // Pull-to-refresh is off and load-more is on, so the refresh listener in initRlv fires
        // only if refresh is enabled elsewhere.
        binding.refreshLayout.setEnableRefresh(false)
        viewModel.filmTotalNumLiveDate.observe(this) {
            binding.llNum.tvTotalNum.text = String.format(getString(R.string.film_total_num), it)
        }
        binding.refreshLayout.setEnableLoadMore(true)

        // true stops further load-more with a no-more-data footer; false clears it so paging can
        // start again.
        viewModel.noMoreDataMutableLiveData.observe(this) {
            if (it){
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                binding.refreshLayout.resetNoMoreData()
            }
        }
    }

    private fun initRlv() {
        val mList = arrayListOf<CategoryContentBean>()
        adapter = VideoFeatureAdapter(mList)
        binding.rlvVideo.adapter = adapter
        // Tablets get four columns and phones three; the spacing values are the same in both, only
        // the span count changes.
        val gridLayoutManager = if (DeviceInfoUtils.isPad(this)) {
            GridLayoutManager(this, 4)
        } else GridLayoutManager(this, 3)
        binding.rlvVideo.layoutManager = gridLayoutManager
        val gridSpacingItemDecoration = if (DeviceInfoUtils.isPad(this)) {
            GridSpacingItemDecoration(4, DensityUtil.dp2px(this,7f), DensityUtil.dp2px(this,15f), false)
        } else GridSpacingItemDecoration(3, DensityUtil.dp2px(this,7f), DensityUtil.dp2px(this,15f), false)
        binding.rlvVideo.addItemDecoration(gridSpacingItemDecoration)

        // The clicked item is read from viewModel.filmCategoryContent, not from the adapter, so
        // both lists must keep the same order for positions to match.
        adapter.itemClick { baseQuickAdapter, view, position ->
            val item = viewModel.filmCategoryContent[position]
            FilmDetailActivity.open(this, item.redirectId)
        }
        binding.refreshLayout.setOnRefreshListener {
            viewModel.onRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.onLoadMore()
        }
    }

    @NeedsPermission(
        value = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * Called by clickCollectionWithPermissionCheck once all three permissions are granted.
     */
    fun clickCollection() {
        viewModel.clickCollection(this)
    }


    @OnPermissionDenied(
        value = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * Logged-in users only get a toast; everyone else is sent to the login screen.
     */
    fun onPermissionDenied() {
        if (viewModel.isLogin()) {
            toast(getString(R.string.permission_denied))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }


    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale(
        value = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * Confirming calls request.proceed(), which asks for the permissions again; cancelling calls
     * request.cancel(), which leads to onPermissionDenied.
     */
    fun showRationalePermission(request: PermissionRequest) {
        CommonDialogFragment.newInstance()
            .show(supportFragmentManager,
                getString(R.string.permission_tip2),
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
                confirmText = getString(R.string.permission_show)
            )
    }

    @OnNeverAskAgain(

        value = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * When the system will no longer show the prompt, confirming opens this app's details page in
     * system settings, where the permissions can be granted by hand. Cancelling acts like
     * onPermissionDenied.
     */
    fun onPermissionNeverAskAgain() {
        CommonDialogFragment.newInstance()
            .show(supportFragmentManager,
                getString(R.string.permission_tip1),
                object : CommonDialogFragment.CancelListener {
                    override fun cancel() {
                        if (viewModel.isLogin()) {
                            toast(getString(R.string.permission_denied))
                        } else {
                            startActivity(Intent(this@VideoFeatureActivity, LoginActivity::class.java))
                        }
                    }
                },
                object : CommonDialogFragment.ConfirmListener {
                    override fun confirm() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri: Uri =
                            Uri.fromParts("package", AppUtils.getPackageName(this@VideoFeatureActivity), null)
                        intent.setData(uri)
                        startActivity(intent)
                    }
                },
                confirmText = getString(R.string.permission_setting)
            )
    }

    /**
     * Passes the result to the UMeng share SDK so share flows started from ShareFragment can
     * finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls the generated overload, which sends the grant results to the annotated permission
        // methods above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(
        value = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * Shares the loaded feature's cover, name, introduction and id; the final argument 2 is passed
     * unchanged to ShareFragment.
     */
    fun showShare() {
        ShareFragment.newInstance().show(
            supportFragmentManager,
            viewModel.filmCategory.coverImage,
            viewModel.filmCategory.name,
            viewModel.filmCategory.briefIntroduction,
            viewModel.id,
            2
        )
    }
}
