/*
 * Hosts the app's main screen: a bottom navigation bar drives a ViewPager2 of fragments, one tab
 * per NavigationData entry. The tab set depends first on teenager mode (a stored password), then
 * on the remote module setting or an app default. initTeenagerModel rebuilds the menu, pager
 * adapter, Lottie icons and listeners together, so each rebuild starts from tab 0. A tab's list
 * index is also its menu item id and pager page, and mPreClickPosition holds the selected one.
 * LiveDataBus events switch tabs or rebuild for teenager mode, and the view model's version data
 * either starts an update or shows a dialog.
 */
package com.nornelix.daqiandy.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nornelix.base.adapter.FragmentPager2Adapter
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.config.TeenagerUtil
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.SoftKeyBoardUtil
import com.nornelix.base.utils.LogUtil
import com.nornelix.base.utils.ToastUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.databinding.ActivityMainBinding
import com.nornelix.daqiandy.event.UMEventUtil
import com.nornelix.daqiandy.ui.download.DownloadFragment
import com.nornelix.daqiandy.ui.filter.FilterFragment
import com.nornelix.daqiandy.ui.home.HomeFragment
import com.nornelix.daqiandy.ui.mine.MineFragment
import com.nornelix.daqiandy.ui.update.UpdateFragment
import com.nornelix.daqiandy.utils.AppUpdateUtil
import com.nornelix.daqiandy.utils.WindowUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

class MainActivity : BaseMvvmActivity<ActivityMainBinding, MainViewModel>() {
    /**
     * Passed to MobclickAgent.onPageStart and onPageEnd in onResume and onPause.
     */
    val mPageName: String = "MainActivity"
    override val viewModel: MainViewModel by viewModels()
    /**
     * Only assigned through initTeenagerModel, so it must run before any code that reads this
     * list.
     */
    private lateinit var navigationDatas: ArrayList<NavigationData>
    /**
     * Created on first need and reused; dismissed in onDestroy if its dialog is still showing.
     */
    var updateFragment: UpdateFragment? = null
    /**
     * true gives three tabs (Home, Filter, Mine); false inserts Download as the third of four.
     */
    private fun appModelVisible(visible: Boolean) {
        navigationDatas = if (visible) {
            arrayListOf(
                NavigationData(
                    HomeFragment(), LottieAnimation.HOME, R.string.main_home
                ),
                NavigationData(
                    FilterFragment(), LottieAnimation.FILTER, R.string.main_filter
                ),
                NavigationData(
                    MineFragment.newInstance(), LottieAnimation.MY, R.string.main_my
                )
            )
        } else {
            arrayListOf(
                NavigationData(
                    HomeFragment(), LottieAnimation.HOME, R.string.main_home
                ),
                NavigationData(
                    FilterFragment(), LottieAnimation.FILTER, R.string.main_filter
                ),
                NavigationData(
                    DownloadFragment(), LottieAnimation.DOWNLOAD, R.string.main_download
                ),
                NavigationData(
                    MineFragment.newInstance(), LottieAnimation.MY, R.string.main_my
                )
            )
        }

    }


    /**
     * handlePlayLottieAnimation reads this before handleNavigationItem overwrites it, so during a
     * tap it still holds the previous tab.
     */
    private var mPreClickPosition: Int = 0

    //主界面 再按一次退出
    private var exitTime: Long = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // On restore the tabs are rebuilt and the pager jumps to the saved page without a
            // scroll animation. The saved item then gets its icon played.
            // The tab set follows teenager mode as on a fresh start; a saved page past its end falls back to 0.
            initTeenagerModel(!TeenagerUtil.getPwd().isNullOrEmpty())
            // For example, a saved 3 with teenager mode now on gives two tabs, 3 is not below 2,
            // and the page becomes 0.
            mPreClickPosition = savedInstanceState.getInt("mPreClickPosition").takeIf { it < navigationDatas.size } ?: 0
            LogUtil.e("savedInstanceState   mPreClickPosition ===" + mPreClickPosition)
            binding.flMainLayout.setCurrentItem(
                mPreClickPosition, false
            )
            val menu = binding.bnvMainNavigation.menu
            // Works because item ids equal their menu positions.
            val item = menu[mPreClickPosition]
            handleNavigationItem(item)
        } else {
            initTeenagerModel(!TeenagerUtil.getPwd().isNullOrEmpty())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read back in onCreate.
        outState.putInt("mPreClickPosition", mPreClickPosition)
        super.onSaveInstanceState(outState)
    }

    private fun initTeenagerModel(isTeenager: Boolean) {
        // Clearing first keeps the ids 0..n-1 added later from stacking on an earlier set; the
        // reset matters because the new list may be shorter.
        binding.bnvMainNavigation.menu.clear()
        mPreClickPosition = 0
        // Teenager mode keeps only Filter and Mine.
        if (isTeenager) {
            navigationDatas = arrayListOf(
                NavigationData(
                    FilterFragment(), LottieAnimation.FILTER, R.string.main_filter
                ),
                NavigationData(
                    MineFragment.newInstance(), LottieAnimation.MY, R.string.main_my
                )
            )
        } else {
            setAppModule()
        }
        initBottomNavigationView()
    }

    private fun setAppModule() {
        val appModuleSetting = AndroidHttpConfig.getAppModuleSetting()
        // No remote setting falls back to the application default flag.
        if (appModuleSetting == null) {
            if (DqApplication.appModelDefaultVisible) {
                appModelVisible(true)
            } else {
                appModelVisible(false)
            }
        } else {
            val promotionStatus = appModuleSetting.promotionStatus
            val moduleIds = appModuleSetting.moduleIds
            // Only an active promotion whose module ids include 1006 selects the three-tab layout
            // without Download.
            if (promotionStatus && moduleIds != null && moduleIds.contains(1006)) {
                appModelVisible(true)
            } else {
                appModelVisible(false)
            }
        }
    }

    private fun initBottomNavigationView() {

        // Every rebuild creates new fragment instances for a new adapter.
        val adapter = FragmentPager2Adapter(navigationDatas.map { it.fragment }, this)
        binding.flMainLayout.adapter = adapter
        // Swiping is off, so pages change only through the navigation bar.
        binding.flMainLayout.isUserInputEnabled = false
        binding.flMainLayout.setCurrentItem(0, false)
        // ViewPager2's first child is its internal RecyclerView; a cache of 4 covers the largest
        // tab set.
        val rv = binding.flMainLayout[0] as RecyclerView
        rv.setItemViewCacheSize(4)

        // 获取底部导航的Menu对象
        val menu = binding.bnvMainNavigation.menu
        for (i in navigationDatas.indices) {
            // The item id is set to i, so itemId can index both navigationDatas and the pager.
            menu.add(
                Menu.NONE, i, Menu.NONE, getString(navigationDatas[i].title)
            ) // 添加Menu项
        }

        // Must follow the menu.add loop because icons are found by item id.
        setLottieDrawable(menu, getLottieAnimationList())
        //activity 第一次进入 第一个tap被选中
        if (menu.size() > 0) {
            // mPreClickPosition is already 0 here, so this only plays the first icon and resets no
            // other.
            handlePlayLottieAnimation(menu[0])
        }
        initListeners()
    }

    private fun setLottieDrawable(menu: Menu, lottieAnimationList: ArrayList<LottieAnimation>) {
        for (i in navigationDatas.indices) {
            menu.findItem(i).icon = getLottieDrawable(lottieAnimationList[i], binding.bnvMainNavigation)
        }
    }

    private fun initListeners() {
        // The listeners of an earlier build are dropped first, so no selection callback fires here.
        // The analytics event for the current tab is sent by hand instead.
        binding.bnvMainNavigation.setOnNavigationItemSelectedListener(null)
        binding.bnvMainNavigation.setOnNavigationItemReselectedListener(null)
        // Set while both listeners are null, so selecting tab 0 triggers no handler.
        binding.bnvMainNavigation.selectedItemId = 0
        UMEventUtil.MainActivityEvent(
            getString(navigationDatas[mPreClickPosition].title),
            !TeenagerUtil.getPwd().isNullOrEmpty()
        )
        // handleNavigationItem runs first so the analytics event below reads the newly selected
        // tab's title.
        binding.bnvMainNavigation.setOnNavigationItemSelectedListener { it ->
            handleNavigationItem(it)
            LogUtil.e("it.itemId==" + it.itemId)
            binding.flMainLayout.setCurrentItem(it.itemId, false)
            UMEventUtil.MainActivityEvent(
                getString(navigationDatas[mPreClickPosition].title),
                !TeenagerUtil.getPwd().isNullOrEmpty()
            )
            true
        }
        binding.bnvMainNavigation.setOnNavigationItemReselectedListener {
            handleNavigationItem(it)
            // A reselect leaves the pager in place and posts the tab index for observers of
            // "main_tab_click".
            LiveDataBus.get().with("main_tab_click", Int::class.java).postValue(it.itemId)
        }
        val menu = binding.bnvMainNavigation.menu
        for (i in 0 until menu.size()) {
            // 屏蔽底部导航项的长按提示
            binding.bnvMainNavigation.findViewById<BottomNavigationItemView>(menu[i].itemId).setOnLongClickListener {
                // Returning true consumes the long click, so no tooltip appears.
                true
            }
        }
    }

    private fun handleNavigationItem(item: MenuItem) {
        // Must run before the assignment below, since it compares the new item with the old
        // position.
        handlePlayLottieAnimation(item)
        mPreClickPosition = item.itemId
    }

    private fun handlePlayLottieAnimation(item: MenuItem) {
        (item.icon as? LottieDrawable)?.playAnimation()
        // The previous tab gets a fresh drawable, showing its first frame. For example, from tab 0
        // tapping tab 2 plays icon 2 and replaces icon 0; tapping tab 2 again only replays it.
        if (item.itemId != mPreClickPosition) {
            binding.bnvMainNavigation.menu.findItem(mPreClickPosition).icon = getLottieDrawable(getLottieAnimationList()[mPreClickPosition], binding.bnvMainNavigation)
        }
    }

    /**
     * Rebuilt from the current tabs on each call, so indexes line up with the menu.
     */
    private fun getLottieAnimationList(): ArrayList<LottieAnimation> {
        val arrayList = arrayListOf<LottieAnimation>()
        for (item in navigationDatas) {
            arrayList.add(item.anim)
        }
        return arrayList
    }

    override fun initData() {
        LiveDataBus.get().with("back_home", Boolean::class.java).observe(this) {
            binding.flMainLayout.setCurrentItem(0, false)
            // Setting the id fires the selected listener, which also updates mPreClickPosition and
            // sends the analytics event.
            binding.bnvMainNavigation.selectedItemId = 0
        }
        LiveDataBus.get().with("set_teenager_pwd", Boolean::class.java).observe(this) {
            // true switches to the teenager tab set.
            initTeenagerModel(it)
        }
        LiveDataBus.get().with("teenager_pwd_success", Boolean::class.java).observe(this) {
            // Inverted: a successful password entry leaves teenager mode.
            initTeenagerModel(!it)
        }
        viewModel.initData(this)
        viewModel.versionLiveData.observe(this) {
            // updateType 0 hands the URL straight to AppUpdateUtil; any other value uses the
            // dialog.
            if (it.updateType == 0) {
                AppUpdateUtil.update(this, it.downloadUrl)
            } else {
                if (updateFragment == null) {
                    updateFragment = UpdateFragment.newInstance()
                }
                // Shows the dialog only when it is not already visible, so repeated emissions do
                // not stack it.
                if (updateFragment?.dialog?.isShowing != true) {
                    updateFragment?.show(supportFragmentManager, it)
                }
            }
        }
        WindowUtil.assistContentView(findViewById(android.R.id.content))
        // Hides the navigation bar while the soft keyboard is open.
        SoftKeyBoardUtil.addOnSoftKeyBoardListener(this, object : SoftKeyBoardUtil.OnSoftKeyBoardListener {
            override fun keyBoardHide() {
                binding.bnvMainNavigation.visibility = View.VISIBLE
            }

            override fun keyBoardShow() {
                binding.bnvMainNavigation.visibility = View.GONE
            }
        })
    }

    override fun swipeBackEnable(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(mPageName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(mPageName)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (updateFragment?.dialog?.isShowing == true) {
            updateFragment?.dismiss()
        }
    }

    override fun onBackPressed() {
        // The first press toasts and records the time; a second within 2000 ms exits. Presses at 0
        // and 1500 ms exit; presses at 0 and 2500 ms toast twice.
        if (System.currentTimeMillis() - exitTime > 2000) {
            val appName = getString(R.string.app_name)
            ToastUtil.show(this@MainActivity, "再按一次退出${appName}")
            exitTime = System.currentTimeMillis()
        } else {
            // Lets analytics record the session end before the activity finishes.
            MobclickAgent.onKillProcess(DqApplication.instance)
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so share and login flows started through UMShareAPI get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * title is a string resource id, resolved with getString where menu items and analytics events
     * need text.
     */
    data class NavigationData(val fragment: Fragment, val anim: LottieAnimation, @StringRes val title: Int)

    enum class LottieAnimation(val value: String) {
        /**
         * Each value is an asset file name loaded by getLottieDrawable.
         */
        HOME("index_icon.json"), FILTER("movie_icon.json"), DOWNLOAD("down_icon.json"), MY("mine_icon.json")
    }

    private fun getLottieDrawable(animation: LottieAnimation, bottomNavigationView: BottomNavigationView): LottieDrawable {
        val lottieDrawable = LottieDrawable()
        // Loads synchronously on the calling thread, which is the main thread for every caller
        // here.
        val lottieResult = LottieCompositionFactory.fromAssetSync(bottomNavigationView.context.applicationContext, animation.value)
        // The navigation view as callback gets invalidated, so the icon redraws while it animates.
        lottieDrawable.callback = bottomNavigationView
        lottieDrawable.composition = lottieResult.value
        return lottieDrawable
    }
}
