/*
 * Shows one member's downline as a vertical list with a user count, using the member id from the
 * launching intent. onCreate gets DownLineViewModel, asks it to load data for that id, then
 * attaches observeDownLine to its response LiveData. Each response drives the UI by status code:
 * START opens a blocking progress dialog, while SUCCESS, ERROR and NETWORK_ERROR close it before
 * filling the list or showing a toast. showProgressDialog, dismissDialog and onDestroy all share
 * the dialog held in one lateinit field.
 */
package com.db.mydreem.downline.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.db.mydreem.R
import com.db.mydreem.downline.viewmodel.DownLineViewModel
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import kotlinx.android.synthetic.main.activity_down_line_one.*

class DownLineOneActivity : AppCompatActivity()
{
    private lateinit var downLineViewModel: DownLineViewModel
    private lateinit var memberId : String
    private lateinit var progressDialog : ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_line_one)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        downLineViewModel = ViewModelProviders.of(this)
            .get(DownLineViewModel::class.java)
        // The launching intent must carry a "member_id" string; if it is absent, the cast to
        // String throws and the screen fails to open.
        memberId = intent.getStringExtra("member_id") as String
        downlineRecycler.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        downLineViewModel.getDownLineData(memberId)
        observeDownLine()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if (item.itemId == android.R.id.home)
        {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    private fun observeDownLine()
    {
        // Clearing this owner's observers first leaves a single observer even if this method runs
        // again.
        downLineViewModel.downLineResponseLiveData.removeObservers(this)
        downLineViewModel.downLineResponseLiveData.observe(this,
            Observer
            { t ->
                t?.let{
                    when(t.statusCode)
                    {
                        StatusCode.START -> showProgressDialog()
                        StatusCode.SUCCESS ->
                        {
                            dismissDialog()
                            // Only status "1" fills the list; on any other status, SUCCESS just
                            // closes the dialog. downlineData must then be non-null, or the !!
                            // throws.
                            if (t.status == "1")
                            {
                                val downlineList = t.downlineData!!
                                if(downlineList.isEmpty())
                                {
                                    userCount.text = "0 Users"
                                }else userCount.text = downlineList.size.toString()+" Users"
                                val downlineRecyclerAdapter = DownlineRecyclerAdapter(this, downlineList,1)
                                downlineRecycler.adapter = downlineRecyclerAdapter
                            }
                        }
                        StatusCode.ERROR ->
                        {
                            dismissDialog()
                            Utils.showToast(this,t.msg)
                        }
                        StatusCode.NETWORK_ERROR ->
                        {
                            dismissDialog()
                        }
                    }
                }
                // Setting the value to null consumes the response, so a later observer does not
                // replay it. LiveData then delivers that null here, t?.let skips it, and this
                // check stops another null assignment from looping.
                if (downLineViewModel.downLineResponseLiveData.value != null)
                {
                    downLineViewModel.downLineResponseLiveData.value = null
                }

            })
    }
    private fun showProgressDialog()
    {
        progressDialog = ProgressDialog(this,R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }
    private fun dismissDialog()
    {
        // If no START has arrived yet, reading the uninitialized lateinit field throws; the catch
        // absorbs that as well as any dismiss failure.
        try
        {
            if (progressDialog.isShowing)
            {
            progressDialog.dismiss()
            }
        }catch (e : Exception)
        {
        e.printStackTrace()
        }
    }
    override fun onDestroy()
    {
        dismissDialog()
        super.onDestroy()
    }
}
