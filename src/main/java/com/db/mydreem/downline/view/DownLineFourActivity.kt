/*
 * Shows a member's downline list on a screen opened with a member_id extra, with an up arrow that
 * closes it. onCreate gets the ViewModel and sets up the list. It then asks the ViewModel to load
 * data for that id and subscribes to the response LiveData. Each response is handled by its status
 * code. START opens a progress dialog, SUCCESS closes it and fills the count label and adapter,
 * ERROR closes it and shows the message, and NETWORK_ERROR only closes it. After handling a
 * response, the observer resets the LiveData to null.
 */
package com.db.mydreem.downline.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.db.mydreem.R
import com.db.mydreem.downline.viewmodel.DownLineViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

import kotlinx.android.synthetic.main.activity_down_line_four.*

class DownLineFourActivity : AppCompatActivity() {

    // Assigned anew on each START response, so dismissDialog only reaches the latest dialog; it
    // stays unassigned until the first START arrives.
    private lateinit var progressDialog: ProgressDialog
    private lateinit var downLineViewModel: DownLineViewModel
    private lateinit var memberId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_line_four)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        downLineViewModel = ViewModelProviders.of(this).get(DownLineViewModel::class.java)
        // The cast throws if the intent carries no member_id extra, so callers must always supply
        // one.
        memberId = intent.getStringExtra("member_id") as String
        downlineRecycler.layoutManager=LinearLayoutManager(this@DownLineFourActivity,LinearLayoutManager.VERTICAL,false)
        downLineViewModel.getDownLineData(memberId)
        // Subscribing after the load request still works because LiveData hands its current value
        // to an observer once that observer becomes active.
        observeDownLine()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeDownLine(){
        // Drops any earlier observer from this owner so a response is not handled twice by stale
        // observers.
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
                                val downLineData = it.downlineData!!
                                if(downLineData.isNullOrEmpty()){
                                    userCount.text = "0 Users"
                                }else{
                                    // For example, a list of 3 entries shows "3 Users".
                                    userCount.text = "${downLineData.size} Users"
                                }
                                downlineRecycler.adapter=DownlineRecyclerAdapter(this@DownLineFourActivity, downLineData,4)
                            }
                        }
                        StatusCode.ERROR ->{
                            dismissDialog()
                            Utils.showToast(this@DownLineFourActivity,it.msg)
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
                // The null written here reaches this observer again, where it skips the when
                // block, and the guard above stops a further write.
                downLineViewModel.downLineResponseLiveData.value = null
        })
    }

    private fun  showProgressDialog() {
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        try {
            // Reading the lateinit field before any START throws; the catch absorbs that as well
            // as any dismiss failure.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closes a still-open dialog so it does not outlive the activity's window.
        dismissDialog()
        super.onDestroy()
    }
}
