/*
 * Holds one purchased order line read by Gson from the JSON keys named on each field, with every
 * field a string that defaults to empty. The display helpers add a label to the total and the
 * quantity, and formattedDate parses the server timestamp, converts it with
 * Utils.gmtToLocalDateTime and formats it again, returning the raw text whenever any step throws.
 */
package com.db.mydreem.orders.model

import com.db.mydreem.utils.Utils
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat

data class OrdersData(

    @SerializedName("product_quantity")
    var product_quantity: String="",

    @SerializedName("product_name")
    var product_name: String="",

    @SerializedName("product_description")
    var product_description: String="",

    @SerializedName("product_price")
    var product_price: String="",

    @SerializedName("total_amount")
    var total_amount: String="",

    @SerializedName("status")
    var status: String="",

    @SerializedName("purchase_datetime")
    var purchase_datetime: String="",

    @SerializedName("product_img")
    var product_img: String=""
)
{
    fun getFinalPrice(): String {
        // Uses total_amount rather than product_price, so the label shows the line total.
        return "Rs. $total_amount"
    }
    fun getFinalqty(): String {
        return "Qty. $product_quantity"
    }
    val formattedDate: String
        get() {
            try {
                val fromServer = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // With the 12-hour hh and marker a, a converted 14:05 comes out as 02:05 PM in the
                // default locale.
                val myFormat = SimpleDateFormat("dd MMM, yyyy hh:mm a")
                return myFormat.format(Utils.gmtToLocalDateTime(fromServer.parse(purchase_datetime)!!))
            } catch (e: Exception) {
                e.printStackTrace()
                // If parsing or conversion fails, the unchanged purchase_datetime is shown.
                return purchase_datetime
            }

        }
}
