/*
 * One pin entry read by Gson from the annotated keys; every field is a mutable string defaulting
 * to empty.
 */
package com.db.mydreem.pin.model

import com.google.gson.annotations.SerializedName

data class PinData (

    @SerializedName("member_pin_id")
    var member_pin_id : String = "",

    @SerializedName("pin")
    var pin : String = "",

    @SerializedName("pin_amount")
    var pin_amount : String = "",

    @SerializedName("pin_status")
    var pin_status : String = ""
)
