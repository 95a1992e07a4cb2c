/*
 * First sign-up screen: it collects member details from a form, validates them on the Next button
 * and asks OnBoardingViewModel to check the reference id. The check's outcome does not come back
 * from the call but through packageResponseLiveData, which observeCheckPackage watches. That
 * observer shows a progress dialog on START and hides it on the other states. On SUCCESS with
 * status "1" it navigates to the second sign-up screen with the form text and the returned package
 * ids in a bundle. After handling each value the observer sets the LiveData back to null, and the
 * dialog field is only assigned once a START arrives.
 */
package com.db.mydreem.onboarding.view.fragments

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.db.mydreem.R
import com.db.mydreem.onboarding.model.PackageResponseModel
import com.db.mydreem.onboarding.viewmodel.OnBoardingViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import kotlinx.android.synthetic.main.fragment_sign_up_first.view.*

class SignUpFirstFragment : Fragment() {

    private lateinit var onBoardingViewModel: OnBoardingViewModel

    private lateinit var progressDialog: ProgressDialog

    // Form values as lateinit fields; the click listener assigns them all before the first check
    // reads any of them.
    private lateinit var name: String
    private lateinit var email: String
    private lateinit var mobile: String
    private lateinit var password: String
    private lateinit var address: String
    private lateinit var city: String
    private lateinit var state: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and set in onAttach, so it exists before onViewCreated calls
        // observeCheckPackage.
        onBoardingViewModel = ViewModelProviders.of(this).get(OnBoardingViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeCheckPackage()

        // These fields are assigned before checkPackage is called. The SUCCESS branch reads the
        // form itself, which a recreated screen restores while these fields are unset.
        requireView().nextButton.setOnClickListener {

            name = requireView().et_name.text.toString()
            email = requireView().et_email.text.toString()
            mobile = requireView().et_mobile.text.toString()
            password = requireView().et_password.text.toString()
            address = requireView().et_address.text.toString()
            city = requireView().et_city.text.toString()
            state = requireView().et_state.text.toString()
            val reference_id = requireView().et_reference_id.text.toString()

            // Checks run in form order and stop at the first failure, so one tap shows at most one
            // toast; for example a filled name with a bad email shows enter_valid_email and never
            // checks the mobile number. The email, mobile and password rules live in Utils.
            if (name.isNotEmpty()) {
                if (Utils.isValidEmail(email)) {
                    if (Utils.isValidMobile(mobile)) {
                        if (Utils.isValidPassword(password)) {
                            if (address.isNotEmpty()) {
                                if (city.isNotEmpty()) {
                                    if (state.isNotEmpty()) {
                                        if (reference_id.isNotEmpty()) {

                                            // The only request made from this screen; nothing is
                                            // returned here, and progress and result reach the
                                            // observer set up in observeCheckPackage.
                                            onBoardingViewModel.checkPackage(reference_id)

                                        } else {
                                            Utils.showToast(
                                                context!!,
                                                getString(R.string.enter_valid_refernce)
                                            )
                                        }
                                    } else {
                                        Utils.showToast(
                                            context!!,
                                            getString(R.string.enter_state)
                                        )
                                    }
                                } else {
                                    Utils.showToast(
                                        context!!,
                                        getString(R.string.enter_city)
                                    )
                                }
                            } else {
                                Utils.showToast(
                                    context!!,
                                    getString(R.string.enter_address)
                                )
                            }
                        } else {
                            Utils.showToast(
                                context!!,
                                getString(R.string.passwod_should_be_greter_than_six)
                            )
                        }
                    } else {
                        Utils.showToast(
                            context!!,
                            getString(R.string.enter_valid_mobile)
                        )
                    }
                } else {
                    Utils.showToast(context!!, getString(R.string.enter_valid_email))
                }
            } else {
                Utils.showToast(context!!, getString(R.string.name_should_not_empty))
            }
        }
    }

    private fun observeCheckPackage() {

        // The observer is bound to the fragment's own lifecycle, not the view's, and onViewCreated
        // runs again each time the view is rebuilt, so old observers are removed first to keep one
        // handler per result.
        onBoardingViewModel.packageResponseLiveData.removeObservers(this)

        onBoardingViewModel.packageResponseLiveData.observe(this,
            Observer<PackageResponseModel> {
                // The null written at the end of this observer is delivered back through it, and
                // this check skips that delivery.
                if (it?.statusCode != null) {
                    when (it.statusCode) {
                        StatusCode.SUCCESS -> {
                            dismissDialog()
                            // Only status "1" navigates, but the toast below shows the message for
                            // every SUCCESS, including when status is not "1".
                            if (it.status == "1") {
                                // With status "1" the response must carry packageData; if it is
                                // null, !! throws.
                                val packageData = it.packageData!!

                                val bundle = Bundle()
                                // The reference and package ids come from the response, while the
                                // other values are the current form text, so edits made after
                                // tapping Next are the ones sent on.
                                bundle.putString("member_name", requireView().et_name.text.toString())
                                bundle.putString("refrense_id", packageData.reference_id)
                                bundle.putString("package_id", packageData.package_id)
                                bundle.putString("email", requireView().et_email.text.toString())
                                bundle.putString("mobile_no", requireView().et_mobile.text.toString())
                                bundle.putString("city", requireView().et_city.text.toString())
                                bundle.putString("state", requireView().et_state.text.toString())
                                bundle.putString("address", requireView().et_address.text.toString())
                                bundle.putString("password", requireView().et_password.text.toString())



                                findNavController().navigate(
                                    R.id.action_signUpFirstFragment_to_signUpSecondFragment,
                                    bundle
                                )
                            }
                            Utils.showToast(context!!, it.msg)
                        }
                        StatusCode.START -> {
                            showProgressDialog()
                        }
                        StatusCode.ERROR -> {
                            dismissDialog()
                            Utils.showToast(context!!, it.msg)
                        }
                        // A network error only hides the dialog and shows no message.
                        StatusCode.NETWORK_ERROR -> {
                            dismissDialog()
                        }
                    }
                }
                // Clear the handled result so it is not delivered again
                if (onBoardingViewModel.packageResponseLiveData.value != null) {
                    onBoardingViewModel.packageResponseLiveData.value = null
                }
            })
    }


    private fun showProgressDialog() {
        // A new dialog is built on every START and the field then points to it, so dismissDialog
        // only closes the newest one.
        progressDialog = ProgressDialog(context, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        // Before the first START the lateinit field is unset and reading it throws. The catch
        // turns that into a printed stack trace, so ERROR, SUCCESS or onDestroy can call this even
        // when no dialog has been shown.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onDestroy() {
        // Closes a dialog that is still up when the fragment is destroyed, before the superclass
        // teardown runs.
        dismissDialog()
        super.onDestroy()
    }
}
