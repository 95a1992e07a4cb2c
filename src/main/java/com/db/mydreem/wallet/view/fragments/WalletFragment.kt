/*
 * Shows the wallet balance saved in Pref and hosts two tabbed pages, referral earnings and monthly
 * withdrawals. onViewCreated writes the balance text, then builds the ViewPager. The ViewPager
 * gets a HomeViewPagerAdapter holding both page fragments and their titles, and the TabLayout is
 * then linked to that pager.
 */
package com.db.mydreem.wallet.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.db.mydreem.R
import com.db.mydreem.wallet.view.adapters.HomeViewPagerAdapter
import com.db.mydreem.wallet.viewmodel.WalletViewModel
import com.dortavel.android.utils.Pref
import com.google.android.material.tabs.TabLayout

class WalletFragment : Fragment() {
    private lateinit var walletViewModel: WalletViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.fragment_wallet,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val amountval=Pref.getString(context!!,"wallet_balance","")
        val amount = requireView().findViewById<TextView>(R.id.walletAmountText)
        // The text is the rs string resource, a space, then the stored balance.
        amount.setText(getString(R.string.rs)+" "+amountval.toString())
        setUpViewPager()
    }
    private fun setUpViewPager() {
        // fragmentList and headers are matched by index: the first title belongs to the first
        // fragment, so adding or reordering pages must change both lists together.
        val fragmentList: ArrayList<Fragment> = ArrayList()
        val headers: ArrayList<String> = ArrayList()
        fragmentList.add(ReferalEarningFragment())
        fragmentList.add(MonthlyWithdrawalFragment())
        headers.add("Referral Earning")
        headers.add("Monthly Withdrawal")
        // childFragmentManager nests the pages under this fragment, so their lifecycle follows
        // WalletFragment's.
        val adapter= HomeViewPagerAdapter(childFragmentManager,fragmentList,headers)
        requireView().findViewById<ViewPager>(R.id.homeViewPager).adapter=adapter
        // Linking runs after the adapter is set, so the TabLayout builds its tabs from that
        // adapter.
        requireView().findViewById<TabLayout>(R.id.homeTabLayout).setupWithViewPager(requireView().findViewById(R.id.homeViewPager))
    }
}
