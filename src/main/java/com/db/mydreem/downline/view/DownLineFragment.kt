/*
 * Shows the signed-in member's downline list inside a fragment, using the member id stored under
 * member_id in preferences. The ViewModel is obtained in onAttach. onViewCreated sets up the list,
 * requests the data and subscribes to the response LiveData. Responses are handled by status code
 * in the same way as in DownLineFourActivity, except that a SUCCESS whose status is not "1" shows
 * the server message as a toast. After each response the observer resets the LiveData to null.
 */
package com.db.mydreem.downline.view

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

import com.db.mydreem.R
import com.db.mydreem.downline.viewmodel.DownLineViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref

import kotlinx.android.synthetic.main.fragment_downline.view.*

class DownLineFragment : Fragment() {

    private lateinit var progressDialog: ProgressDialog
    private lateinit var downLineViewModel: DownLineViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so it already exists when onViewCreated requests data; it is scoped
        // to this fragment as the ViewModel owner.
        downLineViewModel = ViewModelProviders.of(this).get(DownLineViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().downlineRecycler.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        // An empty id is sent when nothing is stored; the !! throws only if Pref returns null.
        downLineViewModel.getDownLineData(Pref.getString(requireContext(),"member_id","")!!)
        observeDownLine()
    }

    private fun observeDownLine(){
        // Removes earlier observers from this owner so a re-run of onViewCreated does not leave
        // two observers handling each response.
        downLineViewModel.downLineResponseLiveData.removeObservers(this)
        downLineViewModel.downLineResponseLiveData.observe(this, Observer {
            it?.statusCode?.apply {
                it?.apply {
                    when(statusCode){
                        StatusCode.START ->{
                            showProgressDialog()
                        }
                        StatusCode.SUCCESS ->{
                            dismissDialog()
                            if(it.status == "1"){
                                // The !! throws if a status "1" response carries no list, while an
                                // empty list still reaches the "0 Users" branch.
                                val downLineData = it.downlineData!!

                                if(downLineData.isNullOrEmpty()){
                                    requireView().userCount.text = "0 Users"
                                }else{
                                    // For example, 5 entries show "5 Users".
                                    requireView().userCount.text = "${downLineData.size} Users"
                                }
                                requireView().downlineRecycler.adapter=DownlineRecyclerAdapter(
                                    requireContext(),
                                    downLineData,
                                    0
                                )
                            }else{
                                // Inside the nested apply, this is the response object, so its msg
                                // is what the toast shows.
                                Utils.showToast(requireContext(),this.msg)
                            }
                        }
                        StatusCode.ERROR ->{
                            dismissDialog()
                            Utils.showToast(requireContext(),it.msg)
                        }
                        StatusCode.NETWORK_ERROR ->{
                            dismissDialog()
                        }
                        else -> {
                        }
                    }
                }
            }
            // clear the handled response so it is not delivered again
            if(downLineViewModel.downLineResponseLiveData.value != null)
                // The null written here comes back to this observer, skips the when block through
                // the null checks, and the guard above prevents another write.
                downLineViewModel.downLineResponseLiveData.value = null
        })
    }


    private fun  showProgressDialog() {
        // Uses requireContext, so a START response must arrive while the fragment is attached.
        progressDialog = ProgressDialog(requireContext(), R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        try {
            // Before the first START the lateinit field is unassigned and reading it throws; the
            // catch absorbs that as well as any dismiss failure.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closes a still-open dialog when the fragment is destroyed so it is not left showing.
        dismissDialog()
        super.onDestroy()
    }
}
