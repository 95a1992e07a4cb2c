/*
 * Shows a list of ComissionData entries, one data-bound row per entry. onCreateViewHolder inflates
 * row_comission_data through DataBindingUtil and wraps the binding in a holder. onBindViewHolder
 * then gives the entry at the position to that holder, which sets it as the layout's comissionData
 * variable so the layout's binding expressions fill the views.
 */
package com.db.mydreem.wallet.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.db.mydreem.R
import com.db.mydreem.databinding.RowComissionDataBinding
import com.db.mydreem.wallet.model.ComissionData

class ComissionListRecyclerAdaper(
    val context: Context,
    private val comissionList: List<ComissionData>
) :
    RecyclerView.Adapter<ComissionListRecyclerAdaper.ComissionListRecyclerViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ComissionListRecyclerViewHolder {
        val binding: RowComissionDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_comission_data,parent, false
            )
        return ComissionListRecyclerViewHolder(binding)
    }

    /**
     * The row count follows the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return comissionList.size
    }

    override fun onBindViewHolder(holder: ComissionListRecyclerViewHolder, position: Int) {
        holder.bindData(comissionList[position])
    }
    /**
     * Keeps the binding so a recycled row only swaps the bound entry instead of inflating again.
     */
    inner class ComissionListRecyclerViewHolder(private val binding:RowComissionDataBinding): RecyclerView.ViewHolder(binding.root){
        fun bindData(comissionData: ComissionData){
            binding.comissionData = comissionData
        }
    }

}
