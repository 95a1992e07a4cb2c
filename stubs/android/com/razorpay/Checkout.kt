// Stand-in for the Razorpay payment gateway SDK's checkout. There is no billing service here, so
// every payment ends unpaid: the activity, when it is a PaymentResultListener, hears onPaymentError.
package com.razorpay

import android.app.Activity
import android.os.Handler
import android.util.Log
import android.os.Looper
import org.json.JSONObject

class Checkout {

    fun open(activity: Activity, options: JSONObject) {
        Log.i("Checkout", "Opened for ${options.optString("description")} of ${options.optString("amount")}: no payment gateway is available")
        val listener = activity as? PaymentResultListener ?: return
        Handler(Looper.getMainLooper()).post {
            listener.onPaymentError(
                PAYMENT_NOT_AVAILABLE,
                "Payment of ${options.optString("description")} failed: no payment gateway is available"
            )
        }
    }

    companion object {
        const val PAYMENT_NOT_AVAILABLE = 2
    }
}
