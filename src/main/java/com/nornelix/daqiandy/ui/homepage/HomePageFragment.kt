/*
 * Shows one banner tab of the home page: a banner header above a paged list of category rows, all
 * driven by HomePageViewModel LiveData. newInstance stores the banner id in the arguments.
 * initData then runs initView, which builds the header and adapter, before initObserver, whose
 * observers use those lateinit fields. Cached and network emissions feed the same adapter and
 * header, and checkEmptyView weighs both to decide what is visible. Add-to-library actions need a
 * login; otherwise they go through the runtime-permission flow, and a denial opens LoginActivity.
 */
package com.nornelix.daqiandy.ui.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.ext.click
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.ext.setItemDecoration
import com.nornelix.base.utils.AppUtils
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ComingSoonClassificationAdapter
import com.nornelix.daqiandy.adapter.HomePageAdapter
import com.nornelix.daqiandy.adapter.HomePageAdapter.HomeMultiItemEntity
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.bean.AddLibraryBean
import com.nornelix.daqiandy.bean.BannerBean
import com.nornelix.daqiandy.bean.BannerId
import com.nornelix.daqiandy.bean.CategoryBean
import com.nornelix.daqiandy.bean.CategoryHomeContent
import com.nornelix.daqiandy.bean.HomeTitleBg
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.databinding.FragmentHomePageBinding
import com.nornelix.daqiandy.databinding.LayoutHomePageHeaderBinding
import com.nornelix.daqiandy.event.UMEventUtil
import com.nornelix.daqiandy.ext.itemChildClick
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.videofeature.VideoFeatureActivity
import com.nornelix.daqiandy.widgets.CommonDialogFragment
import com.umeng.analytics.MobclickAgent
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher uses this annotation to supply onKeyLoginWithPermissionCheck,
 * onKeyLoginItemWithPermissionCheck and the two-argument onRequestPermissionsResult used below,
 * which route to the annotated callbacks further down.
 */
@RuntimePermissions
class HomePageFragment : BaseMvvmFragment<FragmentHomePageBinding, HomePageViewModel>() {
    /**
     * Id of the banner currently shown, written by refreshBanner from cached or network data.
     * While it is null, banner clicks skip clickBanner and refreshes pass null to
     * getBannerByClientAndLocation.
     */
    private var bannerId: Long? = null
    /**
     * Raw int taken from the arguments in initData and 0 before that; it names the analytics page
     * and is matched against promotion module ids in checkEmptyView.
     */
    var bannerValue: Int = 0

    lateinit var headerBinding: LayoutHomePageHeaderBinding
    override val viewModel: HomePageViewModel by viewModels()
    lateinit var homePageAdapter: HomePageAdapter
    /**
     * Built once by showSkeletonView and never reset to null, because hideSkeletonView only hides
     * it; the placeholder is therefore created at most once per fragment.
     */
    var skeletonScreen: SkeletonScreen? = null

    companion object {
        private const val BANNER_ID_PARAM = "banner_id_param"

        @JvmStatic
        fun newInstance(bannerId: BannerId): HomePageFragment {
            val fragment = HomePageFragment()
            val args = Bundle()
            args.putInt(BANNER_ID_PARAM, bannerId.value)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The banner is hidden only when neither the network banner nor the cached banner has a
     * non-blank imageUrl, and the list only when both row lists are null or empty. For example,
     * cached rows present with an empty network result still leave the list visible.
     */
    private fun checkEmptyView() {
        val bannerGone = viewModel.bannerLiveData.value?.imageUrl.isNullOrBlank() &&
                viewModel.bannerCacheLiveData.value?.imageUrl.isNullOrBlank()
        val listGone = viewModel.refreshDataLiveData.value?.rows.isNullOrEmpty() &&
                viewModel.refreshCacheDataLiveData.value?.rows.isNullOrEmpty()
        headerBinding.clBannerContainer.isVisible = !bannerGone
        binding.rvCategoryContents.isVisible = !listGone

        // The empty view appears only when both the banner and the list are gone; its height is
        // set to the screen height so it fills the list area.
        if (bannerGone && listGone) {
            binding.evHomeEmptyView.isVisible = true
            val params = binding.evHomeEmptyView.layoutParams
            // If the fragment is detached, the height falls back to MATCH_PARENT.
            params.height = context?.resources?.displayMetrics?.heightPixels ?: ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            binding.evHomeEmptyView.isVisible = false
        }
        // These checks can only hide tvHomePlay. refreshBanner shows it first and then calls this
        // method, so the hiding wins: either there is no module setting while the default flag is
        // on, or promotion is on and moduleIds contains bannerValue.
        val appModuleSetting = AndroidHttpConfig.appModuleSetting
        if (appModuleSetting == null && DqApplication.appModelDefaultVisible) {
            headerBinding.tvHomePlay.visibility = View.INVISIBLE
        }
        if (appModuleSetting != null && appModuleSetting.promotionStatus == true) {
            val moduleIds = appModuleSetting.moduleIds
            if (moduleIds != null && moduleIds.contains(bannerValue)) {
                headerBinding.tvHomePlay.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Keeps a row only when its type is non-null and is a key of HomePageAdapter.resMap; other
     * rows are dropped, not rendered. A null input yields an empty list.
     */
    private fun createItemEntity(res: List<CategoryBean>?): MutableList<HomeMultiItemEntity> {
        val multiItemEntityList = mutableListOf<HomeMultiItemEntity>()
        res?.onEach { res ->
            res.type?.let {
                if (HomePageAdapter.resMap[it] != null) {
                    val multiItemEntity =
                        HomeMultiItemEntity(it)
                    multiItemEntity.bean = res
                    multiItemEntityList.add(multiItemEntity)
                }
            }
        }
        return multiItemEntityList
    }

    /**
     * Missing arguments fall back to SELETED. When arguments exist but lack the key, Bundle.getInt
     * gives 0, which selects an enum entry with value 0 if one exists and otherwise SELETED.
     * Because the loop checks every entry, the last match wins.
     */
    private fun getMyBannerId(): BannerId {
        val value = arguments?.getInt(BANNER_ID_PARAM) ?: BannerId.SELETED.value
        var tBannerId = BannerId.SELETED
        BannerId.values().onEach {
            if (value == it.value) {
                tBannerId = it
            }
        }
        return tBannerId
    }

    private fun hideSkeletonView() {
        skeletonScreen?.hide()
    }

    /**
     * Needs headerBinding and homePageAdapter, so it must run after initView. The cached and
     * network list observers each replace the whole list, so whichever emits later decides what is
     * shown.
     */
    private fun initObserver() {
        viewModel.refreshCacheDataLiveData.observe(this, Observer {
            homePageAdapter.setList(createItemEntity(it?.rows))
            checkEmptyView()
        })
        viewModel.refreshDataLiveData.observe(this, Observer {
            homePageAdapter.setList(createItemEntity(it?.rows))
            checkEmptyView()
        })
        // Load-more appends rows and, unlike a refresh, does not re-evaluate the empty view.
        viewModel.addDataLiveData.observe(this, Observer {
            homePageAdapter.addData(createItemEntity(it?.rows))
        })
        // A single success flag closes whichever of refresh or load-more is in progress.
        viewModel.refreshStateLiveData.observe(this, Observer {
            binding.refreshLayout.finishRefresh(it)
            binding.refreshLayout.finishLoadMore(it)
        })
        // Set before the hasMore observer is attached, so the footer behaviour is in place for the
        // first no-more-data state.
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        viewModel.hasMoreLiveData.observe(this, Observer {
            if (it) binding.refreshLayout.setNoMoreData(false) else binding.refreshLayout.finishLoadMoreWithNoMoreData()
        })
        viewModel.bannerCacheLiveData.observe(this, Observer {
            refreshBanner(it)
        })
        viewModel.bannerLiveData.observe(this, Observer {
            refreshBanner(it)
        })
        // Opens the banner detail and reports the click only once a banner id is known.
        headerBinding.sdvHomeBanner?.click {
            viewModel.gotoBannerDetail(this)
            bannerId?.let {
                viewModel.clickBanner(it)
            }
        }
        viewModel.comingLibraryItemLiveData.observe(this, Observer {
            homePageAdapter.notifyComingSoonClassificationAdaptersChange(it)
        })

        // Tab 0 is re-selected: if this fragment is resumed, it scrolls to the top and
        // auto-refreshes, which fires the refresh listener set in initView.
        LiveDataBus.get().with("main_tab_click", Int::class.java).observe(this, Observer {
            if (it != null && it == 0 && isResumed) {
                binding.rvCategoryContents.smoothScrollToPosition(0)
                binding.refreshLayout?.autoRefresh()
            }
        })

        viewModel.bannerLibraryLiveData.observe(this, Observer {
            if (it) {
                headerBinding.imgBannerLib.isSelected = true
                headerBinding.tvBannerTxt.text = getString(R.string.home_add_library)
            } else {
                headerBinding.imgBannerLib.isSelected = false
                headerBinding.tvBannerTxt.text = getString(R.string.home_add_film)
            }
        })

        viewModel.comingLibraryLiveData.observe(this, Observer {
            homePageAdapter.updateComingSoonClassificationAdaptersIdChange(it)
        })

        // After a login with a positive value, reloads the library state for both the banner and
        // the list; skipped when the fragment is detached.
        LiveDataBus.get().with("login_success", Int::class.java).observe(this, Observer {
            if (it > 0) {
                if (this.activity != null) {
                    viewModel.getFilmLibraryState()
                    viewModel.getFilmLibraryStateList()
                }
            }
        })

        LiveDataBus.get().with("logout", String::class.java).observe(this, Observer {
            viewModel.onLogout()
        })

        // Add and delete events call different view-model updates for the list, but both refresh
        // the banner's library state.
        LiveDataBus.get().with("home_add_lib_state", AddLibraryBean::class.java).observe(this, Observer { lState ->
            viewModel.updateComingSoonClassificationAdaptersIdChange(lState)
            viewModel.selectBannerState(lState)
        })

        LiveDataBus.get().with("home_delete_lib_state", AddLibraryBean::class.java).observe(this, Observer { lState ->
            viewModel.updateComingSoonClassificationAdaptersIdsChange(lState)
            viewModel.selectBannerState(lState)
        })

        // true means the data has arrived and the skeleton is hidden; false shows it, and a second
        // show is ignored.
        viewModel.skeletonViewLiveData.observe(this, Observer {
            if(it)hideSkeletonView()else showSkeletonView()
        })
    }

    /**
     * The header is inflated without a parent and attached later as the adapter header; it must
     * exist before initObserver runs.
     */
    private fun initView() {
        headerBinding = LayoutHomePageHeaderBinding.inflate(LayoutInflater.from(context))
        // Pull-to-refresh reloads both the list and the banner, passing the last known bannerId.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh(getMyBannerId())
            viewModel.getBannerByClientAndLocation(bannerId,getMyBannerId())
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore(getMyBannerId())
        }

        // A logged-in user toggles the banner's library state directly; otherwise the permission
        // check runs and onKeyLogin is called once permissions are granted.
        headerBinding.llHomeLike.click {
            if (viewModel.isLogin()) {
                this.activity?.let {
                    viewModel.bannerAddLibState(it)
                }
                UMEventUtil.HomeFragmentAddLibraryEvent()
            } else {
                onKeyLoginWithPermissionCheck()
            }
        }

        headerBinding.tvHomePlay.click {
            viewModel.gotoBannerDetail(this, true)
            UMEventUtil.HomeFragmentPlayEvent()
        }

        headerBinding.llGotoDetail.click {
            viewModel.gotoBannerDetail(this)
            UMEventUtil.HomeFragmentDetailEvent()
        }

        homePageAdapter = HomePageAdapter()
        binding.rvCategoryContents.adapter = homePageAdapter
        homePageAdapter.setHeaderView(headerBinding.root)
        binding.rvCategoryContents.layoutManager = LinearLayoutManager(context)
        binding.rvCategoryContents.setItemDecoration(HomeItemDecoration())
        // llClassificationMore reads its row from the home adapter's data. The tvItemFilmLibrary
        // branch acts only when the reporting adapter is a ComingSoonClassificationAdapter, and
        // position then indexes that adapter's items.
        homePageAdapter.itemChildClick { adapter, view, position ->
            when (view.id) {
                R.id.llClassificationMore -> {
                    (adapter.data[position] as? HomeMultiItemEntity)?.let {
                        VideoFeatureActivity.open(this.context, it.bean?.id)
                    }
                }
                R.id.tvItemFilmLibrary -> {
                    if (adapter is ComingSoonClassificationAdapter) {
                        if (viewModel.isLogin()) {
                            this.activity?.let {
                                viewModel.selectItemLibrary(it, adapter.getItem(position))
                            }
                            UMEventUtil.HomeFragmentAddLibraryEvent(1)
                        } else {
                            onKeyLoginItemWithPermissionCheck(adapter.getItem(position))
                        }
                    }
                }
            }
        }
        // Clicks without a categoryId are ignored; redirectId is passed through even when it is
        // null.
        homePageAdapter.setOnClickTypeListener(object : HomePageAdapter.OnClickTypeListener {
            override fun click(itemType: Int, categoryId: Long?, redirectId: Long?) {
                categoryId?.let {
                    viewModel.clickType(activity, categoryId, redirectId)
                }
            }
        })

        // The loading dialog follows the loading state of the shared login model.
        LoginModelModel.instance.loadingLiveData.observe(this){
            if (it){
                showLoadingDialog()
            }else{
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Called by both the cached and the network banner observers. Null data clears bannerId,
     * passes a null URL and leaves the action buttons visible, because a null redirectType counts
     * as showable.
     */
    private fun refreshBanner(data: BannerBean?) {
        bannerId = data?.id
        context?.let { context ->
            headerBinding.sdvHomeBanner?.loadCommonNet(context = context, normalImageUrl = data?.imageUrl, maxSize = 375)
        }
        // Action buttons are only shown for banners without a redirect or with redirect type 3
        headerBinding.llHomeLike.visibility =
            if (data?.redirectType == null || data.redirectType == 3) View.VISIBLE else View.INVISIBLE
        headerBinding.tvHomePlay.visibility =
            if (data?.redirectType == null || data.redirectType == 3) View.VISIBLE else View.INVISIBLE
        headerBinding.llGotoDetail.visibility =
            if (data?.redirectType == null || data.redirectType == 3) View.VISIBLE else View.INVISIBLE
        // Runs last so the tvHomePlay hiding rules override the visibility set just above.
        checkEmptyView()
    }

    private fun showSkeletonView(){
        if (skeletonScreen != null){
            return
        }
        skeletonScreen = Skeleton.bind(binding.refreshLayout)
            .load(R.layout.layout_skeleton_view_home)
            .duration(1000)
            .color(R.color.shimmer_color)
            .angle(0)
            .build()
            .show()
    }

    /**
     * bannerValue is read after the observers are attached, and the first requests pass true.
     * bannerId is normally still null for the first banner request here.
     */
    override fun initData() {
        initView()
        initObserver()

        bannerValue = arguments?.getInt(BANNER_ID_PARAM) ?: BannerId.SELETED.value

        viewModel.refresh(getMyBannerId(),true)
        viewModel.getBannerByClientAndLocation(bannerId,getMyBannerId(),true)
        // The title-bar fade is only installed on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll total lives in this closure and sums every dy, including negative ones
            // from scrolling back up.
            var scrollY = 0
            // Title bar background alpha follows the scroll distance over the first 80dp
            binding.rvCategoryContents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val distancePx = context?.let {
                        (it.resources.displayMetrics.density * 80).toInt()
                    } ?: 80
                    scrollY += dy
                    if (scrollY <= 0) {
                        LiveDataBus.get().with("home_title_bg", HomeTitleBg::class.java).postValue(HomeTitleBg(true, 0))
                    } else if (scrollY >= 1 && scrollY <= distancePx) {
                        // Example: at density 3, distancePx is 240; with scrollY at 120 the alpha
                        // is (255 * 0.5).toInt() = 127.
                        LiveDataBus.get().with("home_title_bg", HomeTitleBg::class.java).postValue(HomeTitleBg(false, (255 * (scrollY.toDouble() / distancePx)).toInt()))
                    } else {
                        LiveDataBus.get().with("home_title_bg", HomeTitleBg::class.java).postValue(HomeTitleBg(false, 255))
                    }
                }
            })
        }
    }

    /**
     * Handles request code 1002 only when the result is RESULT_OK. If the returned id matches the
     * shown banner's redirectId, the header is updated; otherwise the matching upcoming item is
     * refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                // The default is the current banner state, so a result without this extra leaves
                // the header unchanged.
                val isLibrary = data?.getBooleanExtra(
                    "banner_library_result",
                    viewModel.bannerLibraryLiveData.value == true
                )
                val bannerLibraryId = data?.getLongExtra("banner_library_id", 0L)
                val bannerData = viewModel.bannerLiveData.value ?: viewModel.bannerCacheLiveData.value
                // With null data and no banner, both sides are null and compare equal; isLibrary
                // is then null, so the method returns.
                if (bannerData?.redirectId == bannerLibraryId) {
                    if(isLibrary == null){
                        return
                    }
                    if (isLibrary){
                        headerBinding.imgBannerLib.isSelected = true
                        headerBinding.tvBannerTxt.text = getString(R.string.home_add_library)
                    }else{
                        headerBinding.imgBannerLib.isSelected = false
                        headerBinding.tvBannerTxt.text = getString(R.string.home_add_film)
                    }
                } else {
                    // Returns when the list is absent or no item has this redirectId.
                    val itemPos =
                        viewModel.comingLibraryLiveData.value?.indexOfFirst {
                            it.redirectId == bannerLibraryId
                        } ?: return
                    if(itemPos == -1){
                        return
                    }
                    homePageAdapter.notifyComingSoonClassificationAdaptersChange(
                        viewModel.comingLibraryLiveData.value!![itemPos]
                    )
                }
            }
        }
    }

    @NeedsPermission(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * Runs once the required permissions are granted and does the same work as the logged-in
     * branch of the banner click.
     */
    fun onKeyLogin() {
        this.activity?.let {
            viewModel.bannerAddLibState(it)
        }
        UMEventUtil.HomeFragmentAddLibraryEvent()
    }

    @NeedsPermission(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * The permission-granted counterpart of the list-item library click; it does the same work as
     * the logged-in branch.
     */
    fun onKeyLoginItem(item: CategoryHomeContent) {
        this.activity?.let {
            viewModel.selectItemLibrary(it, item)
        }
        UMEventUtil.HomeFragmentAddLibraryEvent(1)
    }

    /**
     * Closes the analytics page opened in onResume; the bannerValue suffix makes each tab its own
     * page.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("HomePageFragment_${bannerValue}")
    }

    @OnPermissionDenied(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * Even when permissions are denied, the user is sent to LoginActivity.
     */
    fun onPermissionDenied() {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    @OnNeverAskAgain(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * After "never ask again", a dialog lets the user either go to login (cancel) or open this
     * app's system settings page (confirm).
     */
    fun onPermissionNeverAskAgain() {
        CommonDialogFragment.newInstance().show(
            childFragmentManager,
            getString(R.string.permission_tip1),
            object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }, object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", AppUtils.getPackageName(context), null)
                    startActivity(intent)
                }
            }, confirmText = getString(R.string.permission_setting)
        )
    }

    @OnShowRationale(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )
    /**
     * Confirming resumes the pending permission request and cancelling aborts it.
     */
    fun showRationalePermission(request: PermissionRequest) {
        CommonDialogFragment.newInstance().show(
            childFragmentManager,
            getString(R.string.permission_tip),
            object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    request.cancel()
                }
            }, object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    request.proceed()
                }
            }, confirmText = getString(R.string.permission_show)
        )
    }

    /**
     * Passes the result to the PermissionsDispatcher two-argument handler, which picks the
     * granted, denied or never-ask callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Opens the analytics page that onPause closes.
        MobclickAgent.onPageStart("HomePageFragment_${bannerValue}")
    }

    /**
     * Sets only the top offset of each row, based on whether it has top text and whether the
     * previous row has bottom text. Example: with poi 1, a previous row that isBottomText and a
     * current row that isTopText, the offset is 28dp, which is 56px at density 2.
     */
    inner class HomeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            // Position 0 is the header view
            val poi = itemPosition - 1
            // Skips the header at adapter position 0 and any position past the data rows.
            if (poi < 0 || poi >= homePageAdapter.data.size) return
            val multiItem = homePageAdapter.getItem(poi)
            val topDp = if (poi == 0) {
                if (multiItem.isTopText) 22 else 17
            } else {
                val before = homePageAdapter.getItem(poi - 1)
                if (before.isBottomText){
                    if (multiItem.isTopText) 28 else 25
                }else{
                    if (multiItem.isTopText) 25 else 20
                }
            }
            outRect.top = context?.let { (it.resources.displayMetrics.density * topDp).toInt() } ?: 0
        }
    }
}
