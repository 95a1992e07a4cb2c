/*
 * Takes a member's data as JSON from the launching intent, shows the package price, and lets the
 * user pay either through Razorpay Checkout or with a typed PIN. Both routes end in
 * PaymentViewModel.memberPayment: the PIN route calls it from the Pay button, and the gateway
 * route calls it from onPaymentSuccess with the returned payment id. The view model's payment
 * LiveData drives a progress dialog and, on status "1", copies member fields into Pref and opens
 * MainActivity.
 */
package com.db.mydreem.payment.view

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.db.mydreem.R
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.onboarding.model.MemberData
import com.db.mydreem.onboarding.model.PackageResponseModel
import com.db.mydreem.payment.viewmodel.PaymentViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject

class PaymentActivity : AppCompatActivity(),PaymentResultListener {
    private lateinit var paymentViewModel: PaymentViewModel
    private lateinit var progressDialog: ProgressDialog
    /**
     * Parsed in onCreate and read by both payment routes and the observer, so it must be set
     * before either route can run.
     */
    private lateinit var loginModel: MemberData

    /**
     * Chosen payment route: 1 opens the gateway, 2 submits the PIN; it starts at 1 and only the
     * radio group listener changes it.
     */
    var type=1

    override fun onPaymentError(code: Int, description: String?) {
        Utils.showToast(this, description!!)
    }
    /**
     * Razorpay calls this after a Checkout opened by startPayment succeeds; the payment id goes to
     * the server as the reference with mode "1", and the reply reaches the same observer as the
     * PIN route.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        val memberId = loginModel.member_id
        val paymentAmount = loginModel.package_price
        paymentViewModel.memberPayment(memberId,razorpayPaymentID!!,"1",paymentAmount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)
        observeMemberPayment()

        /**
         * member data passed as JSON in the intent
         */
        val memberDataJson=intent.getStringExtra("member_name")
        // The extra key is "member_name", yet it carries the whole MemberData JSON that every
        // later read of loginModel depends on.
        loginModel = Gson().fromJson(memberDataJson, MemberData::class.java)
        /**
         * package price view
         */
        findViewById<TextView>(R.id.packagePriceText).text=getString(R.string.rs)+" "+loginModel.package_price

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Picking the gateway hides and clears the PIN field so no old PIN lingers; any
                // other button shows it and selects the PIN route.
                if (checkedId == R.id.gatewayRadio) {
                    findViewById<TextInputLayout>(R.id.til_pin).visibility=View.GONE
                    type=1
                    findViewById<EditText>(R.id.et_pin).setText("")
                } else {
                    findViewById<TextInputLayout>(R.id.til_pin).visibility=View.VISIBLE
                    type=2
                }
            }
        })

        findViewById<Button>(R.id.pay).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                val amount:String=loginModel.package_price
                // The PIN route skips Checkout and sends the typed PIN in the reference slot with
                // mode "2".
                if(type==2){
                    paymentViewModel.memberPayment(loginModel.member_id,findViewById<EditText>(R.id.et_pin).text.toString(),
                        "2",amount)
                }
                else{
                    startPayment(amount)
                }
            }
        })

    }
    private fun startPayment(amount :String) {
        val co = Checkout()
        try {
            val options = JSONObject()
            options.put("name", "MLM")
            options.put("description", "Package Payment")
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png")
            options.put("currency", "INR")
            // Checkout expects the smallest currency unit, so the rupee string is scaled by 100
            // and rounded, e.g. "499.5" becomes 49950; a non-numeric price throws here and the
            // catch shows it as a toast.
            options.put("amount", Math.round(amount.toFloat()*100.0))

            val prefill =JSONObject()
            // Prefill comes from Pref rather than loginModel, with empty strings when a key is
            // unset.
            val email=Pref.getString(this,"email","")
            val mobno=Pref.getString(this,"mobile_no","")
            prefill.put("email",email)
            prefill.put("contact",mobno)
            options.put("prefill",prefill)
            co.open(this,options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }

    }
    private fun observeMemberPayment() {
        // Dropping earlier observers owned by this activity leaves exactly one, so each response
        // is handled once.
        paymentViewModel.getPaymentResponseLiveData().removeObservers(this)
        paymentViewModel.getPaymentResponseLiveData().observe(this, object : Observer<PackageResponseModel> {
            override fun onChanged(response: PackageResponseModel?) {
                when (response?.statusCode) {
                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        // Only status "1" stores data and leaves the screen, while the server
                        // message is toasted for any SUCCESS response.
                        if (response.status == "1") {
                            // These entries are copied from loginModel, the intent data, not from
                            // the response.
                            Pref.setString(this@PaymentActivity,"member_id", loginModel.member_id)
                            Pref.setString(this@PaymentActivity,"package_id", loginModel.package_id)
                            Pref.setString(this@PaymentActivity,"package_price", loginModel.package_price)
                            Pref.setString(this@PaymentActivity,"upline_member_id", loginModel.upline_member_id)
                            Pref.setString(this@PaymentActivity,"wallet_balance", loginModel.wallet_balance)
                            Pref.setString(this@PaymentActivity,"member_img", loginModel.member_img)
                            Pref.setString(this@PaymentActivity,"member_name", loginModel.member_name)
                            Pref.setString(this@PaymentActivity,"email", loginModel.email)
                            Pref.setString(this@PaymentActivity,"mobile_no", loginModel.mobile_no)
                            Pref.setString(this@PaymentActivity,"city", loginModel.city)
                            Pref.setString(this@PaymentActivity,"state", loginModel.state)
                            Pref.setString(this@PaymentActivity,"address", loginModel.address)
                            Pref.setString(this@PaymentActivity,"pancard_no", loginModel.pancard_no)
                            Pref.setString(this@PaymentActivity,"aadhaar_no", loginModel.aadhaar_no)
                            Pref.setString(this@PaymentActivity,"bank_account_no", loginModel.bank_account_no)
                            Pref.setString(this@PaymentActivity,"ifsc_code", loginModel.ifsc_code)
                            Pref.setString(this@PaymentActivity,"account_holder_name", loginModel.account_holder_name)
                            Pref.setString(this@PaymentActivity,"payment_type", loginModel.payment_type)
                            Pref.setString(this@PaymentActivity,"payment_no", loginModel.payment_no)
                            Pref.setString(this@PaymentActivity,"payment_status", loginModel.payment_status)
                            Pref.setString(this@PaymentActivity,"payment_amount", loginModel.payment_amount)
                            navigateToMain()
                        }
                        Utils.showToast(this@PaymentActivity, response.msg)
                    }
                    StatusCode.ERROR -> {
                        dismissDialog()
                        Utils.showToast(this@PaymentActivity, response.msg)
                    }
                    StatusCode.NETWORK_ERROR -> {
                        dismissDialog()
                    }
                    StatusCode.START -> {
                        showProgressDialog()
                    }
                }

                // Resetting to null stops a later observer from getting this response replayed;
                // the null fires onChanged again, matches no branch, and ends here since the value
                // is already null.
                if (paymentViewModel.getPaymentResponseLiveData().value != null)
                    paymentViewModel.getPaymentResponseLiveData().value = null
            }
        })
    }


    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // MainActivity opens in a new task and this activity finishes, so Back does not return to
        // payment.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        finish()
    }

    private fun showProgressDialog() {
        // A fresh non-cancellable dialog is built on each START, so only dismissDialog can close
        // it.
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        // If no START ever arrived, progressDialog is unassigned and reading it throws; the catch
        // absorbs that, e.g. when onDestroy runs before any payment.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}
