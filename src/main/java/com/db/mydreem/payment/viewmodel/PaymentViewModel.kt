/*
 * Sends a member payment request and reports its progress through one LiveData of
 * PackageResponseModel, whose statusCode tells observers the state. memberPayment checks
 * connectivity first and publishes NETWORK_ERROR if there is none. Otherwise it subscribes on the
 * IO scheduler, publishes START, and on the main thread publishes SUCCESS or ERROR. The
 * subscription is kept in compositeDisposable, which onCleared clears.
 */
package com.db.mydreem.payment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.db.mydreem.api.ApiService
import com.db.mydreem.onboarding.model.PackageResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PaymentViewModel(application: Application) : AndroidViewModel(application) {

    private val compositeDisposable = CompositeDisposable()

    private val paymentResponseLiveData = MutableLiveData<PackageResponseModel>()

    fun getPaymentResponseLiveData(): MutableLiveData<PackageResponseModel>{
        return paymentResponseLiveData
    }

    fun memberPayment(memberId:String, paymentNumber: String, paymentType : String, paymentAmount : String){
        // This one local model carries NETWORK_ERROR, START and ERROR; only the success path
        // publishes a different object.
        val responseModel = PackageResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            responseModel.statusCode = StatusCode.NETWORK_ERROR;
            // No request is made here, and observers get a model with only the status set.
            paymentResponseLiveData.value = responseModel;
        } else {
            compositeDisposable.add(ApiService.create().memberPayment(memberId, paymentNumber, paymentType, paymentAmount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    responseModel.statusCode = StatusCode.START;
                    paymentResponseLiveData.value = responseModel
                }
                .subscribe({
                    // Any response that arrives is marked SUCCESS; the body's own status and
                    // fields are left for observers to read.
                    it.statusCode = StatusCode.SUCCESS;
                    paymentResponseLiveData.value = it;
                },{
                    // Every failure is reported as ERROR alone; the throwable itself is not passed
                    // on.
                    responseModel.statusCode = StatusCode.ERROR;
                    paymentResponseLiveData.value = responseModel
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
