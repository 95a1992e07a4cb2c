/*
 * Commission list response; statusCode starts at START and carries no SerializedName, and
 * comissionData stays null when the response lacks commission_data.
 */
package com.db.mydreem.wallet.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

data class ComissionRecponseModel(
        var statusCode: StatusCode = StatusCode.START,
        @SerializedName("status")
        var status: String = "",
        @SerializedName("msg")
        var msg: String = "",
        @SerializedName("commission_data")
        var comissionData: List<ComissionData>? = null
)
