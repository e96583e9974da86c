/*
 * Drives the comment detail screen: it loads one comment by cid, pages through its replies, posts
 * new replies and records likes, and reports every outcome through the MutableLiveData fields that
 * the screen observes. Each request runs inside launch from BaseViewModel, and ResState tells
 * success from error. Set cid before calling getData, refresh or loadMore, because all three read
 * it. The page field holds the last page loaded, so loadMore asks for page + 1. After a reply is
 * saved, iHaveSend switches logged-in users from getCommentList to postCommentList.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.bean.CommentDetailBody
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.requestBody.SaveFilmCommentBody
import com.nornelix.daqiandy.ui.personal.PersonalHomePageActivity
import kotlin.math.abs
import kotlin.random.Random

class CommentDetailViewModel: BaseViewModel() {
    private val START_PAGE = 1
    private val commentDetailRepository by lazy {
        CommentDetailRepository()
    }
    var commentBean: FilmCommentBean? = null
    var cid = 0L
    var iHaveSend = false
    var page = START_PAGE

    /**
     * Fetches page cPage of replies, 20 per page. Page 1 replaces the list through
     * refreshDataLiveData, and later pages append through addDataLiveData. An empty page posts to
     * neither. The page field changes only on success, so after a failed loadMore the next call
     * asks for the same page again.
     */
    private fun getCommentList(cid: Long, cPage: Int) {
        launch({
            val paramsMap = HashMap<String, String>()
            paramsMap["cid"] = cid.toString()
            paramsMap["page"] = cPage.toString()
            paramsMap["size"] = "20"
            // Uses the get request when the user is logged out or has not sent a reply yet, and
            // the post request otherwise.
            val result = if (!isLogin() || !iHaveSend) {
                commentDetailRepository.getCommentList(paramsMap)
            } else {
                commentDetailRepository.postCommentList(paramsMap)
            }
            if (result is ResState.Success) {
                val listDataSource = result.data?.rows
                page = cPage
                if (!listDataSource.isNullOrEmpty()) {
                    if (cPage == START_PAGE) {
                        refreshDataLiveData.postValue(listDataSource)
                    } else {
                        addDataLiveData.postValue(listDataSource)
                    }
                }
                val nextPage = result.data?.page
                val pages = result.data?.pages

                // If the response lacks page or pages, the list is treated as finished.
                if (nextPage == null || pages == null) {
                    hasMoreLiveData.postValue(false)
                } else {
                    // For example, page 2 of 3 posts true and page 3 of 3 posts false.
                    if (nextPage < pages) {
                        hasMoreLiveData.postValue(true)
                    } else {
                        hasMoreLiveData.postValue(false)
                    }
                }
                // The screen gets true only here. It gets false for an error result and also from
                // the launch failure callback below.
                refreshStateLiveData.postValue(true)
            } else if (result is ResState.Error) {
                toastStr.postValue(result.exception.msg)
                refreshStateLiveData.postValue(false)
            }
        }, {
            refreshStateLiveData.postValue(false)
        }, {})
    }

    /**
     * 点击头像或者用户名
     */
    fun clickHome(context: CommentDetailActivity, uid: Long) {
        // The mode passed to open is 1 only when the user is logged in and uid is their own uid.
        // Otherwise it is 0.
        if (!isLogin()) {
            PersonalHomePageActivity.open(context, 0, uid)
        } else {
            if (uid == UserManager.get()?.uid) {
                PersonalHomePageActivity.open(context, 1, uid)
            } else {
                PersonalHomePageActivity.open(context, 0, uid)
            }
        }
    }

    /**
     * 点击头像
     */
    fun clickItemImg(context: CommentDetailActivity, item: FilmCommentBean?) {
        // A null item or null uid does nothing.
        item?.uid?.let {
            clickHome(context, it)
        }
    }

    /**
     * Stores the loaded comment in commentBean before posting it. An error only shows a toast, and
     * commentBean keeps its old value.
     */
    fun getData() {
        launch({
            val commentDetailBody = CommentDetailBody(cid)
            val commentDetail = commentDetailRepository.getCommentDetail(commentDetailBody)
            if (commentDetail is ResState.Success) {
                commentBean = commentDetail.data
                commentBeanLiveData.postValue(commentBean)
            } else if (commentDetail is ResState.Error) {
                toastStr.postValue(commentDetail.exception.msg)
            }
        }, {}, {})
    }

    fun loadMore() {
        getCommentList(cid, page + 1)
    }

    /**
     * Calls callback at once if the user is already logged in. Otherwise it starts a login that is
     * tagged with a token.
     */
    fun oneKeyLogin(context: FragmentActivity, callback: ()->Unit) {
        if (isLogin()) {
            callback.invoke()
        } else {
            // The token is abs of a time-seeded random Int plus 1. For example, -5 becomes 6.
            val joinPermission = abs(Random(System.currentTimeMillis().toInt()).nextInt()) + 1
            // The callback runs only when the posted value equals this call's token, so logins
            // started elsewhere do not trigger it. The observer is bound to the lifecycle of
            // context.
            LiveDataBus.get().with("login_success", Int::class.java).observe(context, Observer {
                if (it != null && it == joinPermission) {
                    callback.invoke()
                }
            })
            LoginModelModel.instance.oneKeyLogin(context, joinPermission)
        }
    }

    fun refresh() {
        getCommentList(cid, START_PAGE)
    }

    /**
     * Blank content returns before any request is made.
     */
    fun saveComment(cid: Long, content: String) {
        if (content.isBlank()) {
            return
        }
        launch({
            val saveFilmCommentBody = SaveFilmCommentBody(cid, content, null, null, null)
            val saveComment = commentDetailRepository.saveComment(saveFilmCommentBody)
            if (saveComment is ResState.Success) {
                iHaveSend = true
                val user = UserManager.get()
                // Builds the reply locally from the content, the current time and the current
                // user's nickname, uid and image, so the screen can show it without reloading.
                val commentData = FilmCommentBean(cid, content, System.currentTimeMillis(), null, null, null, null, user?.nickname, null, null, null, user?.uid, user?.userImg)
                saveLiveData.postValue(commentData)
            } else if (saveComment is ResState.Error) {
                toastStr.postValue(saveComment.exception.msg.toString())
                // Posting null on failure lets the observer tell a failed save from a successful
                // one.
                saveLiveData.postValue(null)
            }
        }, {
            saveLiveData.postValue(null)
        }, {})
    }

    var addDataLiveData = MutableLiveData<List<FilmCommentBean>>()
    var refreshDataLiveData = MutableLiveData<List<FilmCommentBean>>()
    var refreshStateLiveData = MutableLiveData<Boolean>()
    var hasMoreLiveData = MutableLiveData<Boolean>()
    var saveLiveData = MutableLiveData<FilmCommentBean>()
    var commentBeanLiveData = MutableLiveData<FilmCommentBean>()

    /**
     * A null cid returns before any request. Status is "1" to like and "0" to unlike.
     */
    fun saveCommentThumbsUpLog(cid: Long?, isPraise: Boolean) {
        cid ?: return
        val paramsMap = HashMap<String, String>()
        paramsMap["cid"] = cid.toString()
        paramsMap["status"] = if (isPraise) {
            "1"
        } else {
            "0"
        }
        launch({
            val saveCommentThumbsUpLog = commentDetailRepository.saveCommentThumbsUpLog(paramsMap)
            // The posted map carries cid and isPraise along with the result, so the observer can
            // match the response to the right item.
            val resMap = HashMap<String, Any>()
            resMap["cid"] = cid
            resMap["isPraise"] = isPraise
            if (saveCommentThumbsUpLog is ResState.Success) {
                resMap["result"] = true
                refreshPraiseStateLiveData.postValue(resMap)
            } else if (saveCommentThumbsUpLog is ResState.Error) {
                resMap["result"] = false
                refreshPraiseStateLiveData.postValue(resMap)
            }
        }, {}, {}, false)
    }
    var refreshPraiseStateLiveData = MutableLiveData<HashMap<String, Any>>()
}
