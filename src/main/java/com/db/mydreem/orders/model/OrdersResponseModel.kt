/*
 * Carries the reply's status, msg and product_purchased list, plus an unannotated statusCode that
 * starts at START.
 */
package com.db.mydreem.orders.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

data class OrdersResponseModel(
    var statusCode: StatusCode = StatusCode.START,
    @SerializedName("status")
    var status: String="",
    @SerializedName("msg")
    var msg: String="",
    @SerializedName("product_purchased")
    var ordersData: List<OrdersData>? = null
)
