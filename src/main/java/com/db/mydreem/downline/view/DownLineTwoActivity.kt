/*
 * Follows the same flow as DownLineThreeActivity: the member id from the intent drives a
 * DownLineViewModel request, and one observer on the response LiveData reacts to each status code.
 * A successful response with status "1" sets the user count and installs an adapter given level 2,
 * so tapping a row launches DownLineThreeActivity with that row's member id.
 */
package com.db.mydreem.downline.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.db.mydreem.R
import com.db.mydreem.downline.viewmodel.DownLineViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

class DownLineTwoActivity : AppCompatActivity() {

    private lateinit var progressDialog: ProgressDialog
    private lateinit var memberId: String
    private lateinit var downLineViewModel: DownLineViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_line_two)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        downLineViewModel = ViewModelProviders.of(this).get(DownLineViewModel::class.java)
        // The cast fails and onCreate throws if the starting intent has no "member_id" string
        // extra.
        memberId = intent.getStringExtra("member_id") as String

        val downlineRecycler = findViewById<RecyclerView>(R.id.downlineRecycler)
        downlineRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        downLineViewModel.getDownLineData(memberId)
        observeDownLine()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home ){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeDownLine() {
        // removeObservers clears every observer this activity holds on that LiveData, so calling
        // this again does not stack handlers.
        downLineViewModel.downLineResponseLiveData.removeObservers(this)
        downLineViewModel.downLineResponseLiveData.observe(this, Observer {
            if(it != null) {
                when (it.statusCode) {
                    StatusCode.START -> {
                        showProgressDialog()
                    }
                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        if (it.status == "1") {
                            val downlineData = it.downlineData!!
                            // For example, an empty list shows "0 Users" and three entries show "3
                            // Users"; the adapter is installed in both cases.
                            if(downlineData.isEmpty()){
                                findViewById<TextView>(R.id.userCount).text = "0 Users"
                            }else{
                                findViewById<TextView>(R.id.userCount).text = "${downlineData.size} Users"
                            }
                            val downlineRecyclerAdapter = DownlineRecyclerAdapter(this, downlineData, 2)
                            findViewById<RecyclerView>(R.id.downlineRecycler).adapter = downlineRecyclerAdapter
                        }
                    }
                    StatusCode.ERROR -> {
                        dismissDialog()
                        // The message from the response goes straight to the toast; NETWORK_ERROR
                        // below only closes the dialog and shows nothing.
                        Utils.showToast(this, it.msg)
                    }
                    StatusCode.NETWORK_ERROR -> {
                        dismissDialog()
                    }
                }
            }
            // Clear the handled response so it is not delivered again
            if (downLineViewModel.downLineResponseLiveData.value != null)
                // Writing null notifies this observer once more with null; the null check skips
                // handling and this guard prevents another write, so the loop stops there.
                downLineViewModel.downLineResponseLiveData.value = null
        })
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        try {
            // Throws while progressDialog was never assigned, that is when no START status came
            // in; the catch swallows that case.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Runs before super so the dialog is closed while the activity's window still exists.
        dismissDialog()
        super.onDestroy()
    }
}
