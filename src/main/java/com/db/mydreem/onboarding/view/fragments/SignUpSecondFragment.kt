/*
 * Second sign-up step: it takes the member details passed in the arguments and adds a profile
 * photo and identity and bank fields, then submits everything through
 * OnBoardingViewModel.memberRegister. The photo path comes from one of two routes. The camera
 * route is a permission check, then a choice dialog, then a FileProvider URI. The gallery route is
 * a content chooser. Either way, onActivityResult stores the path and showImage previews it. The
 * path field is shared state: it is written after a photo is picked and read both by the preview
 * and by the submit check. Registration results come back through registerResponseLiveData, which
 * drives the progress dialog, toasts and the move to OnBoardingActivity.
 */
package com.db.mydreem.onboarding.view.fragments

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.db.mydreem.R
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.onboarding.viewmodel.OnBoardingViewModel
import com.db.mydreem.utils.ImageFilePath
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class SignUpSecondFragment : Fragment() {
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    private lateinit var name: String
    private lateinit var referenceId: String
    private lateinit var packageId: String
    private lateinit var email: String
    private lateinit var mobile: String
    private lateinit var city: String
    private lateinit var state: String
    private lateinit var address: String
    private lateinit var password: String
    /**
     * Request codes let onActivityResult tell camera results from gallery results, and let
     * onRequestPermissionsResult match its own permission request.
     */
    val REQUEST_GALLERY_PHOTO = 1223
    val REQUEST_TAKE_PHOTO = 1224
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 101

    /**
     * Assigned only in dispatchTakePictureIntent, just before the camera is launched. It is read
     * back when the REQUEST_TAKE_PHOTO result arrives.
     */
    private lateinit var mPhotoFile: File

    private lateinit var photoURI: Uri

    /**
     * Empty means no photo has been chosen yet; the sign-up button refuses to submit while it is
     * empty.
     */
    private var path = ""
    /**
     * Created only when a START status arrives. dismissDialog wraps its access in a try, so an
     * uninitialised property is caught there.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it exists before onViewCreated
        // starts observing it.
        onBoardingViewModel = ViewModelProviders.of(this).get(OnBoardingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_second, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value is cast to a non-null String. A missing argument key makes the cast throw as
        // the view is created.
        name = arguments?.get("member_name") as String
        referenceId = arguments?.get("refrense_id") as String
        packageId = arguments?.get("package_id") as String
        email = arguments?.get("email") as String
        mobile = arguments?.get("mobile_no") as String
        city = arguments?.get("city") as String
        state = arguments?.get("state") as String
        address = arguments?.get("address") as String
        password = arguments?.get("password") as String

        // The observer is registered before any click can trigger memberRegister, so the START
        // status is not missed.
        observeMemberRegistration()

        requireView().findViewById<TextView>(R.id.uploadPicture).setOnClickListener {
            // From Android M on, permissions are granted at runtime. If any are missing, the
            // dialog opens later from onRequestPermissionsResult instead of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkAndRequestPermissions(context!!)) {
                    showChoiceDialog()
                }
            } else {
                showChoiceDialog()
            }
        }

        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            val pancardNo = requireView().findViewById<EditText>(R.id.et_pancard).text.toString()
            val aadharNo = requireView().findViewById<EditText>(R.id.et_aadhar).text.toString()
            val accountNo =
                requireView().findViewById<EditText>(R.id.et_account_no).text.toString()
            val ifsc = requireView().findViewById<EditText>(R.id.et_ifsc).text.toString()
            val holderName = requireView().findViewById<EditText>(R.id.et_holder_name).text.toString()
            val bankName = requireView().findViewById<EditText>(R.id.et_bank_name).text.toString()
            // Fields are checked in a fixed order: photo, Aadhaar, account, IFSC, holder, bank.
            // The first empty one shows its toast and nothing is sent. For example, with a photo
            // chosen but an empty Aadhaar field, only enter_aadhar is shown. The PAN card number
            // is never checked and may be sent empty.
            if (path.length > 0) {
                if (aadharNo.length > 0) {
                    if (accountNo.length > 0) {
                        if (ifsc.length > 0) {
                            if (holderName.length > 0) {
                                if (bankName.length > 0) {
                                    // The last argument is the local file path of the chosen
                                    // photo, not a URI.
                                    onBoardingViewModel.memberRegister(
                                        referenceId,
                                        packageId,
                                        name,
                                        mobile,
                                        email,
                                        password,
                                        city,
                                        state,
                                        address,
                                        pancardNo,
                                        aadharNo,
                                        accountNo,
                                        ifsc,
                                        holderName,
                                        bankName,
                                        path
                                    )
                                } else {
                                    Utils.showToast(context!!, getString(R.string.enter_bank_name))
                                }
                            } else {
                                Utils.showToast(context!!, getString(R.string.enter_holder_name))
                            }
                        } else {
                            Utils.showToast(context!!, getString(R.string.enter_ifsc))
                        }
                    } else {
                        Utils.showToast(context!!, getString(R.string.enter_account_number))
                    }
                } else {
                    Utils.showToast(context!!, getString(R.string.enter_aadhar))
                }
            } else {
                Utils.showToast(context!!, getString(R.string.add_phtoto))
            }
        }


    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it requests just the
     * missing ones and returns false. For example, with camera granted but storage denied, only
     * READ_EXTERNAL_STORAGE is requested.
     */
    private fun checkAndRequestPermissions(context: Context): Boolean {
        val permissionReadExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissionCamera: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (permissionReadExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            requestPermissions(listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // This branch re-reads the real permission state instead of grantResults. The dialog
            // opens only if both permissions are now granted; a denial simply leaves the screen as
            // it was.
            REQUEST_ID_MULTIPLE_PERMISSIONS ->
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showChoiceDialog()
                }
        }
    }

    private fun showChoiceDialog() {
        val arraySpinner = arrayOf("Capture From Camera", "Select From Gallery")
        val builder = AlertDialog.Builder(context!!)
        val arrayAdapter = ArrayAdapter<String>(context!!, android.R.layout.select_dialog_item)
        arrayAdapter.add("Capture From Camera")
        arrayAdapter.add("Select From Gallery")

        // The adapter holds the labels in the same order as arraySpinner, so index 0 resolves to
        // the camera label and index 1 to the gallery label. Any label other than the camera one
        // falls through to the gallery.
        builder.setItems(arraySpinner) { dialog, which ->
            dialog.dismiss()
            val strName = arrayAdapter.getItem(which)
            if (strName == "Capture From Camera") {
                dispatchTakePictureIntent()
            } else {
                dispatchGalleryIntent()
            }
        }
        builder.show()

    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app can handle the intent, the tap silently does nothing.
        if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile(context!!)
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the app manifest.
                // The camera app writes the full-size image into this URI rather than returning it
                // in the result intent.
                photoURI = FileProvider.getUriForFile(
                    context!!,
                    "com.db.mydreem.fileprovider",
                    photoFile
                )
                mPhotoFile = photoFile
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // With EXTRA_OUTPUT set, the result intent carries no image. onActivityResult
                // relies on mPhotoFile instead.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    private fun dispatchGalleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY_PHOTO)
    }
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        // File.createTempFile appends random digits to this prefix, so the name becomes
        // JPEG_<timestamp>_<digits>.jpg.
        val imageFileName = "JPEG_$timeStamp" + "_"
        // This is app-specific external storage. If it returns null, createTempFile falls back to
        // the system temporary directory.
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and path keeps whatever photo was chosen
        // before.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    // Handler() binds to the current (main) looper. The path is read and the
                    // preview decoded 1000 ms after the result arrives.
                    Handler().postDelayed(Runnable {
                        try {
                            path = mPhotoFile.absolutePath
                            showImage()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }, 1000)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // Any successful non-camera result is treated as a gallery pick. The returned
                // content Uri is turned into a file path by ImageFilePath. An intent without data
                // makes the !! throw.
                path = ImageFilePath.getPath(context!!, data?.data!!)
                showImage()
            }
        }
    }

    private fun showImage() {
        try {
            // decodeFile returns null for an unreadable file, and setImageBitmap(null) then clears
            // the preview.
            val bitmap = BitmapFactory.decodeFile(path)
            requireView().findViewById<CircleImageView>(R.id.imageView).setImageBitmap(bitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun observeMemberRegistration() {
        // Removing earlier observers first means repeated calls never stack several observers on
        // the same LiveData.
        onBoardingViewModel.registerResponseLiveData.removeObservers(this)
        onBoardingViewModel.registerResponseLiveData.observe(this, Observer { registerResponseModel ->
            val status = registerResponseModel?.statusCode
            if (status != null) {
                when (status) {
                    StatusCode.START -> {
                        showProgressDialog()
                    }
                    StatusCode.SUCCESS -> {
                        dismissDialog()
                        // A status of "1" is the only case that navigates away. The server message
                        // is toasted whether or not the registration succeeded.
                        if (registerResponseModel.status == "1") {
                            navigateToLogin()
                        }
                        Utils.showToast(context!!, registerResponseModel.msg)
                    }
                    StatusCode.ERROR -> {
                        dismissDialog()
                        Utils.showToast(context!!, registerResponseModel.msg)
                    }
                    StatusCode.NETWORK_ERROR -> {
                        dismissDialog()
                    }
                }
            }
            // Resetting the value to null means a stale response is not delivered again to a later
            // observer. The null this re-dispatches is skipped by the status null check above, and
            // the value check here stops that second pass from setting it again.
            if (onBoardingViewModel.registerResponseLiveData.value != null) {
                onBoardingViewModel.registerResponseLiveData.value = null
            }
        })
    }
    private fun navigateToLogin() {
        val intent = Intent(context!!, OnBoardingActivity::class.java)
        // Finishing the current activity afterwards removes this screen from the back stack, so
        // going back does not return to it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        activity?.finish()
    }

    private fun showProgressDialog() {
        // A fresh dialog is built for each START and replaces the previous reference.
        progressDialog = ProgressDialog(context, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(
            android.R.color.transparent
        )
        progressDialog.show()
    }

    private fun dismissDialog() {
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before destruction so it does not outlive the fragment's window.
        dismissDialog()
        super.onDestroy()
    }
}
