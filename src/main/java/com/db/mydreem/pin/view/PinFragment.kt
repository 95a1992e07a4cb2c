/*
 * Shows a member's pins in a vertical list and lets the member buy a new pin from the floating
 * button, paid from the wallet balance cached in Pref. onAttach gets a PinViewModel and a
 * ProfileViewModel. onViewCreated requests the pin list and registers three LiveData observers,
 * each of which handles a status-coded result and then resets its LiveData to null. A successful
 * purchase starts a profile reload and a new pin list request. The profile observer rewrites the
 * cached member fields, including wallet_balance and package_price, which the next purchase check
 * reads. The pin observers share progressDialog: START shows it, and SUCCESS, ERROR and
 * NETWORK_ERROR dismiss it.
 */
package com.db.mydreem.pin.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.db.mydreem.R
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.onboarding.model.MemberData
import com.db.mydreem.pin.model.PinResponceModel
import com.db.mydreem.pin.viewmodel.PinViewModel
import com.db.mydreem.profile.viewmodel.ProfileViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.google.android.material.floatingactionbutton.FloatingActionButton

class PinFragment : Fragment() {
  lateinit var pinViewModel: PinViewModel
  private lateinit var profileViewModel: ProfileViewModel
  /**
   * showProgressDialog creates a new dialog on each call. Until the first call the property is
   * uninitialised, and dismissDialog's catch block covers that case, for example when onDestroy
   * runs before any START arrived.
   */
  private lateinit var progressDialog: ProgressDialog

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Both view models are scoped to this fragment, not its view, so onViewCreated can run again
    // against the same instances.
    pinViewModel = ViewModelProviders.of(this).get(PinViewModel::class.java)
    profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
  }

  override fun onCreateView(
          inflater: LayoutInflater, container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_pin, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Only the layout manager is set here; the pin observer looks the list up again and attaches
    // the adapter once data arrives.
    val rvPin = requireView().findViewById<RecyclerView>(R.id.pinRecyclerView)
    rvPin.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    val memberId = Pref.getString(requireContext(), "member_id", "")

    // The request is sent before the observers exist. LiveData delivers its current value once an
    // observer becomes active, so a state set by this request in between is still handled.
    pinViewModel.getMemberPinData(memberId!!)

    observePinResponse()
    observeGeneratePinResponse()
    observeGetMemberData()

    // Purchases go through a confirmation dialog first; setCancelable(false) means only "yes" or
    // "no" closes it.
    requireView().findViewById<FloatingActionButton>(R.id.addPin).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        AlertDialog.Builder(context)
                .setMessage("The amount will be deducted from your wallet, are you sure want to purchase it?")
                .setPositiveButton("yes", object : DialogInterface.OnClickListener {
                  override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                    // Both values are read at click time, so they reflect the latest profile
                    // refresh saved by observeGetMemberData.
                    val walletBalance = Pref.getString(requireContext(), "wallet_balance", "")
                    val packagePrice = Pref.getString(requireContext(), "package_price", "")

                    try {

                      // A balance equal to the price is enough (for example, 500 against 500).
                      // Empty or non-numeric stored values throw NumberFormatException, and the
                      // catch below reports that as insufficient balance too.
                      if (walletBalance!!.toFloat() >= packagePrice!!.toFloat()) {

                        val memberId = Pref.getString(requireContext(), "member_id", "")
                        // The price goes to the view model as the stored string, not the parsed
                        // float.
                        pinViewModel.generatePin(memberId!!, packagePrice)

                      } else {
                        Utils.showToast(requireContext(),
                                "You don't have sufficient balance in your wallet")
                      }
                    } catch (e: Exception) {
                      e.printStackTrace()
                      Utils.showToast(requireContext(),
                              "You don't have sufficient balance in your wallet")
                    }


                  }
                })
                .setNegativeButton("no", object : DialogInterface.OnClickListener {
                  override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                  }
                })
                .setCancelable(false)
                .show()
      }
    })
  }

  private fun observePinResponse() {
    // The fragment is the lifecycle owner here, not its view. onViewCreated can run again for the
    // same fragment, so clearing the old observers first keeps each result from being handled
    // twice.
    pinViewModel.memberPinResponseLiveData.removeObservers(this)
    pinViewModel.memberPinResponseLiveData.observe(this, object : Observer<PinResponceModel> {
      override fun onChanged(pinResponse: PinResponceModel?) {
        val status = pinResponse?.statusCode
        if (pinResponse != null && status != null) {
          when (status) {
            StatusCode.START -> {
              showProgressDialog()
            }
            StatusCode.SUCCESS -> {
              dismissDialog()
              // Only a server status of "1" updates the list. Any other status under SUCCESS
              // leaves the current list as it is and shows no message.
              if (pinResponse.status.equals("1")) {
                val pinListData = pinResponse.pinData

                val rvPin = requireView().findViewById<RecyclerView>(R.id.pinRecyclerView)
                // Each successful result replaces the adapter outright. pinData is assumed
                // non-null when the status is "1".
                rvPin.adapter = PinRecyclerAdapter(requireContext(), pinListData!!)

              }

            }
            StatusCode.ERROR -> {
              dismissDialog()
              Utils.showToast(requireContext(), pinResponse.msg)

            }
            StatusCode.NETWORK_ERROR -> {
              dismissDialog()
            }
            else -> {
            }
          }
        }
        // Clearing the value means a re-registered observer does not replay an old state, such as
        // a stale START reopening the progress dialog. Setting null calls onChanged again, and the
        // null check above skips that call.
        if (pinViewModel.memberPinResponseLiveData.value != null) {
          pinViewModel.memberPinResponseLiveData.value = null
        }
      }

    })
  }


  private fun observeGeneratePinResponse() {
    pinViewModel.generateMemberPinResponseLiveData.removeObservers(this)
    pinViewModel.generateMemberPinResponseLiveData.observe(this, object : Observer<PinResponceModel> {
      override fun onChanged(generatePinResponse: PinResponceModel?) {
        val status = generatePinResponse?.statusCode
        if (generatePinResponse != null && status != null) {
          when (status) {
            StatusCode.START -> {
              showProgressDialog()
            }
            StatusCode.SUCCESS -> {
              dismissDialog()
              // After a successful purchase, the profile is reloaded to pick up the new wallet
              // balance, and the pin list is requested again so the new pin appears.
              if (generatePinResponse.status.equals("1")) {
                val memberId = Pref.getString(requireContext(), "member_id", "")
                profileViewModel.getMemberData(memberId!!)

                pinViewModel.getMemberPinData(memberId)
              }

              // The server message is shown for every SUCCESS, whether or not the status is "1".
              Utils.showToast(requireContext(), generatePinResponse.msg)
            }
            StatusCode.ERROR -> {
              dismissDialog()
              Utils.showToast(requireContext(), generatePinResponse.msg)
            }
            StatusCode.NETWORK_ERROR -> {
              dismissDialog()
            }
            else -> {
            }
          }
        }
        // This clears the value for the same reason as in observePinResponse, so a purchase result
        // is never handled twice.
        if (pinViewModel.generateMemberPinResponseLiveData.value != null) {
          pinViewModel.generateMemberPinResponseLiveData.value = null
        }
      }

    })
  }


  private fun observeGetMemberData() {
    profileViewModel.memberDataLiveData.removeObservers(this)
    profileViewModel.memberDataLiveData.observe(this, object : Observer<LognResponseModel> {
      override fun onChanged(profileData: LognResponseModel?) {
        val status = profileData?.statusCode
        if (profileData != null && status != null) {
          when (status) {
            // The profile reload shows no progress dialog, and NETWORK_ERROR falls through to the
            // empty else branch without a message.
            StatusCode.START -> {
            }
            StatusCode.SUCCESS -> {

              if (profileData.status.equals("1")) {

                // memberData is assumed present whenever the status is "1".
                val memberData: MemberData = profileData.memberData!!

                // Every cached member field is overwritten from the response. wallet_balance and
                // package_price feed the balance check in the purchase dialog.
                Pref.setString(requireContext(), "member_id", memberData.member_id)
                Pref.setString(requireContext(), "package_id", memberData.package_id)
                Pref.setString(requireContext(), "package_price", memberData.package_price)
                Pref.setString(requireContext(), "upline_member_id", memberData.upline_member_id)
                Pref.setString(requireContext(), "wallet_balance", memberData.wallet_balance)
                Pref.setString(requireContext(), "member_img", memberData.member_img)
                Pref.setString(requireContext(), "member_name", memberData.member_name)
                Pref.setString(requireContext(), "email", memberData.email)
                Pref.setString(requireContext(), "mobile_no", memberData.mobile_no)
                Pref.setString(requireContext(), "city", memberData.city)
                Pref.setString(requireContext(), "state", memberData.state)
                Pref.setString(requireContext(), "address", memberData.address)

                Pref.setString(requireContext(), "pancard_no", memberData.pancard_no)
                Pref.setString(requireContext(), "aadhaar_no", memberData.aadhaar_no)
                Pref.setString(requireContext(), "bank_account_no", memberData.bank_account_no)
                Pref.setString(requireContext(), "ifsc_code", memberData.ifsc_code)
                Pref.setString(requireContext(), "account_holder_name", memberData.account_holder_name)
                Pref.setString(requireContext(), "payment_type", memberData.payment_type)
                Pref.setString(requireContext(), "payment_no", memberData.payment_no)
                Pref.setString(requireContext(), "payment_status", memberData.payment_status)
                Pref.setString(requireContext(), "payment_amount", memberData.payment_amount)
              }

            }
            StatusCode.ERROR -> {
              Utils.showToast(requireContext(), profileData.msg)
            }
            else -> {
            }
          }
        }
        if (profileViewModel.memberDataLiveData.value != null) {
          profileViewModel.memberDataLiveData.value = null
        }
      }

    })

  }



  private fun showProgressDialog() {
    // The dialog is non-cancelable and has a transparent window background. It stays up until a
    // SUCCESS, ERROR or NETWORK_ERROR state dismisses it.
    progressDialog = ProgressDialog(context, R.style.MyGravity)
    progressDialog.setIndeterminate(true)
    progressDialog.setCancelable(false)
    progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    progressDialog.show()
  }

  /**
   * This closes only the most recently created dialog.
   */
  private fun dismissDialog() {
    try {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss()
      }
    } catch (e: Exception) {
      e.printStackTrace()

    }
  }

  override fun onDestroy() {
    // A showing progress dialog is closed before the fragment goes away, so it does not outlive
    // it.
    dismissDialog()
    super.onDestroy()
  }
}
