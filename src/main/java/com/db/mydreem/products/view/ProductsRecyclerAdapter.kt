package com.db.mydreem.products.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.databinding.RowProductsBinding
import com.db.mydreem.products.model.ProductData

class ProductsRecyclerAdapter(
    val context: Context,
    val productList: List<ProductData>
) : RecyclerView.Adapter<ProductsRecyclerAdapter.ProductsRecyclerViewHolder>() {

    //overriding the onCreateViewHolder method, here we are inflating the row_products item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsRecyclerViewHolder {
        val binding = DataBindingUtil.inflate<RowProductsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_products, parent, false
        )
        return ProductsRecyclerViewHolder(binding)
    }

    //overriding the getItemCount method, here we are returning the size of products
    override fun getItemCount(): Int = productList.size

    //overriding the onBindViewHolder method, here we are binding the products to the view
    override fun onBindViewHolder(holder: ProductsRecyclerViewHolder, position: Int) {
        holder.bindData(productList[position])
    }

    inner class ProductsRecyclerViewHolder(val binding: RowProductsBinding):
            RecyclerView.ViewHolder(binding.root) {

        fun bindData(productData: ProductData) {
            binding.productModel = productData
            Glide.with(context).load(productData.product_img).into(binding.productImage)
        }
    }
}
