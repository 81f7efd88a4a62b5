/*
 * Runs a social-network login or logout on a background IO executor and reports the outcome
 * through the state LiveData. requestLoginOrLogout runs on the UI thread. It records whether a
 * login was asked for and sets IN_PROGRESS synchronously before handing off to
 * performLoginOrLogout. That method runs off the main thread, so it publishes SUCCESS or ERROR
 * with postValue. A logout is always reported as SUCCESS.
 */
package com.dormezo.activities.social_network_login_or_logout

import android.app.Application
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.SNLoginManager
import unnamed.BackgroundExecutors
import unnamed.BaseViewModel

class LoginOrLogoutViewModel(application: Application) : BaseViewModel(application) {
    var loginRequested = false

    enum class LoginState { IN_PROGRESS, SUCCESS, ERROR }

    val state = MutableLiveData<LoginState>()

    @UiThread
    fun requestLoginOrLogout(
        activity: AppCompatActivity,
        networkType: SocialNetworkType,
        isLogin: Boolean,
        requestCode: Int,
    ) {
        // While a request is running, or after one has succeeded, further calls are ignored. Only
        // an unset state or ERROR lets a new attempt start, so a retry after an error is allowed.
        if (state.value != LoginState.IN_PROGRESS && state.value != LoginState.SUCCESS) {
            loginRequested = isLogin
            state.value = LoginState.IN_PROGRESS
            BackgroundExecutors.IO_EXECUTOR.execute {
                performLoginOrLogout(isLogin, networkType, this, activity, requestCode)
            }
        }
    }

    companion object {
        private fun performLoginOrLogout(
            isLogin: Boolean,
            networkType: SocialNetworkType,
            loginOrLogoutViewModel: LoginOrLogoutViewModel,
            activity: AppCompatActivity,
            requestCode: Int,
        ) {
            if (isLogin) {
                val success = SNLoginManager.login(networkType, activity, requestCode)
                loginOrLogoutViewModel.state.postValue(if (success) LoginState.SUCCESS else LoginState.ERROR)
            } else {
                SNLoginManager.logout(networkType)
                loginOrLogoutViewModel.state.postValue(LoginState.SUCCESS)
            }
        }
    }
}
