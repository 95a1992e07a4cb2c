/*
 * Gson fills status, msg and the pin list, while statusCode is not mapped from JSON and starts at
 * START.
 */
package com.db.mydreem.pin.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

data class PinResponceModel (

    var statusCode : StatusCode = StatusCode.START,

    @SerializedName("status")
    var status : String = "",

    @SerializedName("msg")
    var msg : String = "",

    @SerializedName("Pin_data")
    var pinData : List<PinData>? = null
)
