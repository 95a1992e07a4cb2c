/*
 * A login screen checks the typed mobile number and password, then hands them to
 * OnBoardingViewModel and reacts to the states it publishes through loginResponseLiveData. START
 * shows a blocking progress dialog, and every other state dismisses it. A successful login either
 * copies the member record into Pref and opens MainActivity, or, when payment_status is not "1",
 * sends the record as JSON to PaymentActivity. The forgot-password bottom sheet follows the same
 * pattern through forgetPasswordResponseLiveData. Each observer sets its LiveData back to null
 * after handling a value, so that value is not delivered again.
 */
package com.db.mydreem.onboarding.view.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.db.mydreem.R
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.onboarding.viewmodel.OnBoardingViewModel
import com.db.mydreem.payment.view.PaymentActivity
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

class Login : Fragment() {
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    private lateinit var progressDialog: ProgressDialog


    /**
     * The view model is fetched here, scoped to this fragment, so it exists before onViewCreated
     * registers the observers that read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onBoardingViewModel = ViewModelProviders.of(this).get(OnBoardingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {
            doLogin()
        }
        // The observers are registered once the view exists, with the fragment itself as lifecycle
        // owner.
        observeLogin()
        observeForgetPassword()
        requireView().findViewById<TextView>(R.id.txt_sign_up).setOnClickListener{
            findNavController().navigate(R.id.action_login_to_signUpFirstFragment)
        }
        //forget password
        requireView().findViewById<TextView>(R.id.forgotPasswordText).setOnClickListener{
            showForgetPasswordDialog()
        }

    }

    /**
     * The sheet closes only after a valid number is submitted. An invalid number shows a toast and
     * leaves the sheet open for another try. et_mobile is looked up in the inflated sheet layout,
     * not in the fragment's view.
     */
    private fun showForgetPasswordDialog() {
        val dialog = BottomSheetDialog(context!!)
        val layout =
            layoutInflater.inflate(R.layout.forget_password_layout, null)
        layout.findViewById<Button>(R.id.submitButton).setOnClickListener {
            val et_mob = layout.findViewById<EditText>(R.id.et_mobile)
            val mobile = et_mob.text.toString()
            if (Utils.isValidMobile(mobile)) {
                onBoardingViewModel.forgetPassword(mobile)
                dialog.dismiss()
            } else {
                Utils.showToast(context!!, getString(R.string.enter_valid_mobile))
            }
        }
        dialog.setContentView(layout)
        dialog.show()
    }

    /**
     * The mobile number is checked before the password, so only one toast appears per click. The
     * length check uses the trimmed password, but the untrimmed text is sent. For example, " abc12
     * " trims to five characters and is rejected.
     */
    private fun doLogin() {
        val et_mob = requireView().findViewById<EditText>(R.id.et_mobile)
        val mobile = et_mob.text.toString()
        val et_pass = requireView().findViewById<EditText>(R.id.et_password)
        val pass = et_pass.text.toString()
        if (Utils.isValidMobile(mobile)) {
            if (pass.trim().length>=6) {
                onBoardingViewModel.login(mobile,pass)
            } else {
                Utils.showToast(context!!, getString(R.string.enter_valid_password))
            }
        } else {
            Utils.showToast(context!!, getString(R.string.enter_valid_mobile))
        }
    }

    private fun observeLogin() {
        // Removing any earlier observers for this owner before observing again means each emission
        // reaches exactly one handler.
        onBoardingViewModel.loginResponseLiveData.removeObservers(this)
        onBoardingViewModel.loginResponseLiveData.observe(this, Observer {
            // A null value matches no branch. That covers the null written back at the end of this
            // observer, which LiveData dispatches again.
            when (it?.statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    // The member branch runs only when status is "1", and it then requires
                    // memberData to be present.
                    if (it.status=="1"){
                        val memberData=it.memberData!!
                        // Only payment_status "1" stores the session and opens the main screen.
                        // Any other value routes to payment without writing to Pref.
                        if (memberData.payment_status=="1"){
                            Pref.setString(context!!,"member_id",memberData.member_id)
                            Pref.setString(context!!,"package_id",memberData.package_id)
                            Pref.setString(context!!,"package_price",memberData.package_price)
                            Pref.setString(context!!,"upline_member_id",memberData.upline_member_id)
                            Pref.setString(context!!,"wallet_balance",memberData.wallet_balance)
                            Pref.setString(context!!,"member_img",memberData.member_img)
                            Pref.setString(context!!,"member_name",memberData.member_name)
                            Pref.setString(context!!,"email",memberData.email)
                            Pref.setString(context!!,"mobile_no",memberData.mobile_no)
                            Pref.setString(context!!,"upline_name",memberData.upline_name)
                            Pref.setString(context!!,"upline_email",memberData.upline_email)
                            Pref.setString(context!!,"upline_mobile",memberData.upline_mobile)
                            Pref.setString(context!!,"upline_img",memberData.upline_img)
                            Pref.setString(context!!,"city",memberData.city)
                            Pref.setString(context!!,"state",memberData.state)
                            Pref.setString(context!!,"address",memberData.address)
                            Pref.setString(context!!,"pancard_no",memberData.pancard_no)
                            Pref.setString(context!!, "aadhaar_no",memberData.aadhaar_no)
                            Pref.setString(context!!, "bank_account_no",memberData.bank_account_no)
                            Pref.setString(context!!, "ifsc_code",memberData.ifsc_code)
                            Pref.setString(context!!, "account_holder_name",memberData.account_holder_name)
                            Pref.setString(context!!, "payment_type",memberData.payment_type)
                            Pref.setString(context!!, "payment_no",memberData.payment_no)
                            Pref.setString(context!!, "payment_status",memberData.payment_status)
                            Pref.setString(context!!, "payment_amount",memberData.payment_amount)
                            navigateToMain()
                        }
                        else{
                            // The whole member object is serialized with Gson, so PaymentActivity
                            // receives every field as a single string.
                            val memberDataString = Gson().toJson(memberData)
                            navigateToPayment(memberDataString)
                        }
                        Utils.showToast(context!!,it.memberData?.member_name.toString())
                    }
                    // msg is toasted on every SUCCESS, including when status is not "1".
                    Utils.showToast(context!!, it.msg)
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(context!!, it.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
            }
            // Clearing the value stops LiveData from replaying the last result to an observer
            // registered later, for example after the view is recreated.
            if (onBoardingViewModel.loginResponseLiveData.value != null) {
                onBoardingViewModel.loginResponseLiveData.value = null
            }
        })
    }

    private fun observeForgetPassword() {
        onBoardingViewModel.forgetPasswordResponseLiveData.removeObservers(this)
        onBoardingViewModel.forgetPasswordResponseLiveData.observe(this, Observer {
            // This mirrors observeLogin. The difference is that success shows msg in an alert
            // instead of navigating.
            when (it?.statusCode) {
                StatusCode.START -> {
                    showProgressDialog()
                }
                StatusCode.SUCCESS -> {
                    dismissDialog()
                    if (it.status=="1"){
                        // The alert cannot be cancelled with back or an outside tap, so it can
                        // only be closed with its ok button.
                        AlertDialog.Builder(context!!)
                            .setMessage(it.msg)
                            .setPositiveButton("ok", { dialog, _ ->
                                dialog.dismiss()
                            })
                            .setCancelable(false)
                            .show()
                        Utils.showToast(context!!,it.memberData?.member_name.toString())
                    }
                    Utils.showToast(context!!, it.msg)
                }
                StatusCode.ERROR -> {
                    dismissDialog()
                    Utils.showToast(context!!, it.msg)
                }
                StatusCode.NETWORK_ERROR -> {
                    dismissDialog()
                }
            }
            // The value is cleared for the same reason as in observeLogin: so the result is not
            // replayed to a later observer.
            if (onBoardingViewModel.forgetPasswordResponseLiveData.value != null) {
                onBoardingViewModel.forgetPasswordResponseLiveData.value = null
            }
        })
    }




    /**
     * Finishing the host activity removes the login screen from the back stack once the member is
     * signed in.
     */
    private fun navigateToMain() {
        startActivity(Intent(context!!, MainActivity::class.java))
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        activity?.finish()
    }

    /**
     * Unlike navigateToMain, the host activity is not finished, so going back from PaymentActivity
     * returns here.
     */
    private fun navigateToPayment(memberDataString: String) {
        val intent = Intent(context!!, PaymentActivity::class.java)
        // The JSON travels under the extra key "member_name", and PaymentActivity must read it
        // with that same key.
        intent.putExtra("member_name",memberDataString)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * A new dialog is built on every START and replaces the stored reference. dismissDialog only
     * reaches the most recent one.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog(context, R.style.MyGravity);
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    /**
     * Before the first START, progressDialog is still uninitialized and reading it throws
     * UninitializedPropertyAccessException. The catch absorbs that, along with any failure from
     * dismissing.
     */
    private fun dismissDialog() {
        try {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog is dismissed while the fragment is still attached, so it does not outlive its
     * window.
     */
    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}
