/*
 * Loads a member's orders and publishes each stage of the request through one LiveData as an
 * OrdersResponseModel tagged with a StatusCode. With no network, it posts NETWORK_ERROR right away
 * and makes no call. Otherwise it subscribes to the API observable on the io scheduler, with
 * results delivered on the main thread. It posts START on subscription, then either the server's
 * response marked SUCCESS or a placeholder marked ERROR. Subscriptions are kept in a
 * CompositeDisposable that is cleared in onCleared.
 */
package com.db.mydreem.orders.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.db.mydreem.api.ApiService
import com.db.mydreem.orders.model.OrdersResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrdersViewModel(application: Application) : AndroidViewModel(application) {

    private val compositeDisposable = CompositeDisposable()
    /**
     * One LiveData carries every status for every request; the observing fragment sets it back to
     * null after handling each value.
     */
    private val orderListsResponseLiveData: MutableLiveData<OrdersResponseModel>

    init {
        orderListsResponseLiveData = MutableLiveData()
    }

    fun getOrderListsResponseLiveData(): MutableLiveData<OrdersResponseModel> {
        return orderListsResponseLiveData
    }

    fun getOrderLists(memberId: String) {
        // This placeholder is reused for the NETWORK_ERROR, START and ERROR states; only SUCCESS
        // publishes the server's own object.
        val responseModel = OrdersResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            responseModel.statusCode = StatusCode.NETWORK_ERROR
            orderListsResponseLiveData.value = responseModel
        } else {
            // A new ApiService is created on every call.
            val apiService = ApiService.create()
            val observable = apiService.getOrderLists(memberId)
            compositeDisposable.add(
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(object : Consumer<Disposable> {
                        // Runs on the thread that calls getOrderLists, because subscription
                        // happens there, so setting the value directly requires that caller to be
                        // the main thread.
                        override fun accept(disposable: Disposable) {
                            responseModel.statusCode = StatusCode.START
                            orderListsResponseLiveData.value = responseModel
                        }
                    })
                    .subscribe(object : Consumer<OrdersResponseModel> {
                        override fun accept(ordersResponseModel: OrdersResponseModel) {
                            // The status code is stamped onto the parsed response so the fragment
                            // can route it like the other states.
                            ordersResponseModel.statusCode = StatusCode.SUCCESS
                            orderListsResponseLiveData.value = ordersResponseModel
                        }

                    },object : Consumer<Throwable> {
                        // The throwable is not passed on; the observer receives only the ERROR
                        // code on the placeholder model.
                        override fun accept(throwable: Throwable) {
                            responseModel.statusCode = StatusCode.ERROR
                            orderListsResponseLiveData.value = responseModel
                        }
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
