/*
 * Shows a person's topic page. It reads the id from the intent, asks the view model for the topic
 * and collect state, and fills the header and text fields when they arrive. The title bar fades in
 * as the page scrolls. Sharing, and collecting while signed out, go through the permission-check
 * wrappers. The rationale, denied and never-ask-again callbacks answer with a dialog, a toast, the
 * login screen or the app settings page.
 */
package com.nornelix.daqiandy.ui.charactertopic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.ext.toast
import com.nornelix.base.utils.AppUtils
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.ActivityCharacterTopicDetailBinding
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.widgets.CommonDialogFragment
import com.nornelix.daqiandy.widgets.HeadZoomScrollView
import com.nornelix.daqiandy.widgets.player.Utils
import com.umeng.socialize.UMShareAPI
import permissions.dispatcher.PermissionRequest

class CharacterTopicActivity : BaseMvvmActivity<ActivityCharacterTopicDetailBinding, CharacterTopicViewModel>() {
    override val viewModel: CharacterTopicViewModel by viewModels()

    override fun initData() {
        // If the extra is missing, id is 0, and that 0 is still sent in the requests.
        viewModel.id = intent.getLongExtra(ID, 0L)
        // The title background starts transparent, and the scroll listener fades it in.
        binding.llTitleBg.alpha = 0f
        binding.title.llBack.click { finish() }
        binding.title.llCollect.isVisible = true
        binding.title.llShare.isVisible = true
        binding.title.llCollect.click {
            // Signed-in users collect at once; signed-out users go through the permission check
            // first.
            if (viewModel.isLogin()) viewModel.clickCollection(this) else clickCollectionWithPermissionCheck()
        }
        binding.title.llShare.click { showShareWithPermissionCheck() }
        binding.nestSV.setOnScrollListener(object : HeadZoomScrollView.OnScrollListener {
            override fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Alpha is the scroll distance divided by 90 dp, clamped to 0..1. If 90 dp is 270
                // px, a 135 px scroll gives 0.5, and anything past 270 px stays fully opaque.
                binding.llTitleBg.alpha = (scrollY / Utils.dp2px(90f)).coerceIn(0f, 1f)
            }

            override fun scaleZoom(height: Int) {}
        })
        viewModel.topicLiveData.observe(this) {
            binding.title.tvTitle.text = it.name
            binding.tvZhName.text = it.name
            binding.tvEnName.text = it.enName
            binding.tvBirthday.text = it.birthday
            binding.tvBirthplace.text = it.birthplace
            binding.tvFamilyMember.text = it.family
            binding.tvDes.text = it.briefIntroduction
            binding.imgHead.loadCommonNet(this, it.avatar, width = 375)
        }
        // Any state other than 0 marks the collect icon as selected.
        viewModel.collectStateLiveData.observe(this) { binding.title.imgCollect.isSelected = it != 0 }
        viewModel.getData()
    }

    fun clickCollection() {
        viewModel.clickCollection(this)
    }

    fun showShare() {
        // Uses the last loaded topic. Before the load finishes, this is the placeholder whose
        // fields are all null.
        val topic = viewModel.topic
        ShareFragment.newInstance().show(supportFragmentManager, topic.avatar, topic.name, topic.briefIntroduction, viewModel.id, 1)
    }

    fun onPermissionDenied() {
        // When signed in, a denied permission only shows a toast. A signed-out user is sent to the
        // login screen instead.
        if (viewModel.isLogin()) toast(getString(R.string.permission_denied))
        else startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * The rationale dialog either cancels the pending permission request or lets it go ahead.
     */
    fun showRationalePermission(request: PermissionRequest) = dialog(R.string.permission_tip2, R.string.permission_show, { request.cancel() }) { request.proceed() }

    /**
     * Offers to open this app's system settings page. Cancelling falls back to the denied
     * handling.
     */
    fun onPermissionNeverAskAgain() = dialog(R.string.permission_tip1, R.string.permission_setting, { onPermissionDenied() }) {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", AppUtils.getPackageName(this), null)))
    }

    private fun dialog(tip: Int, confirm: Int, onCancel: () -> Unit, onConfirm: () -> Unit) = CommonDialogFragment.newInstance().show(
        supportFragmentManager, getString(tip),
        object : CommonDialogFragment.CancelListener { override fun cancel() = onCancel() },
        object : CommonDialogFragment.ConfirmListener { override fun confirm() = onConfirm() },
        confirmText = getString(confirm)
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the Umeng share API, which needs them to finish its share
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant results to the two-argument overload that the permission-check wrappers
        // use.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        private const val ID = "id"

        fun open(context: Context?, id: Long?) {
            // Does nothing when either the context or the id is null.
            if (context == null || id == null) return
            context.startActivity(Intent(context, CharacterTopicActivity::class.java).putExtra(ID, id))
        }
    }
}
