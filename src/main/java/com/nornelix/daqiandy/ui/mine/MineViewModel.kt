/*
 * Backs the Mine screen with the current user and profile, watch history, module visibility, and
 * navigation from its entries. Profile and history requests run only for a logged-in user, and
 * when logged out, history is hidden through historyViewLiveData. openQuestion first fetches the
 * question page's URL from the config list before opening it.
 */
package com.nornelix.daqiandy.ui.mine

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.bean.User
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.bean.UserDetailMsgBean
import com.nornelix.daqiandy.bean.WatchHistoryBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.collection.CollectionActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.library.LibraryActivity
import com.nornelix.daqiandy.ui.message.MessageActivity
import com.nornelix.daqiandy.ui.personal.PersonalHomePageActivity
import com.nornelix.daqiandy.ui.setting.SettingRepository
import com.nornelix.daqiandy.ui.web.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineViewModel : BaseViewModel() {
    private val repository by lazy { MineRepository() }
    val userMsg = MutableLiveData<User>()
    val historyLiveData = MutableLiveData<MutableList<WatchHistoryBean>>()
    val userDetailMsgLiveData = MutableLiveData<UserDetailMsgBean>()
    val historyViewLiveData = MutableLiveData<Boolean>()
    /**
     * True when the loaded profile lists any VIP entry, or, failing that, when the stored user's
     * vipInfo flag is true.
     */
    val hasVipInfo: Boolean
        get() = userDetailMsgLiveData.value?.vipInfoList?.isNotEmpty() == true || UserManager.get()?.vipInfo == true
    /** Shows the stored user and reloads the profile (phone, fans, following) from the server. */
    fun getUserMsg(activity: FragmentActivity?) {
        // Uses setValue, so it must run on the main thread. The profile request below has its own
        // login check.
        if (isLogin()) UserManager.get()?.let { userMsg.value = it }
        getUserProfile()
    }
    fun getUserProfile() {
        if (!isLogin()) return
        launch({
            val res = repository.getUserProfile()
            if (res is ResState.Success) res.data?.let { userDetailMsgLiveData.postValue(it) }
        }, isShowDialog = false)
    }
    fun getModuleSetting() {
        // Stores the fetched setting for getModuleVisible, with nothing posted to the UI.
        launch({ repository.loadModuleSetting() }, isShowDialog = false)
    }
    fun getModuleVisible(): Boolean {
        // With no setting loaded yet, the application's default visibility is used.
        val setting = AndroidHttpConfig.getAppModuleSetting() ?: return DqApplication.appModelDefaultVisible
        // Visible only when promotionStatus is on and module 1006 is listed. For example, status
        // on with ids [1001, 1006] gives true, and status off gives false whatever the ids.
        return setting.promotionStatus && setting.moduleIds?.contains(1006) == true
    }
    fun getUserWatchHistory() {
        // Logged out, the history view is hidden at once with no request.
        if (!isLogin()) {
            historyViewLiveData.value = false
            return
        }
        launch({
            val res = repository.getWatchHistory()
            if (res is ResState.Success) {
                // Null data counts as an empty list, which hides the history view.
                val list = res.data ?: mutableListOf()
                historyLiveData.postValue(list)
                historyViewLiveData.postValue(list.isNotEmpty())
            }
        }, isShowDialog = false)
    }
    fun clickHistory(activity: FragmentActivity, position: Int) {
        // A position outside the loaded list, or no list, opens nothing.
        val history = historyLiveData.value?.getOrNull(position) ?: return
        // Opens with the play flag false, and a missing episode id or position becomes 0.
        FilmDetailActivity.open(activity, history.movieId, false, history.episodeId ?: 0, history.position ?: 0)
    }
    fun oneKeyLogin(activity: FragmentActivity) = LoginModelModel.instance.oneKeyLogin(activity)
    fun openLibrary(activity: FragmentActivity) = activity.startActivity(Intent(activity, LibraryActivity::class.java))
    /**
     * Opens with type 1 for the current user's uid.
     */
    fun goPersonal(activity: FragmentActivity) = PersonalHomePageActivity.open(activity, 1, UserManager.current().uid)
    fun openCollection(activity: FragmentActivity) = activity.startActivity(Intent(activity, CollectionActivity::class.java))
    /** Opens the server's questions and feedback page, the config list's "question" entry. */
    fun openQuestion(activity: FragmentActivity) = launch({
        // Asks for the "question" config group, page 1 with 10 entries.
        val res = SettingRepository().getConfigList(hashMapOf("group" to "question", "page" to "1", "size" to "10"))
        // An error is toasted, then the lookup below finds nothing and returns.
        if (res is ResState.Error) toastStr.postValue(res.exception.msg)
        // A success without a "question" entry returns with no message.
        val page = (res as? ResState.Success)?.data?.rows?.firstOrNull { it.key == "question" } ?: return@launch
        // The activity is started on the main thread.
        withContext(Dispatchers.Main) { WebViewActivity.open(activity, page.value, activity.getString(R.string.mine_question)) }
    }, isShowDialog = false)
    fun openMessage(activity: FragmentActivity) = activity.startActivity(Intent(activity, MessageActivity::class.java))
}
