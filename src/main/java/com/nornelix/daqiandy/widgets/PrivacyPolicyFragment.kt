/*
 * Shows the privacy consent dialog and starts the analytics and push SDKs only after the user
 * confirms. initData builds the notice text with two tappable, recoloured titles that open web
 * pages, and wires the cancel and confirm buttons. Confirm runs agreenPolicy, which initialises
 * UMConfigure, creates the notification channel, registers cloud push and calls UmInitConfig.
 * Callers open the dialog through show, which stores the two listeners first, and onResume
 * reapplies the window width each time the dialog becomes visible.
 */
package com.nornelix.daqiandy.widgets

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.nornelix.base.ext.click
import com.nornelix.base.utils.AppUtils
import com.nornelix.base.utils.DensityUtil
import com.nornelix.base.view.BaseDialogFragment
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.config.UmInitConfig
import com.nornelix.daqiandy.databinding.FragmentPrivacyPolicyBinding
import com.nornelix.daqiandy.ui.web.WebViewActivity
import com.umeng.commonsdk.UMConfigure

class PrivacyPolicyFragment : BaseDialogFragment<FragmentPrivacyPolicyBinding>() {

    var confirmListener: ConfirmListener? = null

    var cancelListener: CancelListener? = null

    override fun initData() {
        super.initData()
        // The span offsets below are tied to this exact text: the leading sentence is 50
        // characters, so 《用户协议》 covers 50–56 and 《隐私政策》 covers 56–62, each bracketed title being 6
        // characters long, and any change to the wording means recomputing them.
        val text =
            "欢迎使用“大千电影”我们非常重视您的个人信息和隐私保护。在使用“大千电影”服务之前，请仔细阅读我们的" + "《用户协议》" + "《隐私政策》" + "我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。"
        val spannableString = SpannableString(text)
        val agreementColorSpan = ForegroundColorSpan(Color.parseColor("#FFE291"))
        val privacyColorSpan = ForegroundColorSpan(Color.parseColor("#FFE291"))
        // When the agreement config is null, a tap on this title does nothing.
        val userProtoclClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppConfig.getAgreement()?.let {
                    WebViewActivity.open(context, it.value, "用户协议")
                }
            }

            // Overriding without calling super skips ClickableSpan's default link colour and
            // underline, so the title keeps the colour set by its ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppConfig.getAgreementPrivacyPolicy()?.let {
                    WebViewActivity.open(context, it.value, "隐私协议")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // End offsets are exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when
        // text is inserted at its edges.
        spannableString.setSpan(userProtoclClickableSpan, 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyClickableSpan, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(agreementColorSpan, 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyColorSpan, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvContent.text = spannableString

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the titles would not open.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        // Cancel only notifies the listener and does not dismiss the dialog here.
        binding.tvCancel.click {
            cancelListener?.cancel()
        }

        binding.tvConfirm.click {
            // SDK setup runs before dismiss because it calls requireActivity(), which throws once
            // the fragment is no longer attached to an activity.
            agreenPolicy()
            confirmListener?.confirm()
            dismiss()
        }
    }

    /**
     * This is reached only from the confirm button, and every call runs all of the initialisation
     * again.
     */
    private fun agreenPolicy() {
        // The channel value is read from the UMENG_CHANNEL entry in the manifest meta-data.
        val channel = AppUtils.getMetaData(DqApplication.instance, "UMENG_CHANNEL")

        /**
         * 此方法不能在未获取建议情况下直接调用
         * @param context 上下文,ApplicationContext
         * @param appKey，U+统计应用在友盟申请的appkey
         * @param channel，渠道，如360。
         * @param pushSecret 推送密钥
         */
        UMConfigure.init(
            DqApplication.instance,
            "YOUR_UMENG_APP_KEY",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        initCloudChannel(DqApplication.instance)
        val packageName = requireActivity().packageName

        UmInitConfig.init(packageName)
    }


    private fun initCloudChannel(applicationContext: Context) {
        // The notification channel is created before push registration starts.
        createNotificationChannel()
        // 初始化移动推送
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        /* 注册移动推送 */
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String?) {
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
            }
        })
    }

    /**
     * 创建通知通道
     */
    private fun createNotificationChannel() {
        // 创建notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, hence the version check, and on older
            // devices no channel is created.
            val notificationManager = DqApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channelId = "1"
            val channelName = "notification channel"
            val channelDescription = "notification description"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = channelDescription
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            // The values alternate off and on durations in milliseconds, starting with a 100 ms
            // wait before the first vibration.
            channel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            // Creating a channel whose id already exists does not add a second channel, so
            // repeated confirms do not produce duplicates.
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onResume() {
        super.onResume()
        disableCanceledOnTouchOutside()
        if (dialog != null) {
            // The width is 276 dp converted to pixels and the height wraps the content, reapplied
            // on every resume.
            dialog!!.window!!.setLayout(DensityUtil.dp2px(context, 276f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }


    interface ConfirmListener {
        fun confirm()
    }

    interface CancelListener {
        fun cancel()
    }

    /**
     * The listeners are stored before the dialog is shown, so they are in place before either
     * button can be tapped, and the fixed tag names the dialog in the FragmentManager.
     */
    fun show(transaction: FragmentManager, cancelListener: CancelListener?, confirmListener: ConfirmListener?) {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        super.show(transaction, "PrivacyPolicyFragment")
    }
}
