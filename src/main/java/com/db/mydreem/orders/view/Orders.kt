/*
 * Shows the signed-in member's orders in a vertical list and reports loading and errors while they
 * are fetched. Once the view exists, the fragment observes the view model's single response
 * LiveData and then asks it to load orders for the member id stored in preferences. Each delivered
 * response is routed by its status code: START opens a progress dialog, ERROR, NETWORK_ERROR and
 * SUCCESS close it, ERROR also shows a toast, and a successful response with status "1" fills the
 * list through OrdersRecyclerAdapter. After each response is handled, the fragment resets the
 * LiveData to null.
 */
package com.db.mydreem.orders.view

import android.app.ProgressDialog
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
import com.db.mydreem.orders.model.OrdersResponseModel
import com.db.mydreem.orders.viewmodel.OrdersViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import kotlinx.android.synthetic.main.fragment_orders.view.*

class Orders : Fragment() {

    // Set in onAttach, so it exists before onViewCreated starts observing it and requesting data.
    private lateinit var orderViewModel: OrdersViewModel
    // Assigned only when a START status arrives, so it may never be set before dismissDialog runs.
    private lateinit var progressDialog: ProgressDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        orderViewModel =
            ViewModelProviders.of(this@Orders).get(OrdersViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().ordersRecycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        observeOrderLists()
        // The stored member id is read with a fallback and force-unwrapped before it is handed to
        // the view model.
        val memberId = Pref.getString(context!!, "member_id", "")
        orderViewModel.getOrderLists(memberId!!)
    }

    private fun observeOrderLists() {
        // The observer's owner is the fragment, not the view, so it outlives a recreated view;
        // removing old observers first keeps repeated onViewCreated calls from stacking duplicate
        // handlers.
        orderViewModel.getOrderListsResponseLiveData().removeObservers(this@Orders)
        orderViewModel.getOrderListsResponseLiveData()
            .observe(this@Orders, object : Observer<OrdersResponseModel?> {
                override fun onChanged(ordersResponseModel: OrdersResponseModel?) {
                    val code = ordersResponseModel?.statusCode
                    // A null model or status code skips the when block, so the null written back
                    // below causes no action.
                    if (code != null && ordersResponseModel != null) {
                        when (code) {
                            StatusCode.START -> showProgressDialog()
                            StatusCode.ERROR -> {
                                dismissDialog()
                                Utils.showToast(context!!, ordersResponseModel.msg)
                            }
                            StatusCode.NETWORK_ERROR -> dismissDialog()
                            StatusCode.SUCCESS -> {
                                dismissDialog()
                                // Only a status of "1" builds an adapter; any other value leaves
                                // the list as it was.
                                if (ordersResponseModel.status == "1") {
                                    val ordersData = ordersResponseModel.ordersData!!
                                    requireView().ordersRecycler.adapter = OrdersRecyclerAdapter(
                                        context!!, ordersData
                                    )
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    // Clear the handled response so it is not delivered again
                    if (orderViewModel.getOrderListsResponseLiveData().value != null) {
                        // Writing null calls onChanged again with a null model, which does
                        // nothing, and the non-null guard stops the reset from repeating.
                        orderViewModel.getOrderListsResponseLiveData().value = null
                    }
                }
            })
    }

    // A new dialog is created for every START, replacing any reference held before.
    private fun showProgressDialog() {
        progressDialog =
            ProgressDialog(context, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        // The catch also covers a progressDialog that was never assigned, since reading an unset
        // lateinit property throws.
        try {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closes a dialog that is still showing before the fragment goes away.
        dismissDialog()
        super.onDestroy()
    }
}
