// Stand-in for the Razorpay payment gateway SDK, which needs Google Play services that no registry
// here serves: the callback interface an activity implements to hear how a payment ended.
package com.razorpay

interface PaymentResultListener {
    fun onPaymentSuccess(razorpayPaymentID: String?)

    fun onPaymentError(code: Int, description: String?)
}
