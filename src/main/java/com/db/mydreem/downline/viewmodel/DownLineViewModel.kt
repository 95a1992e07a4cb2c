/*
 * Fetches a member's downline list over the network and publishes both progress and the result
 * through one LiveData, tagging each emitted model with a StatusCode. A caller observes
 * downLineResponseLiveData, then calls getDownLineData. When offline it sees only NETWORK_ERROR;
 * otherwise it sees START, then either SUCCESS carrying the server's model or ERROR carrying a
 * blank local model. Each subscription is held in a CompositeDisposable that onCleared clears.
 */
package com.db.mydreem.downline.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.db.mydreem.api.ApiService
import com.db.mydreem.downline.model.DownlineResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownLineViewModel (application: Application) : AndroidViewModel(application) {


    private val compositeDisposable = CompositeDisposable()

    val downLineResponseLiveData = MutableLiveData<DownlineResponseModel>()

    fun getDownLineData(memberId : String){
        // This one local instance carries NETWORK_ERROR, START and ERROR, so those emissions share
        // an object; only SUCCESS posts the server's own model.
        val responseModel = DownlineResponseModel()

        if (!Utils.isNetworkAvailable(getApplication<Application>())) {
            responseModel.statusCode = StatusCode.NETWORK_ERROR
            downLineResponseLiveData.value = responseModel
            return
        }

        val observable: Observable<DownlineResponseModel> = ApiService
            .create().getDownLineList(memberId)

        // The work runs on the io scheduler and results come back on the main thread, which is why
        // every callback may assign value directly instead of calling postValue.
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    responseModel.statusCode = StatusCode.START
                    downLineResponseLiveData.value = responseModel
                }
                .subscribe(
                    { response: DownlineResponseModel ->
                        response.statusCode = StatusCode.SUCCESS
                        downLineResponseLiveData.value = response

                    }
                ) { throwable: Throwable? ->
                    responseModel.statusCode = StatusCode.ERROR
                    downLineResponseLiveData.value = responseModel
                }
        )
    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
