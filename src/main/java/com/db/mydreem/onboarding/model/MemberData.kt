/*
 * Describes one member record that Gson maps from JSON, with each property tied to a snake_case
 * key through SerializedName. The record covers the member's own profile and identity numbers, the
 * upline member's contact details, bank details and payment details.
 */
package com.db.mydreem.onboarding.model

import com.google.gson.annotations.SerializedName

/**
 * All 25 properties are mutable Strings that default to an empty string, including prices,
 * balances and amounts, so callers must parse any numbers themselves. Because every parameter has
 * a default, Kotlin also emits a no-argument constructor, and keys missing from the JSON keep
 * their empty-string value.
 */
data class MemberData (
    @SerializedName("member_id")
    var member_id : String = "",

    @SerializedName("package_id")
    var package_id : String = "",

    @SerializedName("package_price")
    var package_price : String = "",

    @SerializedName("upline_name")
    var upline_name : String = "",

    @SerializedName("upline_img")
    var upline_img : String = "",

    @SerializedName("upline_email")
    var upline_email : String = "",

    @SerializedName("upline_mobile")
    var upline_mobile : String = "",

    @SerializedName("upline_member_id")
    var upline_member_id : String = "",

    @SerializedName("wallet_balance")
    var wallet_balance : String = "",

    @SerializedName("member_img")
    var member_img : String = "",

    @SerializedName("member_name")
    var member_name : String = "",

    @SerializedName("email")
    var email : String = "",

    @SerializedName("mobile_no")
    var mobile_no : String = "",

    @SerializedName("city")
    var city : String = "",

    @SerializedName("state")
    var state : String = "",

    @SerializedName("address")
    var address : String = "",

    @SerializedName("pancard_no")
    var pancard_no : String = "",

    @SerializedName("aadhaar_no")
    var aadhaar_no : String = "",

    @SerializedName("bank_account_no")
    var bank_account_no : String = "",

    @SerializedName("ifsc_code")
    var ifsc_code : String = "",

    @SerializedName("account_holder_name")
    var account_holder_name : String = "",

    @SerializedName("payment_type")
    var payment_type : String = "",

    @SerializedName("payment_no")
    var payment_no : String = "",

    @SerializedName("payment_status")
    var payment_status : String = "",

    @SerializedName("payment_amount")
    var payment_amount : String = ""
)
