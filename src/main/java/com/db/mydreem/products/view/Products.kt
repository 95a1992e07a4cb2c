/*
 * Shows the first product from the view model's product list, lets the user choose a quantity,
 * opens Razorpay Checkout for the total, and records the purchase through the view model once
 * payment succeeds. onViewCreated requests the list and registers observers for the list and
 * purchase LiveData. The list observer fills in product and price, which updateCount, the pay
 * button and onPaymentSuccess then read. Each observer shows a progress dialog on START, dismisses
 * it on the other states, and clears the LiveData value afterwards so a handled response is not
 * delivered again.
 */
package com.db.mydreem.products.view

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.products.model.ProductData
import com.db.mydreem.products.viewmodel.ProductViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject

class Products : Fragment(), PaymentResultListener {

    private lateinit var progressDialog: ProgressDialog
    private lateinit var productViewModel: ProductViewModel
    private lateinit var mainActivity: MainActivity
    /**
     * Quantity to buy; it starts at 1, and the decrease button never takes it below 1.
     */
    var count = 1
    private lateinit var productLists: List<ProductData>
    /**
     * Assigned only when a successful list response with status "1" holds at least one item, so
     * onPaymentSuccess relies on the list having loaded first.
     */
    private lateinit var product: ProductData
    /**
     * Kept as the server's string and parsed with toFloat wherever a total is needed; it stays "0"
     * until the list loads, so the button first reads "Pay 0.0".
     */
    private var price: String = "0"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it exists before onViewCreated uses
        // it.
        productViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checkout is opened with this activity, so the fragment must be hosted by MainActivity or
        // this cast throws.
        mainActivity = activity as MainActivity

        // The observers are registered right after the request; LiveData still hands them the
        // latest value once they are active.
        productViewModel.getProductLists()
        observeProductLists()
        observePurchaseProduct()

        updateCount()

        requireView().findViewById<ImageButton>(R.id.increaseCount).setOnClickListener {
            count++
            updateCount()
        }

        requireView().findViewById<ImageButton>(R.id.decreaseCount).setOnClickListener {
            if (count > 1) {
                count--
                updateCount()
            }
        }

        requireView().findViewById<Button>(R.id.payButton).setOnClickListener {
            // With price "499" and count 3, the total is 1497.0 and is passed on as the string
            // "1497.0".
            val totalAmount = price.toFloat() * count
            startPayment(totalAmount.toString())
        }
    }

    private fun updateCount() {
        requireView().findViewById<TextView>(R.id.countText).text = count.toString()
        val totalAmount = price.toFloat() * count
        // Float formatting puts a decimal on the label, for example "Pay 1497.0".
        requireView().findViewById<Button>(R.id.payButton).text = "Pay $totalAmount"
    }

    private fun startPayment(packagePrice: String) {
        val co = Checkout()

        try {
            val options = JSONObject()
            options.put("name", "MLM")
            options.put("description", "Package Payment")
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png")
            options.put("currency", "INR")
            // Razorpay takes the amount in paise: "1497.0" becomes 149700, and the rounding
            // absorbs float error such as 10.005 * 100.
            options.put("amount", Math.round(packagePrice.toDouble() * 100)) //pass amount in whole currency subunits

            val prefill = JSONObject()
            // Missing preferences fall back to an empty string.
            val email = Pref.getString(requireContext(), "email", "")
            val mobileNo = Pref.getString(requireContext(), "mobile_no", "")

            prefill.put("email", email)
            prefill.put("contact", mobileNo)

            options.put("prefill", prefill)
            co.open(mainActivity, options)
        } catch (e: Exception) {
            Toast.makeText(
                context,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            )
                .show()
            e.printStackTrace()
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        val memberId = Pref.getString(requireContext(), "member_id", "")
        val totalAmount = price.toFloat() * count
        // The total is recomputed from the current price and count, and the payment id is not
        // forwarded to the view model.
        productViewModel.purchaseProduct(memberId!!, product.product_id, count.toString(), "1", totalAmount.toString())
    }

    override fun onPaymentError(code: Int, response: String?) {
        Utils.showToast(requireContext(), response!!)
    }

    private fun observeProductLists() {
        // Removing earlier observers first means a repeated call does not stack several observers
        // for this owner.
        productViewModel.productListsResponseLiveData.removeObservers(this)
        productViewModel.productListsResponseLiveData.observe(this, Observer { response ->
            when (response?.statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    // Only status "1" counts as success; a SUCCESS response with any other status
                    // changes nothing.
                    if (response.status == "1") {
                        productLists = response.productData!!

                        // An empty list leaves product unassigned and price at "0".
                        if (productLists.isNotEmpty()) {
                            product = productLists[0]
                            price = product.product_price
                            requireView().findViewById<TextView>(R.id.productNameText).text =
                                product.product_name
                            requireView().findViewById<TextView>(R.id.productPriceText).text =
                                "Rs. " + product.product_price
                            requireView().findViewById<TextView>(R.id.productDescriptionText).text =
                                product.product_description

                            Glide.with(requireContext()).load(product.product_img).into(requireView().findViewById<ImageView>(R.id.productImage))
                            updateCount()
                        }
                    }
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(requireContext(), response.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
            }

            // Writing null triggers this observer once more with null, and that pass stops here
            // because the value is already null.
            if (productViewModel.productListsResponseLiveData.value != null) {
                productViewModel.productListsResponseLiveData.value = null
            }
        })
    }

    private fun observePurchaseProduct() {
        productViewModel.purchaseProductResponseLiveData.removeObservers(this)
        productViewModel.purchaseProductResponseLiveData.observe(this, Observer { response ->
            when (response?.statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    // The server message is shown whatever the status, but the screen only closes
                    // when the status is "1".
                    Utils.showToast(requireContext(), response.msg)
                    if (response.status == "1") {
                        findNavController().navigateUp()
                    }
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(requireContext(), response.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
            }

            if (productViewModel.purchaseProductResponseLiveData.value != null) {
                productViewModel.purchaseProductResponseLiveData.value = null
            }
        })
    }

    private fun showProgressDialog() {
        // A new dialog is built on every START; it cannot be cancelled, so it blocks input until
        // dismissDialog runs.
        progressDialog = ProgressDialog(context, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        // The catch also handles dismissing before any dialog was ever created, such as onDestroy
        // or NETWORK_ERROR without an earlier START, when progressDialog is still uninitialized.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Dismissing first keeps the dialog from outliving the fragment.
        dismissDialog()
        super.onDestroy()
    }
}
