/*
 * Runs the onboarding network calls (login, password reset, package lookup and member
 * registration) and reports each one's progress through its own LiveData. Every public method
 * follows the same path: with no network it posts a NETWORK_ERROR model at once. Otherwise it
 * builds an Rx request that runs on the IO scheduler and is observed on the main thread, posts
 * START when subscribed, then posts SUCCESS with the server's model or ERROR with a local model.
 * All subscriptions go into one CompositeDisposable, which onCleared empties.
 */
package com.db.mydreem.onboarding.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.db.mydreem.api.ApiService
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.onboarding.model.PackageResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class OnBoardingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every live subscription so that onCleared can cancel all of them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Observers see either a single NETWORK_ERROR value, or START followed by SUCCESS or ERROR.
     */
    val loginResponseLiveData = MutableLiveData<LognResponseModel>()
    val forgetPasswordResponseLiveData = MutableLiveData<LognResponseModel>()
    val packageResponseLiveData = MutableLiveData<PackageResponseModel>()
    /**
     * Registration results use the same model type as the package lookup, not the login model.
     */
    val registerResponseLiveData = MutableLiveData<PackageResponseModel>()

    fun login(emailOrPhone : String, password : String){
        // This local model carries the START, ERROR and NETWORK_ERROR states; on success it is
        // replaced by the model the server returned.
        val progressModel = LognResponseModel()
        if(!Utils.isNetworkAvailable(getApplication())){
            progressModel.statusCode = StatusCode.NETWORK_ERROR
            // LiveData.setValue must run on the main thread, so these methods must be called from
            // the main thread.
            loginResponseLiveData.value = progressModel
        }else{
            val apiRequest = ApiService.create().login(emailOrPhone, password, "absabcjhdsbjdbc")
            // Because of subscribeOn, the request runs on an IO thread. Because of observeOn, the
            // result callbacks run on the main thread, where setValue is allowed.
            val disposable = apiRequest.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // doOnSubscribe runs on the calling thread while subscribe is still
                        // executing, so START reaches observers before any network work begins.
                        progressModel.statusCode = StatusCode.START
                        loginResponseLiveData.value = progressModel
                    }
                    .subscribe({ model ->
                        model.statusCode = StatusCode.SUCCESS
                        // The status is stamped on the server's model here, so any statusCode the
                        // response held is overwritten with SUCCESS.
                        loginResponseLiveData.value = model
                    }, {
                        // The throwable is dropped, so observers learn only that the call failed,
                        // not why.
                        progressModel.statusCode = StatusCode.ERROR
                        loginResponseLiveData.value = progressModel
                    })

            // Without this add, onCleared could not cancel the request, and a late callback would
            // still post to the LiveData.
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Same flow as login, but it sends only the email or phone value and reports on its own
     * LiveData.
     */
    fun forgetPassword(emailOrPhone : String){
        val progressModel = LognResponseModel()
        if(!Utils.isNetworkAvailable(getApplication())){
            progressModel.statusCode = StatusCode.NETWORK_ERROR
            forgetPasswordResponseLiveData.value = progressModel
        }else{
            val apiRequest = ApiService.create().forgetPassword(emailOrPhone)
            val disposable = apiRequest.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        progressModel.statusCode = StatusCode.START
                        forgetPasswordResponseLiveData.value = progressModel
                    }
                    .subscribe({ model ->
                        model.statusCode = StatusCode.SUCCESS
                        forgetPasswordResponseLiveData.value = model
                    }, {
                        progressModel.statusCode = StatusCode.ERROR
                        forgetPasswordResponseLiveData.value = progressModel
                    })

            compositeDisposable.add(disposable)
        }
    }

    /**
     * Looks up a package by reference number. The result uses the same START, SUCCESS, ERROR or
     * NETWORK_ERROR sequence as login.
     */
    fun checkPackage(referenceNumber : String){
        val progressModel = PackageResponseModel()
        if(!Utils.isNetworkAvailable(getApplication())){
            progressModel.statusCode = StatusCode.NETWORK_ERROR
            packageResponseLiveData.value = progressModel
        }else{
            val apiRequest = ApiService.create().checkPackage(referenceNumber)
            val disposable = apiRequest.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        progressModel.statusCode = StatusCode.START
                        packageResponseLiveData.value = progressModel
                    }
                    .subscribe({ model ->
                        model.statusCode = StatusCode.SUCCESS
                        packageResponseLiveData.value = model
                    }, {
                        progressModel.statusCode = StatusCode.ERROR
                        packageResponseLiveData.value = progressModel
                    })

            compositeDisposable.add(disposable)
        }
    }

    /**
     * Sends the registration as a multipart request: fifteen text fields plus one photo file,
     * which is given as a filesystem path.
     */
    fun memberRegister(referenceId : String,packageId :String,memberName :String,mobileNumber :String,email :String,password :String,city :String,state :String,address :String,pancardNumber :String,aadharNumber :String,bankAccountNumber :String,ifscCode :String,accountHolderName :String,bankName :String,photo :String){
        val progressModel = PackageResponseModel()
        if(!Utils.isNetworkAvailable(getApplication())){
            progressModel.statusCode = StatusCode.NETWORK_ERROR
            registerResponseLiveData.value = progressModel
        }else{
            // OkHttp reads the file from disk when the request body is written on the IO thread,
            // not at this point.
            val file = File(photo)
            val fileBody =  file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The server receives the image under the form field "photo", with the file's own name
            // as the filename.
            val profileImage = MultipartBody.Part.createFormData("photo", file.name, fileBody)
            // Each text value becomes its own text/plain part, so the server gets the strings
            // exactly as they were passed in.
            val memberNameBody = memberName.toRequestBody("text/plain".toMediaTypeOrNull())
            val referenceIdBody = referenceId.toRequestBody("text/plain".toMediaTypeOrNull())
            val packageIdBody = packageId.toRequestBody("text/plain".toMediaTypeOrNull())
            val mobileNumberBody = mobileNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            val emailBody = email.toRequestBody("text/plain".toMediaTypeOrNull())
            val passwordBody = password.toRequestBody("text/plain".toMediaTypeOrNull())
            val cityBody = city.toRequestBody("text/plain".toMediaTypeOrNull())
            val stateBody = state.toRequestBody("text/plain".toMediaTypeOrNull())
            val addressBody = address.toRequestBody("text/plain".toMediaTypeOrNull())
            val pancardNumberBody = pancardNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            val aadharNumberBody = aadharNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            val bankAccountNumberBody = bankAccountNumber.toRequestBody("text/plain".toMediaTypeOrNull())
            val ifscCodeBody = ifscCode.toRequestBody("text/plain".toMediaTypeOrNull())
            val accountHolderNameBody = accountHolderName.toRequestBody("text/plain".toMediaTypeOrNull())
            val bankNameBody = bankName.toRequestBody("text/plain".toMediaTypeOrNull())
            // Every argument is a RequestBody, so the compiler will not catch a swap. The order
            // here, referenceId then packageId then memberName, must match the memberRegister
            // parameter order.
            val apiRequest = ApiService.create().memberRegister(referenceIdBody,packageIdBody,memberNameBody,mobileNumberBody,emailBody,passwordBody,cityBody,stateBody,addressBody,pancardNumberBody,aadharNumberBody,bankAccountNumberBody,ifscCodeBody,accountHolderNameBody,bankNameBody,profileImage)
            val disposable = apiRequest.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        progressModel.statusCode = StatusCode.START
                        registerResponseLiveData.value = progressModel
                    }
                    .subscribe({ model ->
                        model.statusCode = StatusCode.SUCCESS
                        registerResponseLiveData.value = model
                    }, {
                        // Only registration keeps a failure message. It uses localizedMessage, or
                        // toString when that is null, so msg is never left null on this path.
                        progressModel.msg = it.localizedMessage ?: it.toString()
                        progressModel.statusCode = StatusCode.ERROR
                        registerResponseLiveData.value = progressModel
                    })

            compositeDisposable.add(disposable)
        }
    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        // clear disposes every subscription but leaves the container usable, whereas dispose would
        // make later adds dispose themselves immediately.
        compositeDisposable.clear()
        super.onCleared()
    }
}
