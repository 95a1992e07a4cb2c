/*
 * Lists the member's referral commissions. onAttach gets a WalletViewModel, and onViewCreated sets
 * a vertical layout manager, reads member_id from Pref, requests the commission data, then
 * subscribes to getComissionResponseLiveData. A successful response with status "1" installs a
 * ComissionListRecyclerAdaper. Any other SUCCESS or ERROR response shows the message as a toast.
 * After every delivery the observer resets the LiveData to null so the response is consumed once.
 */
package com.db.mydreem.wallet.view.fragments

import android.content.Context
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
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.db.mydreem.wallet.model.ComissionRecponseModel
import com.db.mydreem.wallet.view.adapters.ComissionListRecyclerAdaper
import com.db.mydreem.wallet.viewmodel.WalletViewModel
import com.dortavel.android.utils.Pref

class ReferalEarningFragment: Fragment() {
    private lateinit var walletViewModel: WalletViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so this view model is not shared with WalletFragment or
        // MonthlyWithdrawalFragment.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.fragment_referal_earning,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv: RecyclerView = requireView().findViewById(R.id.referalRecycler)
        val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        rv.layoutManager=layoutManager
        val memberId: String = Pref.getString(context!!,"member_id","")!!
        // Asking before subscribing is fine: LiveData hands the latest value to an observer when
        // it becomes active.
        walletViewModel.getComissionData(memberId)
        observeComissionResponse()

    }

    private fun observeComissionResponse() {
        // Removes this fragment's earlier observers so only one callback reacts to each response.
        walletViewModel.getComissionResponseLiveData.removeObservers(this)
        walletViewModel.getComissionResponseLiveData.observe(
            this,
            object : Observer<ComissionRecponseModel> {
                override fun onChanged(comissionRecponseModel: ComissionRecponseModel?) {
                    // Null values, such as the reset written below, fall through ?.run untouched.
                    comissionRecponseModel?.run {
                        when(statusCode){
                            StatusCode.SUCCESS ->{
                                // comissionData is read only when statusCode is SUCCESS and status
                                // is "1"; other statuses show msg.
                                if(status=="1"){
                                    val comissionList = comissionData!!
                                    val rv: RecyclerView = requireView().findViewById(R.id.referalRecycler)
                                    // Each delivery replaces the adapter with a new one over the
                                    // new list.
                                    rv.adapter=ComissionListRecyclerAdaper(context!!,comissionList)
                                }else{
                                    Utils.showToast(context!!,msg)
                                }
                            }
                            StatusCode.ERROR ->{
                                Utils.showToast(context!!,msg)
                            }
                            else ->{
                            }
                        }
                    }
                    // Setting null marks the response handled. That null comes back through
                    // onChanged and is skipped, and the guard keeps it from being set again in an
                    // endless loop.
                    if (walletViewModel.getComissionResponseLiveData.value != null) {
                        walletViewModel.getComissionResponseLiveData.value  = null
                    }

                }
            })
    }

}
