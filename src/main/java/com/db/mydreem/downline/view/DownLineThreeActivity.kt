/*
 * Shows a member's downline: onCreate takes the member id from the launching intent, asks
 * DownLineViewModel for that member's downline and observes the response LiveData. The observer
 * maps each response's status code to the progress dialog, an error toast, or a user count and a
 * list whose adapter gets level 3, so tapping a row opens DownLineFourActivity for that member.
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

class DownLineThreeActivity : AppCompatActivity() {

    /**
     * Assigned only in showProgressDialog, so it stays uninitialized until the first START
     * response arrives.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var memberId: String
    private lateinit var downLineViewModel: DownLineViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_line_three)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        downLineViewModel = ViewModelProviders.of(this).get(DownLineViewModel::class.java)
        // The launching intent must carry a "member_id" string extra; without it the cast fails
        // and onCreate throws.
        memberId = intent.getStringExtra("member_id") as String

        val downlineRecycler = findViewById<RecyclerView>(R.id.downlineRecycler)
        downlineRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Subscribing after this request still works, because LiveData hands a new observer its
        // latest value once the activity is started.
        downLineViewModel.getDownLineData(memberId)
        observeDownLine()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeDownLine() {
        downLineViewModel.downLineResponseLiveData.removeObservers(this)
        downLineViewModel.downLineResponseLiveData.observe(this, Observer {
            if (it != null) {
                when (it.statusCode) {
                    StatusCode.START -> {
                        showProgressDialog()
                    }
                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        // Any status other than "1" leaves the count and list untouched once the
                        // dialog closes; a "1" response must carry a non-null list or the !!
                        // throws. For example, five entries show "5 Users".
                        if (it.status == "1") {
                            val downlineData = it.downlineData!!
                            if (downlineData.isEmpty()) {
                                findViewById<TextView>(R.id.userCount).text = "0 Users"
                            } else {
                                findViewById<TextView>(R.id.userCount).text = "${downlineData.size} Users"
                            }
                            val downlineRecyclerAdapter =
                                DownlineRecyclerAdapter(this, downlineData, 3)
                            findViewById<RecyclerView>(R.id.downlineRecycler).adapter =
                                downlineRecyclerAdapter
                        }
                    }
                    StatusCode.ERROR -> {
                        dismissDialog()
                        Utils.showToast(this, it.msg)
                    }
                    StatusCode.NETWORK_ERROR -> {
                        dismissDialog()
                    }
                }
            }
            // Clear the handled response so it is not delivered again
            if (downLineViewModel.downLineResponseLiveData.value != null)
                // Setting null runs this observer again with null, which the check above skips and
                // this guard does not set again, so the clearing ends after one extra pass.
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
        // If no START ever arrived, reading the lateinit field throws; the catch absorbs that as
        // well as any failure from dismiss.
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}
