/*
 * Holds one commission record that Gson decodes from snake_case keys, and formats its php_insert
 * timestamp for display.
 */
package com.db.mydreem.wallet.model

import com.db.mydreem.utils.Utils
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

data class ComissionData(
        @SerializedName("member_commission_id")
        var member_commission_id: String = "",
        @SerializedName("commission_amount")
        var commission_amount: String = "",
        @SerializedName("reference_member_name")
        var reference_member_name: String = "",
        @SerializedName("php_insert")
        var php_insert: String = ""
) {
    fun getFormattedDate(): String {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val requiredFormat = SimpleDateFormat("dd MMM, yyyy hh:mm a")
            // Parses the "yyyy-MM-dd HH:mm:ss" text, passes the Date through
            // Utils.gmtToLocalDateTime, then prints day, short month name, year and 12-hour time.
            Utils.gmtToLocalDateTime(format.parse(php_insert)!!).let {
                requiredFormat.format(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure, including an empty php_insert, returns the raw text unchanged.
            php_insert
        }
    }

}
