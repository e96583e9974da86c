/*
 * Backs a user's personal page: it loads the profile, toggles following for the viewed user and
 * loads that user's video lists. Each success goes to its own LiveData, and server errors go to
 * toastStr. getPersonalMsg must run first because it stores the uid that setAttention later sends;
 * before that call the uid is 0. A successful follow toggle posts the server's value and then
 * fetches the profile again.
 */
package com.nornelix.daqiandy.ui.personal

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.CategoryContentBean
import com.nornelix.daqiandy.bean.PersonalInfoBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.fans.FansActivity

class PersonalHomePageViewModel : BaseViewModel() {
    private val repository by lazy { PersonalRepository() }
    val personalInfo = MutableLiveData<PersonalInfoBean>()
    val attentionInfo = MutableLiveData<Int>()
    val videoLiveData = MutableLiveData<List<CategoryContentBean>>()
    /**
     * Set only by getPersonalMsg and read by setAttention.
     */
    private var uid = 0L

    fun getPersonalMsg(uid: Long) {
        this.uid = uid
        launch({
            when (val res = repository.getPersonalMsg(uid)) {
                is ResState.Success -> res.data?.let { personalInfo.postValue(it) }
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        })
    }

    fun setAttention(activity: FragmentActivity) {
        // Logged-out users are sent to one-key login and no request is made, so the tap has to be
        // repeated after logging in.
        if (!isLogin()) {
            LoginModelModel.instance.oneKeyLogin(activity)
            return
        }
        launch({
            when (val res = repository.setAttention(uid)) {
                is ResState.Success -> res.data?.let { attentionInfo.postValue(it); getPersonalMsg(uid) }
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        })
    }

    /**
     * Returns 1 when a user is logged in and the viewed uid is their own, otherwise 0. The value
     * is passed as the third argument of FansActivity.open.
     */
    private fun own(uid: Long) = if (isLogin() && UserManager.current().uid == uid) 1 else 0

    /**
     * The second argument is 0 here and 1 in openFans.
     */
    fun openAttention(activity: FragmentActivity, uid: Long) = FansActivity.open(activity, 0, own(uid), uid)

    fun openFans(activity: FragmentActivity, uid: Long) = FansActivity.open(activity, 1, own(uid), uid)

    fun getPersonalVideo(uid: Long, type: String) {
        launch({
            // Video requests skip the loading dialog, and a success with no data posts an empty
            // list so the grid clears.
            when (val res = repository.getPersonalVideo(uid, type)) {
                is ResState.Success -> videoLiveData.postValue(res.data?.rows.orEmpty())
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        }, isShowDialog = false)
    }
}
