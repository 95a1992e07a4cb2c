/*
 * Stores app settings and user details as key-value pairs in one private SharedPreferences file.
 * Every accessor first reloads the file handle into a shared lateinit field from the passed
 * Context, then reads or writes. Writes use apply(), which updates memory at once and saves to
 * disk in the background. Keys come from the constants at the bottom, plus a private first-launch
 * flag.
 */
package com.dortavel.android.utils

import android.content.Context
import android.content.SharedPreferences

object Pref {

    private const val PREF_FILE_NAME = "com.domenational.android.pref"
    private const val IS_FIRST_TIME_LAUNCH = "IS_FIRST_TIME_LAUNCH"

    private lateinit var sharedPreferences:SharedPreferences

    /**
     * Reassigns the shared field on each call; every public method calls this first, because
     * reading the lateinit field before any assignment throws.
     */
    private fun getSharedPreferences(context: Context){
        sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }
    /**
     * Passing null removes the key, so a later getString returns its default.
     */
    fun setString(context: Context, key:String, value:String?){
        getSharedPreferences(context)
        sharedPreferences.edit().putString(key, value).apply()
    }
    fun getString(context:Context, key:String, defaultValue:String):String?{
        getSharedPreferences(context)
        return sharedPreferences.getString(key, defaultValue)
    }
    fun setInt(context: Context, key:String, value:Int?){
        getSharedPreferences(context)
        val editor = sharedPreferences.edit()
        // A null value leaves the stored entry untouched
        if (value != null) editor.putInt(key, value)
        editor.apply()
    }
    /**
     * A missing key reads as 0, so an unset value and a stored 0 look the same.
     */
    fun getInt(context:Context, key:String):Int{
        getSharedPreferences(context)
        return sharedPreferences.getInt(key, 0)
    }

    fun setBoolean(context: Context, key: String, value: Boolean) {
        getSharedPreferences(context)
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, key: String): Boolean? {
        getSharedPreferences(context)
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Removes every key, including the first-launch flag, so isFirstTimeLaunch returns true again
     * afterwards.
     */
    fun clearPref(context: Context) {
        getSharedPreferences(context)
        sharedPreferences.edit().clear().apply()
    }
    /**
     * Defaults to true until setFirstTimeLaunch stores a value.
     */
    fun isFirstTimeLaunch(context: Context): Boolean? {
        getSharedPreferences(context)
        return sharedPreferences.getBoolean(IS_FIRST_TIME_LAUNCH, true)
    }

    fun setFirstTimeLaunch(context: Context, isFirstTime: Boolean) {
        getSharedPreferences(context)
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply()
    }

    /**
     * Key names that callers pass to the generic setters and getters; this object does not read
     * them itself.
     */
    const val API_KEY = "api_key"
    const val ID = "user_id"
    const val MEMBER_ID = "member_id"
    const val MEMBER_NAME = "member_name"
    const val USER_NAME = "user_name"
    const val ADDRESS = "address"
    const val CITY = "city"
    const val STATE = "state"
    const val MEMBER_IMG = "member_img"
    const val PACKAGED_ID = "package_id"
    const val PACKAGED_PRICE = "package_price"
    const val MOBILE = "mobile"
    const val EMAIL = "email"
    const val AADHAR_NO = "aadhaar_no"
    const val PANCARD_NO = "pancard_no"
    const val UP_LINE_MEMBER_ID = "upline_member_id"
    const val MOBILE_NO = "mobile_no"
    const val ACCOUNT_HOLDER_NAME = "account_holder_name"
    const val BANK_ACCOUNT_NO = "bank_account_no"
    const val IFSC_CODE = "ifsc_code"
    const val TUTURIAL_FINISHED = "tutorial_finished"
    const val FIREBASE_TOKEN = "firebase_token"
    const val PAYMENT_STATUS = "payment_status"
    const val PAYMENT_NO = "payment_no"
    const val PAYMENT_TYPE = "payment_type"
    const val PAYMENT_AMOUNT = "payment_amount"
    const val DESIGNATION = "designation"
    const val UPLINE_NAME = "upline_name"
    const val UPLINE_MOBILE = "upline_mobile"
    const val UPLINE_EMAIL = "upline_email"
    const val UPLINE_IMG = "upline_img"
    const val WALLET_BALANCE = "wallet_balance"
}
