/*
 * Renders the user's profile page: login state, membership card, fan and follow counts, the
 * unread-message badge and a horizontal watch-history strip, plus menu entries that open other
 * screens. initData subscribes to view-model LiveData and to app-wide LiveDataBus channels, then
 * wires the listeners and the history list. onResume asks the view model for module settings,
 * profile and history. Each reply re-renders through updatUserMsg, memberLogin, setHistoryView and
 * setModelVisible. These write the same views (csRegister, csHistory, rlvHistory), so whichever
 * runs last decides what is visible. Entries that go into the login flow pass through
 * MineFragmentPermissionsDispatcher, whose annotated callbacks below handle grant, rationale,
 * denial and never-ask-again.
 */
package com.nornelix.daqiandy.ui.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.base.bean.User
import com.nornelix.base.config.TeenagerUtil
import com.nornelix.base.ext.click
import com.nornelix.base.ext.getCompatColor
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.base.ext.loadResImage
import com.nornelix.base.ext.toast
import com.nornelix.base.utils.AppUtils
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.DensityUtil
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.MineHistoryAdapter
import com.nornelix.daqiandy.bean.WatchHistoryBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.databinding.FragmentMineBinding
import com.nornelix.daqiandy.event.UMEventUtil
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.fans.FansActivity
import com.nornelix.daqiandy.ui.history.HistoryActivity
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.setting.SettingActivity
import com.nornelix.daqiandy.ui.usermessage.UserMessageActivity
import com.nornelix.daqiandy.utils.DateUtil
import com.nornelix.daqiandy.widgets.CommonDialogFragment
import com.nornelix.daqiandy.widgets.recycleviewdivide.LinearDivider
import com.umeng.analytics.MobclickAgent
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * MineFragmentPermissionsDispatcher (hand-written, called in static style) runs these annotated
 * methods, so every annotated method below must stay non-private and keep its name, or its
 * *WithPermissionCheck calls stop compiling.
 */
@RuntimePermissions
class MineFragment : BaseMvvmFragment<FragmentMineBinding, MineViewModel>() {

    /**
     * Assigned in initHistory, which initData calls last. The historyLiveData observer uses it
     * only when a list arrives, so initHistory must have run by then.
     */
    private lateinit var mineHistoryAdapter: MineHistoryAdapter

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            val fragment = MineFragment()
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment does.
     */
    override val viewModel: MineViewModel by viewModels()

    override fun initData() {
        // The fetch is requested before the observer is attached. LiveData keeps its latest value
        // and hands it to the observer once the observer is attached and active.
        viewModel.getUserMsg(activity)
        viewModel.userMsg.observe(this, { user ->
            updatUserMsg(user)
        })
        // Only a positive Int on "login_success" triggers a refetch. Zero or negative values are
        // ignored.
        val userLoginLiveData = LiveDataBus.get().with("login_success", Int::class.java)
        userLoginLiveData.observe(this, {
            if (it > 0) {
                viewModel.getUserMsg(activity)
            }
        })
        // A User posted on "update_user_msg" goes through the same rendering as a fetched one.
        val userUpdateLiveData = LiveDataBus.get()
            .with("update_user_msg", User::class.java)
        userUpdateLiveData.observe(this, { user ->
            updatUserMsg(user)
        })

        val userLogoutLiveData = LiveDataBus.get().with("logout", String::class.java)
        // The payload is ignored. Any logout post resets the page to the logged-out look, restores
        // the default head image and hides the badge.
        userLogoutLiveData.observe(this, {
            memberLogin(false)
            activity?.let {
                binding.imgHead.loadResImage(it, R.mipmap.icon_user_head)
            }
            binding.mivItemMessage.setItemNum(false, "0")
        })

        viewModel.historyLiveData.observe(this, { list ->
            mineHistoryAdapter.setNewInstance(list)
            mineHistoryAdapter.notifyDataSetChanged()
        })

        viewModel.userDetailMsgLiveData.observe(this, { msg ->
            msg.vipInfoList?.let {
                if (it.isNotEmpty()) {
                    it[0]?.apply {
                        binding.tvRegisterTip.text = vipName
                        val date =
                            endDate?.toLong()?.let { it1 -> DateUtil.getDate(it1, "yyyy-MM-dd") }
                        binding.tvRegisterTip1.text = String.format(
                            getString(R.string.mine_end_date),
                            date ?: ""
                        )
                    }
                }
            }

            // Null counts display as "0" here, whereas updatUserMsg leaves the old text when a
            // count is null.
            binding.tvFensNum.text = (msg.fansCount ?: 0).toString()
            binding.tvAttentionNum.text = (msg.followedCount ?: 0).toString()
            // The badge is shown only for a positive count: 3 shows "3", while 0 hides it.
            if (msg.unreadMessageCount > 0) {
                binding.mivItemMessage.setItemNum(true, msg.unreadMessageCount.toString())
            } else {
                binding.mivItemMessage.setItemNum(false, "0")
            }
            binding.tvPhoneNumber.text = msg.mobile

        })
        viewModel.historyViewLiveData.observe(this, {
            setHistoryView(it)
        })
        // This follows the loading flag of the shared LoginModelModel instance: true shows the
        // dialog and false dismisses it.
        LoginModelModel.instance.loadingLiveData.observe(this, {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        })
        LiveDataBus.get().with("update_push_message", Boolean::class.java)
            .observe(this, {
                viewModel.getUserProfile()
            })

        // The listeners reference the adapter only inside click handlers, and initHistory creates
        // it right after.
        initListener()
        initHistory()
    }

    private fun initHistory() {
        // The list starts empty, and historyLiveData fills it later.
        mineHistoryAdapter = MineHistoryAdapter(ArrayList<WatchHistoryBean>())
        binding.rlvHistory.adapter = mineHistoryAdapter
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rlvHistory.layoutManager = linearLayoutManager
        // Puts a transparent 6dp gap between horizontal items.
        binding.rlvHistory.addItemDecoration(
            LinearDivider(
                android.R.color.transparent,
                DensityUtil.dp2px(context, 6f),
                LinearLayoutManager.HORIZONTAL
            )
        )
        // Only the clicked position is passed on; clickHistory in the view model resolves which
        // item it is.
        mineHistoryAdapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                viewModel.clickHistory(it, position)
            }
        }
    }

    private fun initListener() {
        // viewLogout and tvRegister both start one-key login behind the permission check, whatever
        // the login state.
        binding.viewLogout.click {
            MineFragmentPermissionsDispatcher.onKeyLoginWithPermissionCheck(this)
        }
        binding.viewLogin.click {
            startActivity(Intent(activity, UserMessageActivity::class.java))
        }
        binding.tvRegister.click {
            MineFragmentPermissionsDispatcher.onKeyLoginWithPermissionCheck(this)
        }
        binding.mivItemSet.click {
            UMEventUtil.MineFragmentEvent(5)
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        binding.llFens.click {
            activity?.let {
                FansActivity.open(it, 1, 1)
            }
        }
        binding.llAttention.click {
            activity?.let {
                FansActivity.open(it, 0, 1)
            }
        }
        // Same pattern for video, personal, collection, question and message: a logged-in user
        // opens the screen directly, with no permission check. Otherwise the dispatcher runs the
        // matching annotated method only after the permissions are granted, and a denial sends the
        // user to LoginActivity.
        binding.mivItemVideo.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openLibrary(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openLibraryWithPermissionCheck(this)
            }

        }
        binding.mivItemHomePersonal.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.goPersonal(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openPersonalWithPermissionCheck(this)
            }
        }
        binding.mivItemCollection.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openCollection(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openCollectionWithPermissionCheck(this)
            }
        }
        // History opens without any login or permission check.
        binding.csHistory.click {
            activity?.let {
                HistoryActivity.open(it)
            }
        }
        binding.mivItemQuestion.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openQuestion(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openQuestionWithPermissionCheck(this)
            }
        }
        binding.mivItemMessage.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openMessage(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openMessageWithPermissionCheck(this)
            }
        }
        // Share always goes through the permission check, whether or not the user is logged in.
        binding.mivItemShare.click {
            MineFragmentPermissionsDispatcher.clickShareWithPermissionCheck(this)
        }
        // The teenager menu (csTeenagerItem) repeats message, question, share and settings with
        // the same logic. Its settings entry skips the analytics event that mivItemSet sends.
        binding.mivTeenagerItemMessage.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openMessage(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openMessageWithPermissionCheck(this)
            }
        }
        binding.mivTeenagerItemQuestion.click {
            if (viewModel.isLogin()) {
                activity?.let {
                    viewModel.openQuestion(it)
                }
            } else {
                MineFragmentPermissionsDispatcher.openQuestionWithPermissionCheck(this)
            }
        }
        binding.mivTeenagerItemShare.click {
            MineFragmentPermissionsDispatcher.clickShareWithPermissionCheck(this)
        }
        binding.mivTeenagerItemSet.click {
            startActivity(Intent(activity, SettingActivity::class.java))
        }

    }

    /**
     * The logged-in branch picks the card background and text colour from viewModel.hasVipInfo and
     * relabels the button. The logged-out branch resets everything to the login prompt.
     */
    private fun memberLogin(isLogin: Boolean) {
        LogUtil.e("memberLogin===$isLogin")
        if (isLogin) {
            if (viewModel.hasVipInfo) {
                binding.csRegister.setBackgroundResource(R.drawable.ic_mine_vip_bg)
                binding.tvRegisterTip1.setTextColor(
                    requireContext().getCompatColor(
                        R.color.color_F5E9B9
                    )
                )
                binding.tvRegisterTip.setTextColor(
                    requireContext().getCompatColor(
                        R.color.color_F5E9B9
                    )
                )

            } else {
                binding.tvRegisterTip.text = getString(R.string.mine_register_tip)
                binding.csRegister.setBackgroundResource(R.drawable.ic_mine_vip_timeout)
                binding.tvRegisterTip1.text = getString(R.string.mine_register_tip2)
                binding.tvRegisterTip1.setTextColor(requireContext().getCompatColor(R.color.color_F1F1F1))
                binding.tvRegisterTip.setTextColor(requireContext().getCompatColor(R.color.color_F1F1F1))
            }
            binding.tvRegister.text = getString(R.string.mine_renew)
            // A non-empty teenager password hides the history. A null or empty password shows it.
            if (TeenagerUtil.getPwd()?.isNotEmpty() == true) {
                binding.csHistory.visibility = View.INVISIBLE
                binding.rlvHistory.visibility = View.INVISIBLE
            } else {
                binding.csHistory.visibility = View.VISIBLE
                binding.rlvHistory.visibility = View.VISIBLE
            }
            binding.groupLogin.visibility = View.GONE
            binding.groupUser.visibility = View.VISIBLE
            // This runs last, so csRegister and the history views end up as getModuleVisible()
            // decides; in teenager mode the history stays hidden.
            setModelVisible()
        } else {
            // csHistory is INVISIBLE, so it keeps its space, while rlvHistory is GONE, so it
            // collapses. This branch does not call setModelVisible, so the history stays hidden
            // even when the module setting would show it.
            binding.tvRegisterTip.text = getString(R.string.mine_register_tip)
            binding.tvRegisterTip1.text = getString(R.string.mine_register_tip1)
            binding.tvRegister.text = getString(R.string.mine_login)
            binding.csHistory.visibility = View.INVISIBLE
            binding.rlvHistory.visibility = View.GONE
            binding.groupLogin.visibility = View.VISIBLE
            binding.groupUser.visibility = View.GONE

            // The module flag hides the register card when true, as it does in setModelVisible.
            if (viewModel.getModuleVisible()) {
                binding.csRegister.visibility = View.GONE
            } else {
                binding.csRegister.visibility = View.VISIBLE
            }
            activity?.let {
                binding.imgHead.loadResImage(it, R.mipmap.icon_user_head)
            }
            // The logged-out card always uses the VIP background and the gold text colour.
            binding.csRegister.setBackgroundResource(R.drawable.ic_mine_vip_bg)
            binding.tvRegisterTip1.setTextColor(requireContext().getCompatColor(R.color.color_F5E9B9))
            binding.tvRegisterTip.setTextColor(requireContext().getCompatColor(R.color.color_F5E9B9))
        }
    }

    /**
     * Driven by historyViewLiveData. tvHistory and imgArrow are set only here, because
     * setModelVisible never touches them.
     */
    private fun setHistoryView(show: Boolean) {
        if (show) {
            binding.tvHistory.visibility = View.VISIBLE
            binding.imgArrow.visibility = View.VISIBLE
            binding.rlvHistory.visibility = View.VISIBLE
            binding.csHistory.visibility = View.VISIBLE
        } else {
            binding.rlvHistory.visibility = View.INVISIBLE
            binding.tvHistory.visibility = View.INVISIBLE
            binding.imgArrow.visibility = View.INVISIBLE
            binding.csHistory.visibility = View.INVISIBLE
        }
        // The module setting is applied after the show flag, so it can hide the history shown
        // above; a history hidden above stays hidden.
        setModelVisible(show)

    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Runs only once the dispatcher has the four permissions.
     */
    fun clickShare() {
        shareApp()
    }

    /**
     * 推荐拉新
     */

    private fun shareApp() {
        UMEventUtil.MineFragmentEvent(6)
        val shareFragment = ShareFragment.newInstance()
        // The share sheet is hosted by childFragmentManager, so it is tied to this fragment's
        // lifecycle.
        shareFragment.show(
            childFragmentManager,
            null,
            getString(R.string.share_app_title),
            getString(R.string.share_app_content),
            null,
            4
        )
    }

    override fun onPause() {
        super.onPause()
        // Closes the page that onResume opened under the same name.
        MobclickAgent.onPageEnd("MineFragment")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to the dispatcher, which then calls the pending annotated method or the
        // denial or never-ask-again handler. Without this, a permission granted from a click would
        // not continue the action.
        MineFragmentPermissionsDispatcher.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults,
        )
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("onResume")
        // Three independent requests whose results come back through the observers set up in
        // initData.
        viewModel.getModuleSetting()
        viewModel.getUserProfile()
        viewModel.getUserWatchHistory()
        // In the non-teenager case initTeenagerModel already calls
        // memberLogin(viewModel.isLogin()), so a logged-out user gets memberLogin(false) twice on
        // resume.
        initTeenagerModel(TeenagerUtil.getPwd()?.isNotEmpty() == true)
        if (!viewModel.isLogin()) {
            memberLogin(false)
        }

        MobclickAgent.onPageStart("MineFragment")
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Reached only from viewLogout or tvRegister, after the permissions are granted.
     */
    fun onKeyLogin() {
        activity?.let {
            viewModel.oneKeyLogin(it)
        }
    }

    @OnShowRationale(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Shown when the system reports a rationale is needed. Confirm calls proceed, which asks the
     * system again. Cancel drops the request.
     */
    fun showRationalePermission(request: PermissionRequest) {
        CommonDialogFragment.newInstance().show(
            childFragmentManager,
            getString(R.string.permission_tip),
            cancelListener = object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    request.cancel()
                }
            },
            confirmListener = object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    request.proceed()
                }
            },
            null,
            getString(R.string.permission_show)
        )
    }


    @OnPermissionDenied(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * A logged-in user only sees a toast. A logged-out user is sent to LoginActivity, so login is
     * still possible without the permissions.
     */
    fun onPermissionDenied() {
        if (viewModel.isLogin()) {
            toast(getString(R.string.permission_denied))
        } else {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            startActivity(intent)
        }

    }


    /**
     * 显示前往应用设置的提示框
     */

    @OnNeverAskAgain(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Confirm opens this app's system details page, where permissions can be granted by hand.
     * Cancel behaves like onPermissionDenied.
     */
    fun onPermissionNeverAskAgain() {
        CommonDialogFragment.newInstance().show(
            childFragmentManager,
            getString(R.string.permission_tip1),
            cancelListener = object : CommonDialogFragment.CancelListener {
                override fun cancel() {
                    if (viewModel.isLogin()) {
                        toast(getString(R.string.permission_denied))
                    } else {
                        val intent = Intent(requireContext(), LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            },
            confirmListener = object : CommonDialogFragment.ConfirmListener {
                override fun confirm() {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The package URI is built from AppUtils.getPackageName(context).
                        data = Uri.fromParts("package", AppUtils.getPackageName(context), null)
                    }
                    startActivity(intent)
                }
            },
            null,
            getString(R.string.permission_setting)
        )
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * This method and the four after it are reached only from the logged-out branches in
     * initListener, after the permissions are granted.
     */
    fun openCollection() {
        activity?.let {
            viewModel.openCollection(it)
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun openMessage() {
        activity?.let {
            viewModel.openMessage(it)
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun openQuestion() {
        activity?.let {
            viewModel.openQuestion(it)
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun openLibrary() {
        activity?.let {
            viewModel.openLibrary(it)
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun openPersonal() {
        activity?.let {
            viewModel.goPersonal(it)
        }
    }

    /**
     * Teenager mode hides the regular menu and the history and shows the teenager menu without
     * calling memberLogin. Otherwise the regular menu returns and memberLogin re-renders from the
     * current login state.
     */
    private fun initTeenagerModel(isTeenager: Boolean) {
        if (isTeenager) {
            binding.csItem.visibility = View.INVISIBLE
            binding.csHistory.visibility = View.INVISIBLE
            binding.rlvHistory.visibility = View.INVISIBLE
            binding.csTeenagerItem.visibility = View.VISIBLE
        } else {
            binding.csTeenagerItem.visibility = View.GONE
            binding.csItem.visibility = View.VISIBLE
            memberLogin(viewModel.isLogin())
        }
    }


    /**
     * A null count leaves the previous text. The membership texts change only when vipInfo is
     * true, and a null vipName falls back to the register tip. The avatar loads only when userImg
     * is non-null.
     */
    private fun updatUserMsg(user: User) {
        binding.tvUserName.text = user.nickname
        user.fansCount?.let { binding.tvFensNum.text = it.toString() }
        user.followedCount?.let { binding.tvAttentionNum.text = it.toString() }
        if (user.vipInfo == true) {
            if (user.vipName == null) {
                binding.tvRegisterTip.text = getString(R.string.mine_register_tip)
            } else {
                binding.tvRegisterTip.text = user.vipName
            }
            val date = user.endDate?.toLong()?.let { DateUtil.getDate(it, "yyyy-MM-dd") }
            binding.tvRegisterTip1.text = String.format(
                getString(R.string.mine_end_date),
                date ?: ""
            )
        }
        activity?.let { act ->
            val iv = user.userImg
            iv?.let {
                binding.imgHead.loadCircleImageNet(
                    act,
                    it,
                    R.mipmap.icon_user_head,
                    80
                )
            }
        }
        // Every delivered User ends in the logged-in rendering, and through it in setModelVisible.
        memberLogin(true)

    }

    /**
     * A true module flag hides the register card and the history, and false shows both. The
     * override below can hide the history again. Example: flag false and historyShown false leave
     * the card visible but the history invisible.
     */
    fun setModelVisible(historyShown: Boolean = true) {
        if (viewModel.getModuleVisible()) {
            binding.csRegister.visibility = View.GONE
            binding.csHistory.visibility = View.INVISIBLE
            binding.rlvHistory.visibility = View.INVISIBLE
        } else {
            binding.csRegister.visibility = View.VISIBLE
            binding.csHistory.visibility = View.VISIBLE
            binding.rlvHistory.visibility = View.VISIBLE
        }
        // Teenager mode keeps the history hidden, as initTeenagerModel set it, and so does a history
        // that setHistoryView hid.
        if (!historyShown || TeenagerUtil.getPwd()?.isNotEmpty() == true) {
            binding.csHistory.visibility = View.INVISIBLE
            binding.rlvHistory.visibility = View.INVISIBLE
        }
    }

}
