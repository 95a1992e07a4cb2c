package com.db.mydreem.products.model

import com.db.mydreem.utils.StatusCode
import com.google.gson.annotations.SerializedName

/**
 * statusCode defaults to START. productData stays null when "product_data" is absent.
 */
data class ProductListResponseModel(

    var statusCode: StatusCode = StatusCode.START,

    @SerializedName("status")
    var status: String = "",

    @SerializedName("msg")
    var msg: String = "",

    @SerializedName("product_data")
    var productData:List<ProductData>? = null

)
