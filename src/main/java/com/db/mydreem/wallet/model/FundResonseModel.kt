/*
 * Fund request list response; statusCode starts at START without a SerializedName, and fundData
 * stays null when fund_data is missing.
 */
package com.db.mydreem.wallet.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

data class FundResonseModel(
        var statusCode: StatusCode = StatusCode.START,
        @SerializedName("status")
        var status: String = "",
        @SerializedName("msg")
        var msg: String = "",
        @SerializedName("fund_data")
        var fundData: List<FundData>? = null
)
