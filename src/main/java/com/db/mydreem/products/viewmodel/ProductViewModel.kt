/*
 * Fetches the product list and submits purchases, publishing each request's progress through two
 * LiveData fields that carry a ProductListResponseModel with a statusCode. Both methods first
 * check connectivity and post NETWORK_ERROR without calling the service. Otherwise they subscribe
 * on the IO scheduler and deliver START, then SUCCESS or ERROR, on the main thread. Every
 * subscription is held in one CompositeDisposable that onCleared empties.
 */
package com.db.mydreem.products.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.db.mydreem.api.ApiService
import com.db.mydreem.products.model.ProductListResponseModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ProductViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the subscriptions from both methods; repeated calls add more rather than replacing
     * earlier ones.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Observers see NETWORK_ERROR alone, or START followed by SUCCESS or ERROR; overlapping calls
     * interleave their states here in completion order.
     */
    val productListsResponseLiveData: MutableLiveData<ProductListResponseModel> = MutableLiveData()
    val purchaseProductResponseLiveData: MutableLiveData<ProductListResponseModel> =
        MutableLiveData()

    /**
     * Must run on the main thread, because the offline value and the START value are both set
     * synchronously on the caller's thread.
     */
    fun getProductLists() {
        // A placeholder that carries only a status; it is reused for START and ERROR, while
        // SUCCESS publishes the server's object instead.
        val model = ProductListResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            model.statusCode = StatusCode.NETWORK_ERROR
            productListsResponseLiveData.value = model
            return
        }

        val apiService = ApiService.create()
        val observer = apiService.getProductLists()

        compositeDisposable.add(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    // Runs on the caller's thread when subscribe() is called, before the IO work
                    // begins, so START always comes before the outcome.
                    override fun accept(t: Disposable) {

                        model.statusCode = StatusCode.START
                        productListsResponseLiveData.value = model
                    }

                })
                .subscribe(object : Consumer<ProductListResponseModel> {

                    override fun accept(t: ProductListResponseModel) {
                        t.statusCode = StatusCode.SUCCESS
                        productListsResponseLiveData.value = t

                    }
                }, object : Consumer<Throwable> {
                    // Changes the instance already published as START, and LiveData still notifies
                    // observers on this second set of the same object.
                    override fun accept(t: Throwable) {
                        model.statusCode = StatusCode.ERROR
                        productListsResponseLiveData.value = model
                    }

                })
        )

    }

    /**
     * Mirrors getProductLists on purchaseProductResponseLiveData; the five strings are passed to
     * the service unchanged and unchecked.
     */
    fun purchaseProduct(
        memberId: String,
        productId: String,
        productQuantity: String,
        paymentType: String,
        totalAmount: String
    ) {
        val model = ProductListResponseModel()
        if (!Utils.isNetworkAvailable(getApplication())) {
            model.statusCode = StatusCode.NETWORK_ERROR
            purchaseProductResponseLiveData.value = model
            return
        }

        val apiService = ApiService.create()
        val observer =
            apiService.purchaseProduct(memberId,productId,productQuantity,paymentType,totalAmount)

        compositeDisposable.add(
            observer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(t: Disposable) {

                        model.statusCode = StatusCode.START
                        purchaseProductResponseLiveData.value = model
                    }

                })
                .subscribe(object : Consumer<ProductListResponseModel> {

                    override fun accept(t: ProductListResponseModel) {
                        t.statusCode = StatusCode.SUCCESS
                        purchaseProductResponseLiveData.value = t

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        model.statusCode = StatusCode.ERROR
                        purchaseProductResponseLiveData.value = model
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
