/*
 * Declares the member API as a Retrofit interface whose calls return RxJava2 Observables, with
 * Gson turning each JSON reply into the response model named in the signature. Form-encoded calls
 * send each argument as a named text field. The two multipart calls send their text values as
 * RequestBody parts, plus one file part. The companion's create() builds the client against the
 * base URL read from a system property. Several calls share one response model: the login model,
 * for instance, also answers the password, member and picture calls.
 */
package com.db.mydreem.api

import com.db.mydreem.downline.model.DownlineResponseModel
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.onboarding.model.PackageResponseModel
import com.db.mydreem.orders.model.OrdersResponseModel
import com.db.mydreem.pin.model.PinResponceModel
import com.db.mydreem.products.model.ProductListResponseModel
import com.db.mydreem.wallet.model.ComissionRecponseModel
import com.db.mydreem.wallet.model.FundResonseModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The member API. Every call answers a JSON model with status "1" on success, else "0", and msg.
 */
interface ApiService {

    /**
     * The login model's member data carries member_id, which the other calls take as their key.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("mobile_no") mobile: String,
        @Field("password") password: String,
        @Field("firebase_token") firebaseToken: String
    ): Observable<LognResponseModel>

    /**
     * Only the mobile number is sent; the reply reuses the login model.
     */
    @FormUrlEncoded
    @POST("forgetPassword")
    fun forgetPassword(@Field("mobile_no") mobile: String): Observable<LognResponseModel>

    /**
     * The reference is an upline member's mobile number. The package data in the reply gives the
     * reference_id and package_id that memberRegister must then be sent.
     */
    @FormUrlEncoded
    @POST("checkPackage")
    fun checkPackage(@Field("reference") reference: String): Observable<PackageResponseModel>

    @Multipart
    @POST("memberRegister")
    fun memberRegister(
        @Part("reference_id") referenceId: RequestBody,
        @Part("package_id") packageId: RequestBody,
        @Part("member_name") memberName: RequestBody,
        @Part("mobile_no") mobile: RequestBody,
        @Part("email") email: RequestBody,
        @Part("password") password: RequestBody,
        @Part("city") city: RequestBody,
        @Part("state") state: RequestBody,
        @Part("address") address: RequestBody,
        @Part("pancard_no") pancardNo: RequestBody,
        @Part("aadhaar_no") aadhaarNo: RequestBody,
        @Part("bank_account_no") bankAccountNo: RequestBody,
        @Part("ifsc_code") ifscCode: RequestBody,
        @Part("account_holder_name") accountHolderName: RequestBody,
        @Part("bank_name") bankName: RequestBody,
        @Part photo: MultipartBody.Part
    ): Observable<PackageResponseModel>

    /**
     * Every value is sent as a string. The tests pass payment_type "1" with a gateway number, or
     * "2" with a pin as payment_no.
     */
    @FormUrlEncoded
    @POST("memberPayment")
    fun memberPayment(
        @Field("member_id") memberId: String,
        @Field("payment_no") paymentNo: String,
        @Field("payment_type") paymentType: String,
        @Field("payment_amount") paymentAmount: String
    ): Observable<PackageResponseModel>

    /**
     * Only the new password and the member id are sent; no current password is asked for.
     */
    @FormUrlEncoded
    @POST("changePassword")
    fun changePassword(
        @Field("password") password: String,
        @Field("member_id") memberId: String
    ): Observable<LognResponseModel>

    @FormUrlEncoded
    @POST("getMember")
    fun getMember(@Field("member_id") memberId: String): Observable<LognResponseModel>

    /**
     * Only name, email and PAN are sent; other member fields cannot be changed through this call.
     */
    @FormUrlEncoded
    @POST("updateMember")
    fun updateMember(
        @Field("member_id") memberId: String,
        @Field("member_name") memberName: String,
        @Field("email") email: String,
        @Field("pancard_no") pancardNo: String
    ): Observable<LognResponseModel>

    @Multipart
    @POST("updateMemberPicture")
    fun updateMemberPicture(
        @Part("member_id") memberId: RequestBody,
        @Part photo: MultipartBody.Part
    ): Observable<LognResponseModel>

    @FormUrlEncoded
    @POST("getComissionList")
    fun getComissionList(@Field("member_id") memberId: String): Observable<ComissionRecponseModel>

    @FormUrlEncoded
    @POST("getMemberFundRequestList")
    fun getMemberFundRequestList(@Field("member_id") memberId: String): Observable<FundResonseModel>

    @FormUrlEncoded
    @POST("getDownLineList")
    fun getDownLineList(@Field("member_id") memberId: String): Observable<DownlineResponseModel>

    @FormUrlEncoded
    @POST("getMemberPin")
    fun getMemberPin(@Field("member_id") memberId: String): Observable<PinResponceModel>

    /**
     * The amount is sent as a string; the caller chooses it.
     */
    @FormUrlEncoded
    @POST("generatePin")
    fun generatePin(
        @Field("member_id") memberId: String,
        @Field("pin_amount") pinAmount: String
    ): Observable<PinResponceModel>

    /**
     * This is the only GET call, and it takes no parameters.
     */
    @GET("getProductLists")
    fun getProductLists(): Observable<ProductListResponseModel>

    /**
     * Quantity and total are both supplied by the caller as strings; nothing here computes the
     * total from price and quantity.
     */
    @FormUrlEncoded
    @POST("purchaseProduct")
    fun purchaseProduct(
        @Field("member_id") memberId: String,
        @Field("product_id") productId: String,
        @Field("product_quantity") productQuantity: String,
        @Field("payment_type") paymentType: String,
        @Field("total_amount") totalAmount: String
    ): Observable<ProductListResponseModel>

    @FormUrlEncoded
    @POST("getOrderLists")
    fun getOrderLists(@Field("member_id") memberId: String): Observable<OrdersResponseModel>

    companion object {
        /**
         * The server's address is the setting "mydreem.api.url"; its default is the API stand-in
         * of stubs/ on this machine.
         */
        const val BASE_URL_SETTING = "mydreem.api.url"
        // This is used only when the system property is unset. Retrofit rejects a base URL that
        // does not end in '/', so any value set for the property needs that slash too.
        private const val DEFAULT_BASE_URL = "http://localhost:8085/"

        // The property is read on each call, so clients created after it changes use the new
        // address, while clients made earlier keep the old one.
        fun create(): ApiService {
            // The call adapter factory is what lets methods return Observable, and the Gson
            // factory parses the bodies. The !! cannot fail, because getProperty with a default
            // never returns null.
            return Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL)!!)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
