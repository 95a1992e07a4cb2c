/*
 * Binds each order to a data-binding row layout, loading its product image with Glide and turning
 * its status into a coloured label. RecyclerView calls onCreateViewHolder to inflate rows and
 * onBindViewHolder to fill them from the list given to the constructor.
 */
package com.db.mydreem.orders.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.databinding.RowOrdersBinding
import com.db.mydreem.orders.model.OrdersData

class OrdersRecyclerAdapter(
    val context: Context,
    val orderLists: List<OrdersData>
) : RecyclerView.Adapter<OrdersRecyclerAdapter.OrderRecyclerViewHolder>() {

    /**
     * row_orders must be a data-binding layout that generates RowOrdersBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderRecyclerViewHolder(
            DataBindingUtil.inflate<RowOrdersBinding>(
                LayoutInflater.from(parent.context), R.layout.row_orders,
                parent, false
            )
        )

    override fun getItemCount(): Int {
        return orderLists.size
    }

    override fun onBindViewHolder(holder: OrderRecyclerViewHolder, position: Int) {
        val ordersData = orderLists[position]
        holder.bindData(ordersData)
    }

    /**
     * Inner so that bindData can use the adapter's context for Glide and for colour lookups.
     */
    inner class OrderRecyclerViewHolder(private val binding: RowOrdersBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(ordersData: OrdersData) {
            // Passes the whole order to the layout's binding variable; the image and the status
            // label are set by hand below.
            binding.orderData = ordersData
            Glide.with(context).load(ordersData.product_img).into(binding.productImage)

            // Status "0" shows "Pending" in red; any other value, such as "1" or null, shows
            // "Success" in green.
            if (ordersData.status == "0"){
                binding.statusText.text = "Pending"
                binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            }else{
                binding.statusText.text = "Success"
                binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen))
            }
        }
    }
}
