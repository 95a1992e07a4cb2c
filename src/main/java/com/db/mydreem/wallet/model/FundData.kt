/*
 * Holds one fund request record that Gson decodes from snake_case keys, and formats its php_insert
 * timestamp for display.
 */
package com.db.mydreem.wallet.model

import com.db.mydreem.utils.Utils
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

data class FundData(
        @SerializedName("fund_request_id")
        var fund_request_id: String = "",
        @SerializedName("fund_type")
        var fund_type: String = "",
        @SerializedName("request_fund_amount")
        var request_fund_amount: String = "",
        @SerializedName("php_insert")
        var php_insert: String = ""
) {
    fun getFormattedDate(): String {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val requiredFormat = SimpleDateFormat("dd MMM, yyyy hh:mm a")
            // Same steps as in ComissionData: parse "yyyy-MM-dd HH:mm:ss", pass through
            // Utils.gmtToLocalDateTime, then print as "dd MMM, yyyy hh:mm a".
            Utils.gmtToLocalDateTime(format.parse(php_insert)!!).let {
                requiredFormat.format(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An unparseable or empty php_insert falls back to the raw string.
            php_insert
        }
    }
}
