/*
 * Runs the account-deletion screen: it requests a verification code with a 60-second resend
 * countdown, falls back to a NetEase captcha when the server asks for one, and submits the
 * deletion. When getCode gets error code 10100, it calls getTraditionalCaptchaId, which fetches an
 * id and opens the captcha. The captcha listener then stores the validate token and calls getCode
 * again. initTraditionalCaptcha must run before any captcha opens, because it assigns the lateinit
 * listener and control-bar image fields. The countdown state (timeNum, timer, task) is shared
 * between the timer thread and UI calls and is published through timerData.
 */
package com.nornelix.daqiandy.ui.logoff

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.utils.ContextUtils
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.LogUtils
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.alibaba.PushUtil
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.download.DownloadService
import com.nornelix.daqiandy.requestBody.LogOffBody
import com.nornelix.daqiandy.requestBody.LogOffCodeBody
import com.nornelix.daqiandy.ui.download.DownloadRepository
import com.nornelix.daqiandy.ui.login.LoginRepository
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.umeng.analytics.MobclickAgent
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogOffViewModel:BaseViewModel() {
    /**
     * 网易易盾接口
     */
    private lateinit var captchaListener: CaptchaListener
    /**
     * Assigned in getCode. The captcha builder and the listener's retry read it, so neither can
     * run before the first getCode call.
     */
    lateinit var mContext: LogOffConfirmActivity
    private lateinit var controlBarStartUrl: String
    private lateinit var controlBarMovingUrl: String
    private lateinit var controlBarErrorUrl: String
    val loginRepository: LoginRepository by lazy { LoginRepository() }
    val logOffRepository: LogOffRepository by lazy { LogOffRepository() }
    lateinit var mPhoneNumber:String
    var dimAmount: Float = 0f
    var phoneNumberLiveData= MutableLiveData<String>()
    /**
     * Captcha validate token. Empty means no token is pending.
     */
    var  mValidate:String ="";
    var  traditionalCaptchaId:String ="";
    /**
     * Remaining seconds, posted from the Timer thread. That is why postValue is used and not
     * setValue.
     */
    val timerData = MutableLiveData<Int>()
    var  timer: Timer? = null
    var  task: TimerTask? = null
    var logoffLiveData = MutableLiveData<Boolean>()
    /**
     * Seconds left in the countdown. It is decremented after each post and reset to 60 only when
     * the count passes zero.
     */
    var timeNum:Int = 60
    private val downloadRepository: DownloadRepository by lazy { DownloadRepository() }
    /**
     * Only the first lambda does anything. A failed deletion posts the server message as a toast,
     * and a successful one tears down the local session in the numbered order below.
     */
    fun clickLogOff(code:String,context: LogOffConfirmActivity){
        launch(
            {
                when (val state = logOffRepository.saveLogOff(LogOffBody(code))) {
                    is ResState.Success -> {
                        // Read before UserManager.clear() so the download cleanup and the push
                        // unbinding still see the uid.
                        val currentUser = UserManager.current()
                        //1.取消下载的任务
                        if(ContextUtils.isValid(context,"javaClass")){
                            downloadRepository.getLoadingAll(context,currentUser.uid)?.forEach {
                                // Only tasks whose state is 2 and whose taskId is non-null are
                                // stopped. All others are left alone.
                                if(it.state == 2){
                                    it.taskId?.let {
                                        DownloadService.stopTask(context, it)
                                    }
                                }
                            }
                        }
                        //2.umeng退出登录
                        MobclickAgent.onProfileSignOff()
                        //3.退出推送登录
                        PushUtil.unbindingAccount(currentUser.uid.toString())
                        //4.更改登录状态
                        setLogin(false)
                        //5.清除用户信息
                        UserManager.clear()
                        //6.通知注销账号
                        LiveDataBus.get().with("logout",String::class.java).postValue("1")
                        logoffLiveData.postValue(true)
                    }
                    is ResState.Error -> {
                        LogUtils.error("loadProjectTree: ResState.===${state.exception}")
                        toastStr.postValue("${state.exception.msg}")

                    }
                }
            },
            {
            },
            {
            },
        )
    }
    /**
     * The send time is saved and the countdown started before the request is made. So the
     * countdown also runs when the request fails or needs a captcha. The retry after the captcha
     * does not restart it, because startTiming returns early while a timer exists.
     */
    fun  getCode(context: LogOffConfirmActivity){
        AppConfig.saveSendCodeTime(System.currentTimeMillis())
        startTiming()
        mContext = context
        launch({
            // mValidate is only non-empty after the captcha listener has passed, so the retried
            // request carries the validate token, once: the token is single-use.
            val logOffCodeBody = if (mValidate.isNotEmpty()) {
                LogOffCodeBody(mValidate).also { mValidate = "" }
            } else {
                LogOffCodeBody()
            }
            when (val state = logOffRepository.getLogOffCode(logOffCodeBody)) {
                is ResState.Success -> {
                    toastStr.postValue(context.getString(R.string.login_send_code))
                }
                is ResState.Error -> {
                    LogUtils.error("loadProjectTree: ResState.===${state.exception}")
                    //需要易盾人机验证
                    if (state.exception.code == 10100) {
                        getTraditionalCaptchaId()
                    } else {
                        toastStr.postValue("${state.exception.msg}")
                    }
                }
            }

        }, onError = { e ->
            toastStr.postValue(e.msg)
        }, onComplete = {
        }, isShowDialog = false,
        )
    }
    /**
     * 易盾图文验证
     */
    fun getTraditionalCaptcha(traditionalCaptchaId: String) { // 生成Configuration
        // captchaListener and the control-bar URLs come from initTraditionalCaptcha, and mContext
        // comes from getCode. Calling this before both have run throws
        // UninitializedPropertyAccessException.
        val configuration = CaptchaConfiguration.Builder() //设置验证码id
            .captchaId(traditionalCaptchaId)
            .listener(captchaListener) // 设置验证按钮的位置
            .position(-1, -1,0,0)

            .controlBarImageUrl(controlBarStartUrl,controlBarMovingUrl,controlBarErrorUrl)
            .backgroundDimAmount(dimAmount).build(mContext)
        // 初始化验证码组件并进行验证
        Captcha.getInstance().init(configuration).validate()
    }

    /**
     * Uses setValue, so it must be called on the main thread. A null mobile leaves the LiveData
     * unchanged.
     */
    fun getUser(){
        val mobile = UserManager.current().mobile
        if (mobile != null) {
            phoneNumberLiveData.value=mobile
        }
    }
    /**
     * 初始化易盾人机变互验证
     */
    fun initTraditionalCaptcha() {
        val currentTime = System.currentTimeMillis()
        // Milliseconds since the last saved send time. Integer division by 1000 drops the
        // fraction, so 15,999 ms counts as 15 s.
        val time = currentTime - AppConfig.getSendCodeTime()
        val seconds: Long = time / 1000
        LogUtils.debug("time====$time time/1000===$seconds")
        // Restores a running countdown across screen restarts. Sent 15 s ago gives seconds = 15, so
        // timeNum = 45.
        if(seconds < 60){
            timeNum = 60 - seconds.toInt()
            startTiming()
        }


        controlBarStartUrl = "https://www.baidu.com/img/bd_logo1.png"
        controlBarMovingUrl = "https://www.baidu.com/img/bd_logo1.png"
        controlBarErrorUrl = "https://www.baidu.com/img/bd_logo1.png"
        dimAmount = 0.5f
        // Only onValidate acts. A non-empty token triggers the code request again through
        // mContext. The other callbacks do nothing.
        captchaListener = object : CaptchaListener {
            override fun onReady() {
                // 验证码就绪
            }

            override fun onValidate(result: String, validate: String, msg: String) {
                if (!TextUtils.isEmpty(validate)) { // 验证通过后重新获取验证码

                    LogUtils.debug("validate====$validate")
                    mValidate = validate
                    getCode(mContext)
                }
            }

            override fun onClose(closeType: Captcha.CloseType) { // 验证码关闭
            }

            override fun onError(code: Int, msg: String) { // 验证出错
            }
        }
    }
    /**
     * A single Timer runs at a time. It fires immediately and then every 1000 ms. Starting from
     * timeNum = 60, it posts 60, 59, … 0, which is 61 ticks. On the next tick timeNum is -1, so it
     * is reset to 60 and the timer stops.
     */
    fun startTiming() {
        if(timer!=null){
            return
        }
        timer = Timer()
        if(task==null){
            task = object : TimerTask() {
                override fun run() {
                    if(timeNum>=0){
                        timerData.postValue(timeNum--)
                    }
                    else
                    {
                        timeNum = 60
                        stopTimer()
                    }
                }
            }
        }
        // A cancelled TimerTask cannot be scheduled again. stopTimer therefore nulls task, so the
        // next startTiming builds a fresh one.
        timer?.schedule(task,0,1000)
    }
    /**
     * Both fields are nulled so that startTiming's guard allows a new countdown. timeNum is not
     * touched here: an outside call leaves it at its current value, and the next countdown resumes
     * from there.
     */
    fun stopTimer() {
        timer?.let {
            it.cancel()
            timer= null
        }
        task?.let {
            it.cancel()
            task= null

        }
    }
    /**
     * Stores the fetched id in traditionalCaptchaId and opens the captcha on the main dispatcher.
     * Null data opens nothing and shows no toast. An error posts the server message instead.
     */
    fun getTraditionalCaptchaId() {
        launch({
            when (val state = loginRepository.getCaptchaId()) {
                is ResState.Success -> {
                   state.data?.let {
                       traditionalCaptchaId = it
                       // 在主线程执行
                        withContext(Dispatchers.Main){
                            getTraditionalCaptcha(it)
                        }
                    }
                }
                is ResState.Error -> {
                    LogUtils.error("loadProjectTree: ResState.===${state.exception}")
                    toastStr.postValue("${state.exception.msg}")

                }
            }
        }, {
        }, {
        })
    }


}
