/*
 * Shows the signed-in member's home screen. On each resume it requests the member's data through
 * ProfileViewModel, using member_id from Pref. When the response succeeds with status "1", it
 * copies every member field into Pref, then reads them back to fill the views. onAttach must
 * create profileViewModel before onViewCreated registers the observer and onResume starts the
 * request. The share button sends a plain-text invitation that uses the stored mobile_no as the
 * reference id.
 */
package com.db.mydreem.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.home.viewmodel.HomeViewModel
import com.db.mydreem.onboarding.model.LognResponseModel
import com.db.mydreem.profile.viewmodel.ProfileViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : Fragment() {


    private lateinit var homeViewModel: HomeViewModel

    private lateinit var profileViewModel : ProfileViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Scoped to this fragment, so it survives configuration changes along with it and is not
        // shared with MainActivity or other fragments.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeGetMember()


        requireView().shareButton.setOnClickListener {

            // The shared reference id is the stored mobile number, the same value setData shows as
            // "Reference Id"; it is empty until a successful load has stored it.
            val memberId = Pref.getString(context!!,"mobile_no","")

            val shareBody = "your friend invite you to join MY DREEM APP his refrence id is : Reference - $memberId \n\n you can easily download App by clicking :https://play.google.com/store/apps/details?id=com.db.mydreem"
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(shareIntent)

        }


    }

    private fun observeGetMember(){
        // Removing earlier observers first keeps a single observer when onViewCreated runs again
        // after the view is recreated, because the observer is tied to the fragment's lifecycle
        // rather than the view's.
        profileViewModel.memberDataLiveData.removeObservers(this)

        profileViewModel.memberDataLiveData.observe(this, Observer<LognResponseModel?> { responseModel ->
            when (responseModel?.statusCode) {
                StatusCode.START -> {

                }
                StatusCode.SUCCESS -> {
                    // SUCCESS only means the request completed; the server's status "1" decides
                    // whether memberData is present, and any other status shows the server's msg
                    // instead.
                    if (responseModel.status.equals("1")) {
                        val responseData = responseModel.memberData!!
                        // save data in shared prefs
                        Pref.setString(context!!, "member_id",responseData.member_id)
                        Pref.setString(context!!, "package_id",responseData.package_id)
                        Pref.setString(context!!, "package_price",responseData.package_price)
                        Pref.setString(context!!, "upline_member_id",responseData.upline_member_id)
                        Pref.setString(context!!, "wallet_balance",responseData.wallet_balance)
                        Pref.setString(context!!, "member_img",responseData.member_img)
                        Pref.setString(context!!, "member_name",responseData.member_name)
                        Pref.setString(context!!, "email",responseData.email)
                        Pref.setString(context!!, "mobile_no",responseData.mobile_no)
                        Pref.setString(context!!, "city",responseData.city)
                        Pref.setString(context!!, "state",responseData.state)
                        Pref.setString(context!!, "address",responseData.address)
                        Pref.setString(context!!, "pancard_no",responseData.pancard_no)
                        Pref.setString(context!!, "aadhaar_no",responseData.aadhaar_no)
                        Pref.setString(context!!, "bank_account_no",responseData.bank_account_no)
                        Pref.setString(context!!, "ifsc_code",responseData.ifsc_code)
                        Pref.setString(context!!, "account_holder_name",responseData.account_holder_name)
                        Pref.setString(context!!, "payment_type",responseData.payment_type)
                        Pref.setString(context!!, "payment_no",responseData.payment_no)
                        Pref.setString(context!!, "payment_status",responseData.payment_status)
                        Pref.setString(context!!, "payment_amount",responseData.payment_amount)

                        // setData reads the values back from Pref rather than from responseData,
                        // so the writes above must come first.
                        setData()

                    } else {
                        Utils.showToast(context!!, responseModel.msg);
                    }

                }
                StatusCode.NETWORK_ERROR -> {

                }
                StatusCode.ERROR -> {Utils.showToast(context!!, responseModel.msg);

                }
                else -> {}
            }

            // Resetting to null after handling consumes the event, so a returning lifecycle or a
            // re-registered observer does not replay the last result, such as showing the error
            // toast twice. The null emission lands in the else branch and does nothing, and the
            // null check stops the reset from repeating.
            if(profileViewModel.memberDataLiveData.value != null) {
                profileViewModel.memberDataLiveData.value = null
            }
        })
    }

    override fun onResume() {
        super.onResume()

        //get data
        val memberId = Pref.getString(context!!, "member_id", "")

        // Runs on every resume, so coming back to this screen refreshes the member data; the
        // result arrives through the observer registered in onViewCreated.
        profileViewModel.getMemberData(memberId!!)
    }

    private fun setData(){

        (activity as MainActivity).updateData()


        // set name
        val name = Pref.getString(context!!, "member_name", "")
        val packagePrice = Pref.getString(context!!, "package_price", "")
        val mobile = Pref.getString(context!!, "mobile_no", "")
        val walletBalance = Pref.getString(context!!, "wallet_balance", "")

        requireView().homeNameText.text = name
        // homeEmailText shows the package price and homeMobileText shows the mobile number
        // labelled as reference id, matching what the share button sends.
        requireView().homeEmailText.text = "Package : $packagePrice"
        requireView().homeMobileText.text = "Reference Id : $mobile"
        requireView().walletText.text = getString(R.string.wallet_balance)+" "+walletBalance
        // set image
        val img = Pref.getString(context!!, "member_img", "")
        // Glide loads the stored image address asynchronously and binds the request to this
        // fragment's lifecycle, so loading stops when the fragment stops.
        Glide.with(this).load(img)
            .into(requireView().profileImageView)


        // set upline name
        val upLineName = Pref.getString(context!!, "upline_name", "")
        val upLinePackagePrice = Pref.getString(context!!, "package_price", "")
        val upLineMobile = Pref.getString(context!!, "upline_mobile", "")

        // upline_name, upline_mobile and upline_img are read from Pref but never written in this
        // fragment, so they show what another screen stored, or empty text when nothing was
        // stored.
        requireView().upLineHomeNameText.text = upLineName
        requireView().upLineHomeEmailText.text = "Package : $upLinePackagePrice"
        requireView().upLineHomeMobileText.text = "Reference Id : $upLineMobile"

        // set image
        val upLineImg = Pref.getString(context!!, "upline_img", "")
        Glide.with(this).load(upLineImg)
            .into(requireView().upLineProfileImageView)

    }
}
