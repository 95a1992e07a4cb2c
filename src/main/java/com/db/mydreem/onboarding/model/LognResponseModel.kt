package com.db.mydreem.onboarding.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

/**
 * Response model used for accept json response of
 *  change password API
 *
 */
data class LognResponseModel(
    var statusCode: StatusCode = StatusCode.START,
    @SerializedName("status")
    var status: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("member_data")
    var memberData: MemberData? = null
)
