/*
 * Fetches a member's pin data and requests new pins over the network, publishing each request's
 * progress to its own LiveData. Both request methods follow the same path: a connectivity check,
 * then an Observable from ApiService run on the io scheduler with results delivered on the main
 * thread. START is posted when the subscription begins, then SUCCESS or ERROR when it ends. Every
 * subscription is held in compositeDisposable, and onCleared disposes of them all.
 */
package com.db.mydreem.pin.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.db.mydreem.api.ApiService
import com.db.mydreem.pin.model.PinResponceModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PinViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Collects the subscriptions from both request methods so that onCleared can cancel them in
     * one call.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Observers see START and then SUCCESS or ERROR for each getMemberPinData call, or only
     * NETWORK_ERROR when offline.
     */
    val memberPinResponseLiveData = MutableLiveData<PinResponceModel>()
    val generateMemberPinResponseLiveData = MutableLiveData<PinResponceModel>()

    fun getMemberPinData(memberId: String) {

        // This model carries only a status and is reused for NETWORK_ERROR, START and ERROR, while
        // a successful call publishes the server's own object instead.
        val memberPinResponseModel = PinResponceModel()

        // Setting value directly means the method must be called on the main thread, since
        // LiveData.setValue requires it.
        if (!Utils.isNetworkAvailable(getApplication())) {
            memberPinResponseModel.statusCode = StatusCode.NETWORK_ERROR
            memberPinResponseLiveData.value = memberPinResponseModel
        } else {
            val observable = ApiService.create().getMemberPin(memberId)
            compositeDisposable.add(
                observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposable ->
                        memberPinResponseModel.statusCode = StatusCode.START
                        memberPinResponseLiveData.value = memberPinResponseModel
                    }
                    .subscribe(

                        { result ->
                            result.statusCode = StatusCode.SUCCESS
                            // The parsed response keeps its status and msg from the JSON, and only
                            // statusCode is overwritten here.
                            memberPinResponseLiveData.value = result
                        },
                        { throwable ->
                            memberPinResponseModel.statusCode = StatusCode.ERROR
                            // Any failure lands here, and the throwable is dropped, so observers
                            // learn only that an ERROR happened.
                            memberPinResponseLiveData.value = memberPinResponseModel
                        }

                    )
            )
        }
    }

    /**
     * Follows the same flow as getMemberPinData, but it also sends pinAmount and reports to
     * generateMemberPinResponseLiveData.
     */
    fun generatePin(memberId: String, pinAmount: String) {

        val generateMemberPinResponseModel = PinResponceModel()

        if (!Utils.isNetworkAvailable(getApplication())) {
            generateMemberPinResponseModel.statusCode = StatusCode.NETWORK_ERROR
            generateMemberPinResponseLiveData.value = generateMemberPinResponseModel
        } else {
            val observable = ApiService.create().generatePin(memberId, pinAmount)
            compositeDisposable.add(
                observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposable ->
                        generateMemberPinResponseModel.statusCode = StatusCode.START
                        generateMemberPinResponseLiveData.value = generateMemberPinResponseModel
                    }
                    .subscribe(

                        { result ->
                            result.statusCode = StatusCode.SUCCESS
                            generateMemberPinResponseLiveData.value = result
                        },
                        { throwable ->
                            generateMemberPinResponseModel.statusCode = StatusCode.ERROR
                            generateMemberPinResponseLiveData.value = generateMemberPinResponseModel
                        }

                    )
            )
        }
    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
