/*
 * Shows a member's downline as a vertical list. onCreate reads the member id from the launching
 * intent, asks DownLineViewModel to fetch the data, then observes its LiveData. Each response acts
 * by its statusCode: START shows a blocking progress dialog, SUCCESS with status "1" sets the user
 * count and a DownlineRecyclerAdapter, ERROR shows msg as a toast and NETWORK_ERROR just closes
 * the dialog. After each change the observer sets the LiveData to null, so a handled response is
 * not handed to the activity again.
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
import com.db.mydreem.downline.model.DownlineData
import com.db.mydreem.downline.model.DownlineResponseModel
import com.db.mydreem.downline.viewmodel.DownLineViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

class DownLineFiveActivity : AppCompatActivity() {

    private lateinit var progressDialog: ProgressDialog
    private lateinit var downLineViewModel: DownLineViewModel
    private lateinit var memberId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_line_five)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        downLineViewModel = ViewModelProviders.of(this).get(DownLineViewModel::class.java)

        // The !! throws if the intent carries no "member_id" extra, so every launcher must supply
        // one.
        memberId = intent.getStringExtra("member_id")!!

        findViewById<RecyclerView>(R.id.downlineRecycler).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )

        // The fetch starts before observeDownLine; LiveData delivers only the value current once
        // the activity is active, so stages set before then are not seen.
        downLineViewModel.getDownLineData(memberId);

        observeDownLine()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //On Toolbar menu(back button) click
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeDownLine() {
        // Removing earlier observers first means a repeated call never leaves two observers on
        // this owner.
        downLineViewModel.downLineResponseLiveData.removeObservers(this)
        downLineViewModel.downLineResponseLiveData.observe(this, object : Observer<DownlineResponseModel> {
            override fun onChanged(response: DownlineResponseModel?) {
                when (response?.statusCode) {
                    StatusCode.START -> {
                        showProgressDialog()
                    }

                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        if (response.status == "1") {
                            // The !! requires downline_data whenever status is "1"; a reply
                            // without it throws here.
                            val downlineList: List<DownlineData> = response.downlineData!!

                            if (downlineList.isEmpty()) {
                                findViewById<TextView>(R.id.userCount).text = "0 Users"
                            } else {
                                findViewById<TextView>(R.id.userCount).text = "${downlineList.size} Users"
                            }

                            findViewById<RecyclerView>(R.id.downlineRecycler).adapter =
                                DownlineRecyclerAdapter(this@DownLineFiveActivity, downlineList, 5)
                        }
                    }

                    StatusCode.ERROR -> {
                        dismissDialog()
                        Utils.showToast(this@DownLineFiveActivity, response.msg)
                    }

                    StatusCode.NETWORK_ERROR -> {
                        dismissDialog()
                    }
                }
                //Resetting to null once the response has been handled
                if (downLineViewModel.downLineResponseLiveData.value != null) {
                    downLineViewModel.downLineResponseLiveData.value = null
                }
            }
        })
    }

    //Show Progress Dialog
    private fun showProgressDialog() {
        // A new dialog is built on each START; the field keeps only the latest one, which is the
        // one dismissDialog closes.
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    private fun dismissDialog() {
        // progressDialog is lateinit, so a call before any START, such as in onDestroy, throws
        // UninitializedPropertyAccessException, which this catch absorbs.
        try {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from staying attached to the
        // finished window.
        dismissDialog()
        super.onDestroy()
    }
}
