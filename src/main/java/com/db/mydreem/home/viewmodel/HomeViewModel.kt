/*
 * Sends a change-password request and reports its progress to observers through one LiveData of
 * LognResponseModel. Its statusCode goes from START to SUCCESS or ERROR, or is NETWORK_ERROR when
 * there is no network. The request runs on the io scheduler and its results arrive on the main
 * thread. Each subscription is held in a shared CompositeDisposable that onCleared empties.
 */
package com.db.mydreem.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.db.mydreem.api.ApiService
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for interacting with ApiService to perform network call
 *
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val compositeDisposable = CompositeDisposable()

    //change password Response Live Data
    val changePasswordResponseLiveData = MutableLiveData<LognResponseModel>()

    /*
     * Change Password
     *
     * */
    fun changePassword(memberId: String, password: String) {

        // One model object is reused for the start, error and no-network states, while success
        // publishes the parsed server response instead.
        val changePasswordResponseModel = LognResponseModel()

        // Without a network the request is never built, so observers get only NETWORK_ERROR.
        if (!Utils.isNetworkAvailable(getApplication<Application>())) {
            changePasswordResponseModel.statusCode = StatusCode.NETWORK_ERROR
            changePasswordResponseLiveData.value = changePasswordResponseModel
            return
        }
        // The password goes first and memberId second.
        val service =
            ApiService.create().changePassword(password, memberId)


        // The result moves to the main thread because the callbacks assign LiveData.value, which
        // must be set there.
        compositeDisposable.add(service.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Observers see START before any result.
                changePasswordResponseModel.statusCode = StatusCode.START
                changePasswordResponseLiveData.value = changePasswordResponseModel
            }.subscribe({

                it.statusCode = StatusCode.SUCCESS
                changePasswordResponseLiveData.value = it
            }, {
                changePasswordResponseModel.statusCode = StatusCode.ERROR
                changePasswordResponseLiveData.value = changePasswordResponseModel
            })
        )
    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
