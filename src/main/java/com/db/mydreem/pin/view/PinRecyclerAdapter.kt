/*
 * Shows a list of PinData in a RecyclerView, one data-bound row_pin row per entry.
 * onCreateViewHolder inflates a row and onBindViewHolder hands the entry at each position to its
 * holder. The holder puts the entry on the binding and picks the pending or success label from the
 * pin status.
 */
package com.db.mydreem.pin.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.db.mydreem.R
import com.db.mydreem.databinding.RowPinBinding
import com.db.mydreem.pin.model.PinData

class PinRecyclerAdapter(
    val context: Context,
    private val pinList: List<PinData>) :
    RecyclerView.Adapter<PinRecyclerAdapter.PinRecyclerViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PinRecyclerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return PinRecyclerViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_pin,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return pinList.size
    }


    override fun onBindViewHolder(holder: PinRecyclerViewHolder, position: Int) {
        // position runs from 0 to pinList.size minus 1, as given by getItemCount.
        holder.bindData(pinList.get(position))
    }

    inner class PinRecyclerViewHolder(val binding: RowPinBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(pinData: PinData) {
            binding.pinData = pinData

            // a pin status of "0" is shown as pending, anything else as successful
            if (pinData.pin_status.equals("0")){
                binding.pendingText.visibility = View.VISIBLE
                binding.successText.visibility = View.GONE
            }
            else{
                binding.pendingText.visibility = View.GONE
                binding.successText.visibility = View.VISIBLE
            }
        }
    }

}
