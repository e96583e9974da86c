/*
 * Loads a person's topic and, for signed-in users, its collect state. It also sends collect
 * requests. Results go out through LiveData, and errors go out as toast text.
 */
package com.nornelix.daqiandy.ui.charactertopic

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.CharacterTopicBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel

class CharacterTopicViewModel : BaseViewModel() {
    private val repository by lazy { CharacterTopicRepository() }
    var id = 0L
    /**
     * Placeholder with every field null until a topic loads, so showShare can read it at any time.
     */
    var topic = CharacterTopicBean(null, null, null, null, null, null, null, null)
    val topicLiveData = MutableLiveData<CharacterTopicBean>()
    val collectStateLiveData = MutableLiveData<Int>()

    fun getData() {
        launch({
            when (val res = repository.getCharacterTopic(id)) {
                is ResState.Success -> res.data?.let {
                    topic = it
                    topicLiveData.postValue(it)
                }
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
            // Runs after the topic request, whether or not it succeeded. A failed collect-state
            // request is silently ignored.
            if (isLogin()) (repository.getCollectState(id) as? ResState.Success<Int>)?.data?.let { collectStateLiveData.postValue(it) }
        })
    }

    fun clickCollection(activity: FragmentActivity) {
        // Signed-out users are sent to one-key login instead of collecting.
        if (!isLogin()) return LoginModelModel.instance.oneKeyLogin(activity)
        launch({
            when (val res = repository.collect(id)) {
                is ResState.Success -> collectStateLiveData.postValue(res.data ?: 0)
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        })
    }
}
