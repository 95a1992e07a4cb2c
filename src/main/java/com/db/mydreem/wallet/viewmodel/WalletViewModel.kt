/*
 * Fetches commission and fund-request data for a member and publishes each request's progress
 * through LiveData. Both fetch methods follow the same path. With no network they post a
 * NETWORK_ERROR model at once; otherwise they post START when subscribed, then either the server's
 * model marked SUCCESS or the local model marked ERROR. Network work runs on the IO scheduler,
 * results arrive on the main thread, and every subscription joins one shared CompositeDisposable.
 */
package com.db.mydreem.wallet.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.db.mydreem.api.ApiService
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.db.mydreem.wallet.model.ComissionRecponseModel
import com.db.mydreem.wallet.model.FundResonseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WalletViewModel(application: Application) : AndroidViewModel(application)  {

    /**
     * Holds every request started by either fetch method so onCleared can stop them together;
     * clear() leaves the container usable for later adds, unlike dispose().
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Observers read statusCode to tell loading, success and failure apart; a successful call
     * posts the server's object, not the instance posted with START.
     */
    val getComissionResponseLiveData = MutableLiveData<ComissionRecponseModel>()
    val fundRequestResponseLiveData = MutableLiveData<FundResonseModel>()

    /**
     * Must be called on the main thread: the no-network branch and doOnSubscribe both set
     * LiveData.value on the caller's thread, since doOnSubscribe sits below subscribeOn and is not
     * moved to IO.
     */
    fun getComissionData(memberId: String) {
        val responseModel = ComissionRecponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            responseModel.statusCode = StatusCode.NETWORK_ERROR
            getComissionResponseLiveData.value = responseModel
        } else {
            compositeDisposable.add(
                ApiService.create().getComissionList(memberId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        responseModel.statusCode = StatusCode.START
                        getComissionResponseLiveData.value = responseModel
                    }
                    .subscribe({
                        it.statusCode = StatusCode.SUCCESS
                        getComissionResponseLiveData.value = it
                    },
                        {
                            // Failure reuses the local model already posted with START, so
                            // observers receive the same instance again with only its status
                            // changed.
                            responseModel.statusCode = StatusCode.ERROR
                            getComissionResponseLiveData.value = responseModel
                        })
            )
        }
    }

    fun getMemberFundRequestList(memberId: String) {
        val responseModel = FundResonseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            responseModel.statusCode = StatusCode.NETWORK_ERROR
            fundRequestResponseLiveData.value = responseModel
        } else {
            compositeDisposable.add(
                ApiService.create().getMemberFundRequestList(memberId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        responseModel.statusCode = StatusCode.START
                        fundRequestResponseLiveData.value = responseModel
                    }
                    .subscribe({
                        it.statusCode = StatusCode.SUCCESS
                        fundRequestResponseLiveData.value = it
                    },
                        {
                            responseModel.statusCode = StatusCode.ERROR
                            fundRequestResponseLiveData.value = responseModel
                        })
            )
        }
    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
