/*
 * Shows a list of FundData entries, one data-bound row per entry. onCreateViewHolder inflates
 * row_fun_data with DataBindingUtil and wraps the binding in a holder. onBindViewHolder passes the
 * entry at the position to that holder, which assigns it to the layout's funData variable so
 * binding expressions fill the row.
 */
package com.db.mydreem.wallet.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.db.mydreem.R
import com.db.mydreem.databinding.RowFunDataBinding
import com.db.mydreem.wallet.model.FundData

class MemberFundRequestRecyclerAdapter(context: Context, private val fundList: List<FundData>):RecyclerView.Adapter<MemberFundRequestRecyclerAdapter.MemberFundRequestRecyclerViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MemberFundRequestRecyclerViewHolder {
        val binding: RowFunDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_fun_data,parent, false
            )
        return MemberFundRequestRecyclerViewHolder(binding)
    }

    /**
     * An empty list yields zero rows.
     */
    override fun getItemCount(): Int {
        return fundList.size
    }

    override fun onBindViewHolder(holder: MemberFundRequestRecyclerViewHolder, position: Int) {
       holder.bindData(fundList[position])
    }
    /**
     * Holding the binding lets recycled rows be refilled by one assignment.
     */
    inner class MemberFundRequestRecyclerViewHolder(private val binding: RowFunDataBinding):RecyclerView.ViewHolder(binding.root){
        fun bindData(fundData: FundData){
            binding.funData=fundData
        }
    }
}
