/*
 * Holds one downline member as Gson parses it, each field bound to its JSON key, plus getters that
 * put a label before a field for display, e.g. member_name "A" gives "Name : A".
 */
package com.db.mydreem.downline.model

import com.google.gson.annotations.SerializedName

data class DownlineData(
    @SerializedName("member_id") var member_id: String = "",
    @SerializedName("member_name") var member_name: String = "",
    @SerializedName("downline_no") var downline_no: String = "",
    @SerializedName("mobile_no") var mobile_no: String = ""
) {

    fun getMemberName(): String {
        return "Name : $member_name"
    }

    fun getReference(): String {
        return "Reference : $mobile_no"
    }

    fun getUserCount(): String {
        return "User count : $downline_no"
    }
}
