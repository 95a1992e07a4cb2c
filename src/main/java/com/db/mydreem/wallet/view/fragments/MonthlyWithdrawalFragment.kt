/*
 * Lists the member's fund requests. onAttach gets a WalletViewModel, and onViewCreated gives the
 * list a vertical layout manager, reads member_id from Pref, asks the view model for the requests,
 * then subscribes to fundRequestResponseLiveData. Each non-null response either installs a new
 * MemberFundRequestRecyclerAdapter or shows a toast with the message. The observer then writes
 * null back so the same response is not shown twice.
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
import com.db.mydreem.wallet.model.FundResonseModel
import com.db.mydreem.wallet.view.adapters.MemberFundRequestRecyclerAdapter
import com.db.mydreem.wallet.viewmodel.WalletViewModel
import com.dortavel.android.utils.Pref

class MonthlyWithdrawalFragment : Fragment(){
    private lateinit var walletViewModel: WalletViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a separate
        // instance from the one held by the hosting WalletFragment.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      return inflater.inflate(R.layout.fragment_monthly_withdrawal,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv: RecyclerView = requireView().findViewById(R.id.memberFunRequestList)
        val layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        rv.layoutManager=layoutManager
        val memberId: String = Pref.getString(context!!,"member_id","")!!
        // The request goes out before observing, which still works because a LiveData observer
        // gets the current value once it becomes active.
        walletViewModel.getMemberFundRequestList(memberId)
        observeFundRequestResponse()

    }
    private fun observeFundRequestResponse() {
        // Dropping earlier observers owned by this fragment stops repeated calls from stacking
        // duplicate callbacks.
        walletViewModel.fundRequestResponseLiveData.removeObservers(this)
        walletViewModel.fundRequestResponseLiveData.observe(
            this,
            object : Observer<FundResonseModel> {
                override fun onChanged(fundResonseModel: FundResonseModel?) {
                    // A null value, including the one written below, is skipped by ?.run.
                    fundResonseModel?.run {
                        when(statusCode){
                            StatusCode.SUCCESS ->{
                                // Only SUCCESS with status "1" reads fundData; SUCCESS with
                                // another status shows the message instead.
                                if(status=="1"){
                                    val fundList = fundData!!
                                    val rv: RecyclerView = requireView().findViewById(R.id.memberFunRequestList)
                                    // Each response builds a new adapter rather than updating an
                                    // existing one.
                                    rv.adapter=MemberFundRequestRecyclerAdapter(context!!,fundList)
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
                    // Clearing consumes the response. The null triggers onChanged once more and is
                    // ignored, and the check stops that second call from setting null again and
                    // dispatching without end.
                    if (walletViewModel.fundRequestResponseLiveData.value != null) {
                        walletViewModel.fundRequestResponseLiveData.value = null
                    }

                }
            })
    }
}
