/*
 * A bottom-sheet dialog that shares a web link with a title, description and thumbnail to WeChat,
 * WeChat Moments, QQ or Weibo, or copies the link to the clipboard. show() stores the content
 * fields and picks a cached share config item from AppConfig by type. initData wires the buttons
 * and, when no cached item exists, fetches the "share" config group, caches it and picks the item
 * for the current type. Each button rebuilds shareUrl through initUrl before acting.
 * selectSharePlatFrom then loads a thumbnail off the main thread and hands a UMWeb to ShareAction,
 * with shareListener reporting the outcome.
 */
package com.nornelix.daqiandy.ui.charactertopic.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.nornelix.base.ResState
import com.nornelix.base.ext.click
import com.nornelix.base.ext.toast
import com.nornelix.base.ext.toastCenter
import com.nornelix.base.utils.LogUtil
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.ConfigItem
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.databinding.FragmentShareBinding
import com.nornelix.daqiandy.ui.setting.SettingRepository
import com.nornelix.daqiandy.utils.FileUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.SocializeUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareFragment : BaseBootSheetDialogFragment<FragmentShareBinding>() {

    /**
     * 1:演员
     * 2:分类
     * 3:影片
     * 4:应用
     */
    var type = 1
    /**
     * Config item whose value is the link template. It stays null until show() finds a cached item
     * or getConfig() finds one in the response.
     */
    var share: ConfigItem? = null
    /**
     * Final link handed to the share SDK or the clipboard. It is rebuilt by initUrl from share, id
     * and type.
     */
    var shareUrl = ""
    /**
     * Substituted for the "#id" placeholder in the template for types 1 to 3.
     */
    var id: Long? = null
    var thumb: String? = null
    var title: String? = null
    var des: String? = null
    private val settingRepository: SettingRepository by lazy {
        SettingRepository()
    }

    /**
     * Every button is guarded by share?.let, so taps do nothing until a config item is available.
     */
    override fun initData() {

        binding.llWeiChat.click {
            share?.let {
                initUrl()
                selectSharePlatFrom(SHARE_MEDIA.WEIXIN)
            }
        }
        binding.llQq.click {
            share?.let {
                initUrl()
                selectSharePlatFrom(SHARE_MEDIA.QQ)
            }
        }
        binding.llWeibo.click {
            share?.let {
                initUrl()
                selectSharePlatFrom(SHARE_MEDIA.SINA)
            }
        }

        binding.llCopy.click {
            share?.let {
                initUrl()
                copy(shareUrl)
            }
        }
        binding.llFriend.click {
            share?.let {
                initUrl()
                selectSharePlatFrom(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }

        // Fetch the config only when show() found nothing cached. Otherwise build the link right
        // away.
        if (share == null) {
            getConfig()
        } else {
            initUrl()
        }
    }

    /**
     * Receives the share SDK's lifecycle callbacks and turns each outcome into a centred toast.
     */
    private val shareListener = object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
            toastCenter(getString(R.string.share_success))
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            LogUtil.e("分享失败" + t.message)
            // Picks the platform name for the install tip. Any platform other than QQ or WeChat
            // falls through to the Weibo text.
            val content = when (platform) {
                SHARE_MEDIA.QQ -> getString(R.string.share_qq)
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> getString(R.string.share_weixin)
                else -> getString(R.string.share_weibo)
            }
            // Only error messages containing "2008" get the install tip naming the platform. Every
            // other error shows the generic failure text.
            if (t.message?.contains("2008") == true) {
                toastCenter(String.format(getString(R.string.share_install_tip, content)))
            } else {
                toastCenter(getString(R.string.share_faile))
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            SocializeUtils.safeCloseDialog(dialog);
            toastCenter(getString(R.string.share_cancel))
        }
    }
    /**
     * Puts the link on the clipboard as plain text with a null label, toasts, then closes the
     * sheet.
     */
    private fun copy(data: String) {
        val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(null, data))
        toast(getString(R.string.share_copy))
        dismiss()
    }

    /**
     * Runs only once the fragment is resumed. It asks for the first page of up to 10 items in the
     * "share" group.
     */
    private fun getConfig() {
        lifecycleScope.launchWhenResumed {
            try {
                val params = HashMap<String, String>()
                params["group"] = "share"
                params["page"] = "1"
                params["size"] = "10"
                when (val res = settingRepository.getConfigList(params)) {
                    is ResState.Success -> {
                        var bean = res.data
                        bean ?: return@launchWhenResumed
                        // Every recognised key is cached through AppConfig, so a later show()
                        // finds it without a request. Unknown keys are ignored.
                        bean.rows?.forEach { item ->
                            when (item.key) {
                                "shareApp" -> {
                                    AppConfig.saveShareApp(item)
                                }
                                "shareCategory" -> {
                                    AppConfig.saveShareCateogry(item)
                                }
                                "shareFilm" -> {
                                    AppConfig.saveShareFilm(item)
                                }
                                "shareActor" -> {
                                    AppConfig.saveShareActor(item)
                                }
                            }
                        }
                        // The type maps to list index type-1: type 1 picks "shareActor", 2
                        // "shareCategory", 3 "shareFilm" and 4 "shareApp". Any other type yields
                        // null, so share stays null and the buttons stay inert.
                        share = bean.rows?.firstOrNull { it.key == listOf("shareActor", "shareCategory", "shareFilm", "shareApp").getOrNull(type - 1) }
                        initUrl()
                    }
                    is ResState.Error -> {
                        // Failures are logged, and the server message is toasted only when one is
                        // present. Thrown exceptions are only logged below.
                        LogUtil.e("ResState.===${res.exception}")
                        res.exception.msg?.let {
                            toast(it)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }

    /**
     * Types 1 to 3 replace "#id" and append a query. For example, a value ending "/actor/#id" with
     * id 42 becomes ".../actor/42?from=android". Type 4 uses the value unchanged, and any other
     * type leaves shareUrl as it was.
     */
    private fun initUrl(){
        when (type) {
            1, 2, 3 -> {
                shareUrl = share?.value.toString().replace("#id", id.toString()) + "?from=android"
                LogUtil.e("shareUrl===${shareUrl}")
            }
            4 -> {
                shareUrl = share?.value.toString()
            }
        }
    }

    /**
     * The thumbnail comes from the bundled round app icon for type 4 and from downloading thumb
     * for every other type. Both are done on the IO dispatcher.
     */
    private fun selectSharePlatFrom(platFrom: SHARE_MEDIA) {
        lifecycleScope.launch {
            try {
                var saved: File? = null
                withContext(Dispatchers.IO) {
                    saved = if (type == 4) {
                        FileUtil.saveDrawableToCache(activity, R.mipmap.icon_app_round)
                    } else {
                        FileUtil.downloadImage(activity, thumb)
                    }
                }
                // When no file was obtained, nothing is shared and no message is shown.
                if (saved != null) {
                    // Files over 18 * 1024 = 18432 bytes are compressed with the compressor's
                    // default constraints before becoming the thumbnail. Smaller files are used as
                    // they are.
                    if (saved!!.length() > 18 * 1024) {
                        //文件大
                        //进行压缩
                        var compresedFile: File? = null
                        if (saved != null) {
                            compresedFile = Compressor.compress(
                                requireActivity(), saved!!
                            ) {
                                default()
                            }
                        }
                        if (compresedFile != null) {
                            // Sizes are logged in whole kilobytes through integer division, so a
                            // 20000-byte file prints as 19k.
                            LogUtil.e("saveImage===" + saved!!.length() / 1024 + "k")
                            LogUtil.e("compress===" + compresedFile.length() / 1024 + "k")
                        }
                        // The link card carries shareUrl, title and description. shareListener
                        // receives the result.
                        val web = UMWeb(shareUrl)
                        web.title = title
                        web.setThumb(UMImage(activity, compresedFile))
                        web.description = des
                        ShareAction(activity).apply {
                            setPlatform(platFrom)
                            withMedia(web)
                            setCallback(shareListener)
                        }.share()
                        return@launch
                    } else {
                        val web = UMWeb(shareUrl)
                        web.title = title
                        web.setThumb(UMImage(activity, saved))
                        web.description = des
                        ShareAction(activity).apply {
                            setPlatform(platFrom)
                            withMedia(web)
                            setCallback(shareListener)
                        }.share()
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading, compressing or sharing is only logged, and the user
                // sees no message.
                LogUtil.e(e)
            }
        }
    }

    /**
     * Returns a bare instance. The content fields are filled in later by show().
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            ShareFragment()
    }

    /**
     * Use this instead of the inherited show() so the content and type are set before initData
     * runs. Types 1 to 4 select the cached config item for actor, category, film or app. Any other
     * type leaves share untouched, which is null on a new instance.
     */
    fun show(
        manager: FragmentManager,
        thumb: String?,
        title: String?,
        des: String?,
        id: Long? = null,
        type: Int = 1
    ) {
        this.thumb = thumb
        this.title = title
        this.des = des
        this.type = type
        this.id = id
        when (type) {
            1 -> {
                share = AppConfig.getShareActor()
            }
            2 -> {
                share = AppConfig.getShareCateogry()
            }
            3 -> {
                share = AppConfig.getShareFilm()
            }
            4 -> {
                share = AppConfig.getShareApp()
            }
        }
        super.show(manager, "ShareFragment")
    }
}
