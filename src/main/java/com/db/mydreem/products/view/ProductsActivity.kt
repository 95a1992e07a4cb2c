/*
 * Shows the first product returned by the view model, lets the user pick a quantity, and buys it
 * either from the stored wallet balance or through the Razorpay checkout. onCreate starts the
 * product request and attaches two observers. The list observer fills the views and sets price,
 * which updateCount multiplies by count for the pay button. Both purchase paths end in
 * productViewModel.purchaseProduct, with type "2" for the wallet and "1" after gateway success.
 * The purchase observer closes the screen on status "1", and each observer resets its LiveData to
 * null after handling a response.
 */
package com.db.mydreem.products.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.products.model.ProductData
import com.db.mydreem.products.model.ProductListResponseModel
import com.db.mydreem.products.viewmodel.ProductViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject

class ProductsActivity : AppCompatActivity(), PaymentResultListener {

    private lateinit var progressDialog: ProgressDialog

    private lateinit var productViewModel: ProductViewModel
    private lateinit var productLists: List<ProductData>
    private lateinit var product: ProductData

    /**
     * Quantity to buy, starting at 1; the decrease handler never lets it drop below 1.
     */
    var count = 1
    /**
     * Stays "0" until a product response arrives, and is parsed with toFloat wherever an amount is
     * computed.
     */
    private var price = "0"

    override fun onPaymentError(code: Int, response: String?) {
        Utils.showToast(this, response!!)
    }

    // Gateway payment succeeded: record the purchase with payment type "1"
    override fun onPaymentSuccess(paymentId: String?) {
        val memberId = Pref.getString(this, "member_id", "")
        // The amount is recomputed from the current price and count, e.g. price "250.5" and count
        // 3 give 751.5, sent as "751.5".
        val purcaseAmount =  (price.toFloat() * count)
        productViewModel.purchaseProduct(memberId!!, product.product_id, count.toString(), "1", purcaseAmount.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        productViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        // The request is started before the observers are attached; LiveData still hands the
        // latest value to an observer once it becomes active, so an early result is not lost.
        productViewModel.getProductLists()

        observeProductLists()
        observePurchaseProduct()

        // Before the list arrives price is "0", so the button first reads "Pay 0.0".
        updateCount()

        findViewById<ImageButton>(R.id.increaseCount).setOnClickListener {
            count++
            updateCount()
        }
        findViewById<ImageButton>(R.id.decreaseCount).setOnClickListener {
            if (count > 1) {
                count--
                updateCount()
            }
        }

        // Paying only opens the choice sheet; nothing is charged until a wallet or gateway option
        // is tapped.
        findViewById<Button>(R.id.payButton).setOnClickListener {
            showPaymentTypeChoice()
        }
    }

    private fun showPaymentTypeChoice() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.purchase_confirmation_layout, null)
        bottomSheetDialog.setContentView(view)

        // Wallet payment: only allowed when the stored balance covers the amount
        view.findViewById<ConstraintLayout>(R.id.walletLayout).setOnClickListener {
            val memberId = Pref.getString(this, "member_id", "")
            val purcaseAmount =  price.toFloat() * count
            val walletBalance = Pref.getString(this, "wallet_balance", "")
            // Both values are floats, e.g. balance "500" against price 200 times count 3 (600)
            // fails and shows the toast instead of purchasing.
            if (walletBalance!!.toFloat() >= purcaseAmount) {
                productViewModel.purchaseProduct(
                    memberId!!,
                    product.product_id,
                    count.toString(),
                    "2",
                    purcaseAmount.toString()
                )
                bottomSheetDialog.dismiss()
            } else {
                Utils.showToast(this, "Insufficient amount in your wallet.")
            }
        }

        view.findViewById<ConstraintLayout>(R.id.gatewayLayout).setOnClickListener {
            val purcaseAmount =  price.toFloat() * count
            // This path only opens checkout; the purchase is recorded later in onPaymentSuccess,
            // after the gateway reports success.
            startPayment(purcaseAmount.toString())
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun updateCount() {
        findViewById<TextView>(R.id.countText).text = "$count"
        val amount = price.toFloat() * count
        findViewById<Button>(R.id.payButton).text = "Pay $amount"
    }

    private fun startPayment(packagePrice: String) {
        val co = Checkout()

        try {
            val options = JSONObject()
            options.put("name", "MLM")
            options.put("description", "Product Payment")
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png")
            options.put("currency", "INR")
            // amount in whole paise
            val payment: Long = Math.round(packagePrice.toDouble() * 100)

            options.put("amount", payment)

            val preFill = JSONObject()
            val email = Pref.getString(this, "email", "")
            val contact = Pref.getString(this, "mobile_no", "")
            preFill.put("email", email)
            preFill.put("contact", contact)

            options.put("prefill", preFill)

            // The result returns through onPaymentSuccess or onPaymentError, because this activity
            // implements PaymentResultListener.
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(
                this, "Error in payment: " + e.message, Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }

    private fun observeProductLists() {
        productViewModel.productListsResponseLiveData.apply {
            // Removing existing observers first keeps a repeated call from attaching a second
            // observer to the same LiveData.
            removeObservers(this@ProductsActivity)
            observe(this@ProductsActivity, observeProductLists)
        }
    }

    private var observeProductLists = Observer<ProductListResponseModel> { responseModel ->
        responseModel?.apply {
            when (statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    // Only a status of "1" with a non-empty list fills the views, and only the
                    // first product is shown; otherwise price stays "0".
                    if (this.status == "1") {
                        productLists = this.productData!!
                        if (productLists.isNotEmpty()) {
                            product = productLists[0]
                            price = product.product_price

                            findViewById<TextView>(R.id.productNameText).text = product.product_name
                            findViewById<TextView>(R.id.productPriceText).text = "Rs. ${product.product_price}"
                            findViewById<TextView>(R.id.productDescriptionText).text = product.product_description
                            Glide.with(this@ProductsActivity).load(product.product_img)
                                .into(findViewById<ImageView>(R.id.productImage))
                            updateCount()
                        }
                    }
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(this@ProductsActivity, this.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
                else -> {
                }
            }
        }

        // Setting null makes the observer fire once more with null, which the safe call above
        // skips; a later re-observe then receives null instead of replaying the old response.
        if (productViewModel.productListsResponseLiveData.value != null)
            productViewModel.productListsResponseLiveData.value = null
    }

    private fun observePurchaseProduct() {
        productViewModel.purchaseProductResponseLiveData.apply {
            removeObservers(this@ProductsActivity)
            observe(this@ProductsActivity, observePurchaseProduct)
        }
    }

    private var observePurchaseProduct = Observer<ProductListResponseModel> { responseModel ->
        responseModel?.apply {
            when (statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    Utils.showToast(this@ProductsActivity, this.msg)
                    // The server message is shown for every successful response, but the screen
                    // closes only when status is "1".
                    if (this.status == "1") {
                        finish()
                    }
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(this@ProductsActivity, this.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
                else -> {
                }
            }
        }

        // Same reset as the list observer, so a purchase result is never handled twice.
        if (productViewModel.purchaseProductResponseLiveData.value != null)
            productViewModel.purchaseProductResponseLiveData.value = null
    }


    private fun showProgressDialog() {
        // A new dialog is created on each START, replacing the previous reference.
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.apply {
            isIndeterminate = true
            setCancelable(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    //dismissing the progress dialog
    private fun dismissDialog() {
        // progressDialog is lateinit, so reading it before any START throws; the catch covers that
        // case, for example onDestroy before a request began.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closing a showing dialog here keeps it from outliving the activity's window.
        dismissDialog()
        super.onDestroy()
    }
}
