package com.db.mydreem.onboarding.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

/**
 * Response model used for accept json response
 * holding package data
 *
 */
data class PackageResponseModel(
    var statusCode: StatusCode = StatusCode.START,
    @SerializedName("status")
    var status: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("package_data")
    var packageData: PackageData?=null
)
