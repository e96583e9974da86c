/*
 * Base view model that runs suspend work on the IO dispatcher inside viewModelScope and reports
 * loading through dialogState, while hosts display toastStr. Login state is read and written
 * through UserManager.
 */
package com.nornelix.base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nornelix.base.ApiException
import com.nornelix.daqiandy.config.UserManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val toastStr = MutableLiveData<String>()
    val dialogState = MutableLiveData<Boolean>()

    fun isLogin(): Boolean = UserManager.isLogin()

    fun setLogin(login: Boolean) {
        UserManager.setLogin(login)
    }

    /**
     * Posts true before the work starts when isShowDialog is set, and false once the block
     * finishes, fails or is cancelled, always after onComplete. onError and onComplete run on the
     * IO dispatcher, not the main thread.
     */
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (ApiException) -> Unit = {},
        onComplete: () -> Unit = {},
        isShowDialog: Boolean = true
    ): Job {
        // postValue works from any thread, which the finally block on the IO dispatcher needs.
        if (isShowDialog) dialogState.postValue(true)
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation from being reported to onError as a
                // failure.
                throw e
            } catch (e: Throwable) {
                // Throwables other than ApiException are wrapped with code -1, using their message
                // or else their toString.
                onError(e as? ApiException ?: ApiException(-1, e.message ?: e.toString()))
            } finally {
                onComplete()
                if (isShowDialog) dialogState.postValue(false)
            }
        }
    }
}
