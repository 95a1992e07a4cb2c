/*
 * Shows and edits a member's profile. When the view is created, the fragment asks ProfileViewModel
 * to load the member whose id is stored in Pref, and the load observer writes the returned fields
 * back into Pref and fills the form. Tapping the avatar checks camera and storage permissions and
 * offers camera or gallery. A picked image has its path kept, a copy compressed with ImageZipper,
 * the image shown and the picture uploaded. The Update button checks name and email before sending
 * the form, and a successful update starts a new load that refreshes the form; both LiveData
 * observers share one progress dialog and clear their value after each handled emission.
 */
package com.db.mydreem.profile.view

import android.Manifest
import android.app.Activity.RESULT_OK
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.db.mydreem.R
import com.db.mydreem.onboarding.model.MemberData
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.profile.viewmodel.ProfileViewModel
import com.db.mydreem.utils.ImageFilePath
import com.db.mydreem.utils.StatusCode
import com.db.mydreem.utils.Utils
import com.developers.imagezipper.ImageZipper
import com.dortavel.android.utils.Pref
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ProfileFragment : Fragment() {

    /**
     * A new dialog is assigned by showProgressDialog on each START emission. Because the field is
     * lateinit, reading it before the first START throws, and dismissDialog catches that.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Request codes for startActivityForResult. onActivityResult picks the capture branch only for
     * REQUEST_TAKE_PHOTO, so any other code with RESULT_OK is handled as a gallery pick.
     */
    val REQUEST_GALLERY_PHOTO = 1223
    val REQUEST_TAKE_PHOTO = 1224
    /**
     * Holds the path of the last picked or captured image, which showImage reads. setData
     * overwrites it with member_img from the server, so it can hold a remote location rather than
     * a local file path.
     */
    private var path = ""
    /**
     * Stays empty until an image is picked in this fragment instance, so an update made without a
     * new picture passes an empty string.
     */
    private var filePath = ""
    /**
     * photoURI and mPhotoFile are set only in dispatchTakePictureIntent, just before the camera is
     * launched. onActivityResult reads mPhotoFile back after the capture.
     */
    private lateinit var photoURI: Uri
    private lateinit var mPhotoFile: File

    private lateinit var profileViewModel: ProfileViewModel
    /**
     * The ViewModel is scoped to this fragment and survives configuration changes with it. It is
     * fetched here so it exists before onViewCreated uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! on the next line throws if Pref returns null for member_id.
        val memberId = Pref.getString(requireContext(), "member_id", "")
        profileViewModel.getMemberData(memberId!!)
        // Observers are registered after the load request. LiveData delivers its current value
        // when an observer becomes active, so a result posted in between is still received.
        observeGetMember()
        observeUpdateMember()

        requireView().findViewById<Button>(R.id.logout)
            .setOnClickListener {
                // Logout wipes every Pref value, including member_id. It then starts onboarding
                // with NEW_TASK and CLEAR_TASK so the existing back stack is discarded, and
                // finishes the host activity.
                android.app.AlertDialog.Builder(requireContext())
                    .setMessage("Are you sure want to logout?")
                    .setPositiveButton("yes") { dialog, _ ->
                        Pref.clearPref(requireContext())
                        val intent = Intent(requireContext(), OnBoardingActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        dialog.dismiss()
                        startActivity(intent)
                        activity?.finish()
                    }.setNegativeButton("no") { dialog, _ ->
                        dialog.dismiss()
                    }.setCancelable(false).show()
            }

        requireView().findViewById<CircleImageView>(R.id.imageView).setOnClickListener {
            // Runtime permissions apply from API 23 on, so only those versions check them first.
            // When some are missing, the chooser opens later from onRequestPermissionsResult
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkAndRequestPermissions(requireContext())) {
                    showChoiceDialog()
                }
            } else {
                showChoiceDialog()
            }
        }

        // Checks run in order: an empty name stops the update first, then an invalid email. The
        // PAN field is sent as typed, and memberId is the value captured when the view was
        // created.
        requireView().findViewById<Button>(R.id.update).setOnClickListener {
            val name =
                requireView().findViewById<EditText>(R.id.et_name).text.toString()

            if (name.isNotEmpty()) {

                val email =
                    requireView().findViewById<EditText>(R.id.et_email).text.toString()

                if (Utils.isValidEmail(email)) {
                    val panNo =
                        requireView().findViewById<EditText>(R.id.et_pan).text.toString()

                    profileViewModel.updateMemberData(memberId, name, email, panNo, filePath)
                } else {
                    Utils.showToast(requireContext(), getString(R.string.enter_valid_email))
                }
            } else {
                Utils.showToast(requireContext(), getString(R.string.name_should_not_empty))
            }
        }
    }

    /**Start Image Picker*/
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 101

    /**
     * Returns true only when both CAMERA and READ_EXTERNAL_STORAGE are granted. Otherwise it
     * requests just the missing ones and returns false, leaving the follow-up to
     * onRequestPermissionsResult. For example, with camera granted and storage denied, the request
     * array holds only READ_EXTERNAL_STORAGE.
     */
    private fun checkAndRequestPermissions(context: Context): Boolean {
        val storagePermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        val listPermissionsNeeded = ArrayList<String>()

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            requestPermissions(
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            return false
        }
        return true
    }

    /**
     * Ignores grantResults and queries both permissions again directly. The chooser therefore
     * opens only if camera and storage are both granted afterwards, whichever of them was asked
     * for in this round.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                    showChoiceDialog()
                }
            }
        }
    }


    /**
     * The dialog lists the items from type, but the click handler reads the label at the same
     * index from arrayAdapter. Both lists must keep the same order and text, and any label other
     * than the camera one opens the gallery.
     */
    private fun showChoiceDialog() {
        val type = arrayOf<CharSequence>("Capture From Camera", "Select From Gallery")
        val builder = AlertDialog.Builder(requireContext())
        val arrayAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.select_dialog_item)
        arrayAdapter.add("Capture From Camera")
        arrayAdapter.add("Select From Gallery")
        builder.setItems(type) { dialog, which ->
            dialog.dismiss()
            if (arrayAdapter.getItem(which) == "Capture From Camera") {
                dispatchTakePictureIntent()
            } else {
                dispatchGalleryIntent()
            }
        }
        builder.show()
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or when the temp file cannot be
     * created. The camera app writes the full image into the file behind the URI passed in
     * EXTRA_OUTPUT, so onActivityResult reads the image from mPhotoFile rather than from the
     * result intent.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {

            var photoFile: File? = null
            try {
                photoFile = createImageFile(requireContext())
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    "com.db.mydreem.fileprovider",
                    photoFile
                )

                mPhotoFile = photoFile
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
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

    /**
     * Creates an empty, uniquely named .jpg in the app's external pictures directory. The prefix
     * is JPEG_, then a 14-digit yyyyMMddHHmmss stamp, then an underscore, and createTempFile adds
     * a random number before .jpg, so two captures in the same second still get distinct files. If
     * getExternalFilesDir returns null, createTempFile uses the system temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves path, filePath and the avatar
     * untouched. Both branches run the same steps in order: set path, compress a copy into
     * filePath, show the image, then upload the picture for the stored member id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    // Handler() binds to the current thread's looper, which is the main thread
                    // here, so the block runs on the UI thread 1000 ms later. The outer catch
                    // covers only the posting, and failures inside the block are caught by the
                    // inner try.
                    val handler = Handler()
                    handler.postDelayed({
                        try {
                            // path keeps the original capture and filePath the compressed copy.
                            // updateMemberPicture is sent the original. The Update button hands
                            // filePath to updateMemberData, which does not send it.
                            path = mPhotoFile.absolutePath
                            val f = File(path)
                            val compressedImageFile = ImageZipper(context).compressToFile(f)
                            filePath = compressedImageFile.absolutePath
                            showImage()
                            val memberId =
                                Pref.getString(requireContext(), "member_id", "")
                            profileViewModel.updateMemberPicture(memberId!!, path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1000)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // The gallery branch runs at once, and a null result intent or URI makes the !!
                // throw here.
                val uri = intent?.data
                path = ImageFilePath.getPath(requireContext(), uri!!)
                val f = File(path)
                val compressedImageFile = ImageZipper(context).compressToFile(f)
                filePath = compressedImageFile.absolutePath
                showImage()
                val memberId =
                    Pref.getString(requireContext(), "member_id", "")
                profileViewModel.updateMemberPicture(memberId!!, path)
            }
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, which clears the
     * avatar instead of throwing. The catch covers other failures, such as requireView being
     * called with no view.
     */
    private fun showImage() {
        try {
            val bitmap = BitmapFactory.decodeFile(path)
            requireView().findViewById<CircleImageView>(R.id.imageView).setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removing existing observers first keeps a single observer even if this method runs more than
     * once.
     */
    private fun observeGetMember() {
            profileViewModel.memberDataLiveData.removeObservers(this)
        profileViewModel.memberDataLiveData.observe(
            this,
            { memberDataModel ->
                memberDataModel?.let {
                    // For SUCCESS, a status of "1" means the payload is used: each member field is
                    // copied into Pref under its own key and the form is refilled. Any other
                    // status only shows msg, and NETWORK_ERROR closes the dialog without a
                    // message.
                    when (it.statusCode) {
                        StatusCode.START -> showProgressDialog()
                        StatusCode.SUCCESS -> {
                            dismissDialog()
                            if (it.status == "1") {
                                it.memberData!!.apply {
                                    Pref.setString(requireContext(), "member_id", member_id)
                                    Pref.setString(requireContext(), "package_id", package_id)
                                    Pref.setString(requireContext(), "package_price", package_price)
                                    Pref.setString(requireContext(), "upline_member_id", upline_member_id)
                                    Pref.setString(requireContext(), "wallet_balance", wallet_balance)
                                    Pref.setString(requireContext(), "member_img", member_img)
                                    Pref.setString(requireContext(), "member_name", member_name)
                                    Pref.setString(requireContext(), "email", email)
                                    Pref.setString(requireContext(), "mobile_no", mobile_no)
                                    Pref.setString(requireContext(), "city", city)
                                    Pref.setString(requireContext(), "state", state)
                                    Pref.setString(requireContext(), "address", address)
                                    Pref.setString(requireContext(), "pancard_no", pancard_no)
                                    Pref.setString(requireContext(), "aadhaar_no", aadhaar_no)
                                    Pref.setString(requireContext(), "bank_account_no", bank_account_no)
                                    Pref.setString(requireContext(), "ifsc_code", ifsc_code)
                                    Pref.setString(requireContext(), "account_holder_name", account_holder_name)
                                    Pref.setString(requireContext(), "payment_type", payment_type)
                                    Pref.setString(requireContext(), "payment_no", payment_no)
                                    Pref.setString(requireContext(), "payment_status", payment_status)
                                    Pref.setString(requireContext(), "payment_amount", payment_amount)
                                    setData(this)
                                }
                            } else
                                Utils.showToast(requireContext(), it.msg)
                        }
                        StatusCode.NETWORK_ERROR -> dismissDialog()
                        StatusCode.ERROR -> {
                            dismissDialog()
                            Utils.showToast(requireContext(), it.msg)
                        }
                    }
                }
                // Resetting the value to null after handling keeps a re-attached observer from
                // replaying an old result. The null emission that follows is skipped by the let
                // above.
                if (profileViewModel.memberDataLiveData.value != null)
                    profileViewModel.memberDataLiveData.value = null
            })
    }

    private fun observeUpdateMember() {
        profileViewModel.updateMemberDataLiveData.removeObservers(this)
        profileViewModel.updateMemberDataLiveData.observe(
            this,
            { updateMemberResponseModel ->
                updateMemberResponseModel?.let {
                    when (it.statusCode) {
                        StatusCode.START -> showProgressDialog()
                        // A successful update reloads the member, so Pref and the form are
                        // refreshed through observeGetMember rather than from this response.
                        StatusCode.SUCCESS -> {
                            dismissDialog()
                            Utils.showToast(requireContext(), it.msg)

                            val memberId =
                                Pref.getString(requireContext(), "member_id", "")
                            profileViewModel.getMemberData(memberId!!)
                        }
                        StatusCode.NETWORK_ERROR -> dismissDialog()
                        StatusCode.ERROR -> {
                            dismissDialog()
                            Utils.showToast(requireContext(), it.msg)
                        }
                    }
                }
                // The same reset as in observeGetMember, for the same reason.
                if (profileViewModel.updateMemberDataLiveData.value != null)
                    profileViewModel.updateMemberDataLiveData.value = null
            })
    }

    /**
     * Fills every form field from the loaded member. It sets path to member_img so path and the
     * avatar refer to the server image until a new one is picked, and Glide loads that value into
     * the avatar asynchronously.
     */
    private fun setData(memberData: MemberData) {
        requireView().findViewById<EditText>(R.id.et_name).setText(memberData.member_name)
        requireView().findViewById<EditText>(R.id.et_email).setText(memberData.email)
        requireView().findViewById<EditText>(R.id.et_mobile).setText(memberData.mobile_no)
        requireView().findViewById<EditText>(R.id.et_package_price).setText(memberData.package_price)
        requireView().findViewById<EditText>(R.id.et_address).setText(memberData.address)
        requireView().findViewById<EditText>(R.id.et_city).setText(memberData.city)
        requireView().findViewById<EditText>(R.id.et_state).setText(memberData.state)
        requireView().findViewById<EditText>(R.id.et_pan).setText(memberData.pancard_no)
        requireView().findViewById<EditText>(R.id.et_aadhar).setText(memberData.aadhaar_no)
        requireView().findViewById<EditText>(R.id.et_account_no).setText(memberData.bank_account_no)
        requireView().findViewById<EditText>(R.id.et_ifsc).setText(memberData.ifsc_code)
        requireView().findViewById<EditText>(R.id.et_holder_name).setText(memberData.account_holder_name)
        requireView().findViewById<EditText>(R.id.et_payment_number).setText(memberData.payment_no)
        requireView().findViewById<EditText>(R.id.et_payment_amount).setText(memberData.payment_amount)

        path = memberData.member_img
        Glide.with(this).load(memberData.member_img)
            .into(requireView().findViewById<CircleImageView>(R.id.imageView))
    }

    /**Set Progress Dialog*/
    private fun showProgressDialog() {
        // A new dialog is built on every START. Cancelling is turned off, so the dialog stays
        // until dismissDialog runs on SUCCESS, NETWORK_ERROR or ERROR.
        progressDialog = ProgressDialog(context, R.style.MyGravity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.show()
    }

    /**
     * The catch absorbs the UninitializedPropertyAccessException thrown when no dialog has been
     * shown yet.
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
     * Dismisses any dialog still showing, so its window does not outlive the fragment.
     */
    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }
}
