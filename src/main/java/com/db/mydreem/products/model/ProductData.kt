/*
 * Holds one product's fields as Gson reads them from JSON, each defaulting to an empty string, and
 * derives finalPrice by prefixing product_price with "Rs. ".
 */
package com.db.mydreem.products.model

import com.google.gson.annotations.SerializedName

data class ProductData(
    @SerializedName("product_id")
    var product_id: String = "",
    @SerializedName("product_name")
    var product_name: String = "",
    @SerializedName("product_description")
    var product_description: String = "",
    @SerializedName("product_price")
    var product_price: String = "",
    @SerializedName("product_img")
    var product_img: String = ""
) {
    val finalPrice: String
        get() {
            return "Rs. " + product_price
        }
}
