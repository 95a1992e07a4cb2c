/*
 * Wraps a downline reply: status, msg and the member list come from JSON, while statusCode has no
 * key annotation, starts at START and marks the request stage.
 */
package com.db.mydreem.downline.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

data class DownlineResponseModel(
        var statusCode: StatusCode = StatusCode.START,
        @SerializedName("status") var status: String = "",
        @SerializedName("msg") var msg: String = "",
        @SerializedName("downline_data") var downlineData: List<DownlineData>? = null
)
