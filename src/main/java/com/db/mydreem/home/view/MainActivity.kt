/*
 * Hosts the signed-in home screen: a navigation drawer whose items either move the nav host to a
 * fragment or launch an outside action (products screen, share sheet, store page, change-password
 * sheet, logout). A change-password request goes to HomeViewModel, and its status comes back
 * through LiveData that drives a progress dialog and toasts. The drawer header is refilled from
 * Pref on every resume and whenever updateData is called. Razorpay payment results arrive at this
 * activity and are handed on to the fragment currently shown.
 */
package com.db.mydreem.home.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.home.viewmodel.HomeViewModel
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.products.view.ProductsActivity
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.dortavel.android.utils.Pref
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.razorpay.PaymentResultListener

/**
 * Payment callbacks reach the activity, so it implements the listener only to pass each result on
 * to the visible fragment.
 */
class MainActivity : AppCompatActivity(), PaymentResultListener {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var progressDialog: ProgressDialog
    /**
     * Obtained through ViewModelProviders, so the same instance survives configuration changes and
     * its LiveData can still hold an earlier result when a new activity instance observes it.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var navView: NavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_profile,
                R.id.nav_wallet,
                R.id.nav_downline,
                R.id.nav_pin,
                R.id.nav_products,
                R.id.nav_orders,
                R.id.nav_about_us,
                R.id.nav_contact_us,
                R.id.nav_rate,
                R.id.nav_share,
                R.id.nav_change_password,
                R.id.nav_logout,

            ),
        )
            .setDrawerLayout(drawerLayout).setFallbackOnNavigateUpListener { false }.build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // for navigationview to load fragment
        navView.setNavigationItemSelectedListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            if (it.itemId == R.id.nav_home) {
                navController.navigate(R.id.nav_home)
            }else if (it.itemId == R.id.nav_profile) {
                navController.navigate(R.id.nav_profile)
            }else if (it.itemId == R.id.nav_wallet) {
                navController.navigate(R.id.nav_wallet)
            }else if (it.itemId == R.id.nav_downline) {
                navController.navigate(R.id.nav_downline)
            }else if (it.itemId == R.id.nav_pin) {
                navController.navigate(R.id.nav_pin)
            }else if (it.itemId == R.id.nav_products) {
                // Products opens as a separate activity rather than a nav destination, so the
                // drawer stays on the current fragment underneath.
                val intent = Intent(this@MainActivity, ProductsActivity::class.java)
                startActivity(intent)
            }else if (it.itemId == R.id.nav_orders) {
                navController.navigate(R.id.nav_orders)
            }else if (it.itemId == R.id.nav_about_us) {
                navController.navigate(R.id.nav_about_us)
            }else if (it.itemId == R.id.nav_contact_us) {
                navController.navigate(R.id.nav_contact_us)
            }
            else if (it.itemId == R.id.nav_share) {
                // The shared text carries the user's saved mobile number as the referral id; if
                // none is stored, Pref's default empty string is used and the id part is blank.
                val sendIntent: Intent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "your friend invite you to join MY DREEM APP his refrence id is : Reference - " + Pref.getString(
                        this@MainActivity,
                        "mobile_no",
                        ""
                    ) + " \n\n you can easily download App by clicking :https://play.google.com/store/apps/details?id=com.db.mydreem"
                )
                startActivity(Intent.createChooser(sendIntent, "Share"))
            }else if (it.itemId == R.id.nav_change_password) {
                showChangePasswordDialog()
            }else if (it.itemId == R.id.nav_logout) {
                // Logout is confirmed first and cannot be cancelled by tapping outside; only the
                // positive button clears preferences.
                AlertDialog.Builder(this@MainActivity).setMessage("Are you sure want to logout?")
                    .setPositiveButton("yes") { dialogInterface, i ->
                        Pref.clearPref(this@MainActivity)
                        val intent: Intent =
                            Intent(this@MainActivity, OnBoardingActivity::class.java)
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the
                        // onboarding screen cannot return to this signed-in activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        dialogInterface.dismiss()
                        startActivity(intent)
                        finish()
                    }
                    .setNegativeButton("no"){ dialogInterface, i -> dialogInterface.dismiss() }
                    .setCancelable(false).show()
            }else if (it.itemId == R.id.nav_rate) {
                                // The market scheme targets an installed store app; if none can
                                // handle it, startActivity throws ActivityNotFoundException and
                                // the catch opens the web page in a browser instead.
                                val uri = Uri.parse("market://details?id=com.db.mydreem")
                                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                                // NEW_DOCUMENT with MULTIPLE_TASK opens the store page in its own
                                // task, and NO_HISTORY keeps it from staying there once the user
                                // leaves it.
                                goToMarket.addFlags(
                                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                try {
                                    startActivity(goToMarket)
                                } catch (e: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.db.mydreem"))
                                    )
                                }

            }
            // Returning false tells NavigationView not to show the tapped item as selected.
            false
        }
        // Registered here so that the result of any later change-password request is handled.
        observeChangePassword()
    }

    /**
     * The sheet stays open while the password fails Utils.isValidPassword, showing a toast each
     * time; only a valid entry sends the request and closes it. The outcome arrives later through
     * changePasswordResponseLiveData, not from this call.
     */
    fun showChangePasswordDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.change_password_dialog, null)
        view.findViewById<View>(R.id.changeButton).setOnClickListener {
            val et_password = view.findViewById<EditText>(R.id.et_password)
            val password = et_password.text.toString()
            if (Utils.isValidPassword(password)) {
                // The member id comes from Pref with an empty default, so the request is sent with
                // whatever was saved at login.
                val member_id = Pref.getString(this@MainActivity, "member_id", "")
                homeViewModel.changePassword(member_id!!,password)
                bottomSheetDialog.dismiss()
            }else{
                Utils.showToast(this@MainActivity,getString(R.string.passwod_should_be_greter_than_six))
            }
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    private fun observeChangePassword() {
        // Removing earlier observers first means a second call does not stack two observers that
        // would each show a toast for the same response.
        homeViewModel.changePasswordResponseLiveData.removeObservers(this)
        homeViewModel.changePasswordResponseLiveData.observe(this, Observer { changePasswordResponseModel ->
            if (changePasswordResponseModel?.statusCode != null) {
                when (changePasswordResponseModel.statusCode) {
                    // START creates a fresh progress dialog each time and stores it in the field,
                    // which is the one the later statuses dismiss.
                    StatusCode.START -> showProgressDialog()
                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        Utils.showToast(this@MainActivity,changePasswordResponseModel.msg)
                    }
                    StatusCode.ERROR -> {
                        dismissDialog()
                        Utils.showToast(this@MainActivity,changePasswordResponseModel.msg)
                    }
                    // A network error only hides the progress dialog; no message is shown.
                    StatusCode.NETWORK_ERROR -> dismissDialog()
                    else -> {

                    }
                }
            }
            // Clearing the value after handling stops a retained ViewModel from replaying the last
            // result to a new observer, for example after rotation. Setting null re-dispatches to
            // this observer, where the statusCode null check makes it a no-op.
            if (homeViewModel.changePasswordResponseLiveData.value != null) {
                homeViewModel.changePasswordResponseLiveData.value = null
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refilled on every resume so changes saved to Pref elsewhere, such as a new name or
        // photo, show in the drawer header when the user comes back.
        val headerView: View? = navView.getHeaderView(0)
        val member_name = Pref.getString(this,"member_name","")
        val email = Pref.getString(this,"email","")
        val mobile_no = Pref.getString(this,"mobile_no","")
        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.nameText);
            if (nameTextView != null) {
                nameTextView.text = member_name
            }
        }
        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.emailText);
            if (nameTextView != null) {
                nameTextView.text = email
            }
        }
        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.mobileText);
            if (nameTextView != null) {
                nameTextView.text = mobile_no
            }
        }
        val img_member = headerView?.findViewById<ImageView?>(R.id.img_member)
        val member_img = Pref.getString(this, "member_img","")
        // Glide loads the saved image path or URL into the header picture.
        Glide.with(this).load(member_img).into(img_member!!)
    }

    /**
     * Performs the same header refresh as onResume, but can be called at any time to update the
     * drawer without waiting for a resume.
     */
    fun updateData() {
        val headerView: View? = navView.getHeaderView(0)

        val member_name = Pref.getString(this,"member_name","")
        val email = Pref.getString(this,"email","")
        val mobile_no = Pref.getString(this,"mobile_no","")

        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.nameText);
            if (nameTextView != null) {
                nameTextView.text = member_name
            }
        }
        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.emailText);
            if (nameTextView != null) {
                nameTextView.text = email
            }
        }
        if (headerView != null) {
            val nameTextView = headerView.findViewById<TextView?>(R.id.mobileText);
            if (nameTextView != null) {
                nameTextView.text = mobile_no
            }
        }
        val img_member = headerView?.findViewById<ImageView?>(R.id.img_member)
        val member_img = Pref.getString(this, "member_img","")
        Glide.with(this).load(member_img).into(img_member!!)
    }

    // The gateway answers this activity; the screen that opened it hears the answer.
    private fun shownScreen() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment as? PaymentResultListener

    /**
     * Forwarded only when the shown fragment implements PaymentResultListener; otherwise the
     * result is ignored.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        shownScreen()?.onPaymentSuccess(razorpayPaymentId)
    }

    override fun onPaymentError(code: Int, response: String?) {
        shownScreen()?.onPaymentError(code, response)
    }

    /**
     * navigateUp opens the drawer on top-level destinations and pops the back stack on others; if
     * it returns false, the default up handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return (navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp())
    }

    /**
     * Indeterminate and not cancellable, so the user cannot dismiss it while the request is
     * pending; the transparent window background leaves only the spinner visible.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this, R.style.MyGravity)
        progressDialog.setIndeterminate(true)
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    /**
     * The catch also covers the case where no progress dialog was ever shown: reading the
     * uninitialised lateinit field throws, and that exception is caught and printed here instead
     * of crashing.
     */
    private fun dismissDialog() {
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismissing before destruction keeps a progress dialog from staying attached to a window that
     * is going away.
     */
    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }

}
