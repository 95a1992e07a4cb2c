/*
 * Loads a member's profile and sends profile edits and a new picture, reporting each request
 * through LiveData that carries a LognResponseModel with a statusCode. Each method checks
 * connectivity first and posts NETWORK_ERROR without calling the service. Otherwise it subscribes
 * on the IO scheduler and delivers START on the main thread, then either SUCCESS with the server's
 * object or ERROR with a placeholder. updateMemberData and updateMemberPicture both publish to
 * updateMemberDataLiveData, so its observers cannot tell which of them produced a state. All
 * subscriptions live in one CompositeDisposable that onCleared empties.
 */
package com.db.mydreem.profile.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.db.mydreem.api.ApiService
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Receives only getMemberData's states: NETWORK_ERROR, or START followed by SUCCESS or ERROR.
     */
    val memberDataLiveData: MutableLiveData<LognResponseModel> = MutableLiveData()
    /**
     * Shared by the text update and the picture update; if both run at once, their states arrive
     * here interleaved in completion order.
     */
    val updateMemberDataLiveData: MutableLiveData<LognResponseModel> = MutableLiveData()

    /**
     * Call on the main thread, since the offline value and the START value are set synchronously
     * on the caller's thread.
     */
    fun getMemberData(memberId: String) {
        // The placeholder is published for START and ERROR; SUCCESS replaces it with the parsed
        // reply.
        val model = LognResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            model.statusCode = StatusCode.NETWORK_ERROR
            memberDataLiveData.value = model
            return
        }

        val apiService = ApiService.create()
        val observer = apiService.getMember(memberId)

        compositeDisposable.add(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    // Runs on the calling thread when subscribe() is called, before the request
                    // starts on the IO scheduler.
                    override fun accept(t: Disposable) {

                        model.statusCode = StatusCode.START
                        memberDataLiveData.value = model
                    }

                })
                .subscribe(object : Consumer<LognResponseModel> {

                    override fun accept(t: LognResponseModel) {
                        t.statusCode = StatusCode.SUCCESS
                        memberDataLiveData.value = t

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        model.statusCode = StatusCode.ERROR
                        // Sets the same instance again after changing its status; LiveData still
                        // notifies observers for the repeated set.
                        memberDataLiveData.value = model
                    }

                })
        )

    }

    /**
     * Call on the main thread; the strings reach the service unchanged, with no checks on format
     * or emptiness.
     */
    fun updateMemberData(
        memberId: String,
        memberName: String,
        memberEmail: String,
        panCardNumber: String,
        photo: String
    ) {

        // The photo is not sent; the request takes the plain fields.
        val model = LognResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            model.statusCode = StatusCode.NETWORK_ERROR
            updateMemberDataLiveData.value = model
            return
        }

        val apiService = ApiService.create()
        val observer = apiService.updateMember(
            memberId,
            memberName,
            memberEmail,
            panCardNumber
        )

        compositeDisposable.add(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(t: Disposable) {

                        model.statusCode = StatusCode.START
                        updateMemberDataLiveData.value = model
                    }

                })
                .subscribe(object : Consumer<LognResponseModel> {

                    override fun accept(t: LognResponseModel) {
                        t.statusCode = StatusCode.SUCCESS
                        updateMemberDataLiveData.value = t

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        model.statusCode = StatusCode.ERROR
                        updateMemberDataLiveData.value = model
                    }

                })
        )

    }

    /**
     * Uploads the picture as a multipart request, treating photo as a local file path.
     */
    fun updateMemberPicture(memberId: String, photo: String) {

        val photoFile = File(photo)
        // The body streams the file only when the request is written, so a missing or unreadable
        // path is not detected at this point.
        val requestFile = photoFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        // The part is sent under the form field photo, named after the path's last segment, so
        // /pics/me.jpg goes up as me.jpg.
        val imageBody = MultipartBody.Part.createFormData("photo", photoFile.name, requestFile)

        // The member id travels as its own text/plain part beside the image.
        val memberIdBody = memberId.toRequestBody("text/plain".toMediaTypeOrNull())


        val model = LognResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            model.statusCode = StatusCode.NETWORK_ERROR
            // Offline, this posts to the LiveData shared with updateMemberData.
            updateMemberDataLiveData.value = model
            return
        }

        val apiService = ApiService.create()
        val observer = apiService.updateMemberPicture(
            memberIdBody, imageBody
        )

        compositeDisposable.add(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(t: Disposable) {

                        model.statusCode = StatusCode.START
                        updateMemberDataLiveData.value = model
                    }

                })
                .subscribe(object : Consumer<LognResponseModel> {

                    override fun accept(t: LognResponseModel) {
                        t.statusCode = StatusCode.SUCCESS
                        // The server's reply replaces the placeholder as the value and carries the
                        // SUCCESS status.
                        updateMemberDataLiveData.value = t

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        model.statusCode = StatusCode.ERROR
                        updateMemberDataLiveData.value = model
                    }

                })
        )

    }

    // Stops the requests still running when the view model is cleared, with their callbacks.
    override fun onCleared() {
        // clear() disposes the held subscriptions but, unlike dispose(), leaves the container able
        // to accept new ones.
        compositeDisposable.clear()
        super.onCleared()
    }
}
