/*
 * Drives the onboarding screens under Robolectric against the member API that ApiService reaches:
 * log-in, password reset, both sign-up steps and paying the joining package. Each test starts from
 * launch() or a helper of AppTest, acts on views by id, and checks toasts, dialogs, navigation
 * destinations, stored preferences or the server's own records read back through ApiService.
 * Robolectric only records started activities, so a test follows a screen change by building the
 * next activity from the Intent that waitForStart returns. Member "1", reached by ROOT_MOBILE, is
 * the upline throughout, so its id, name and wallet show up in the expected values.
 */
package com.db.mydreem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.db.mydreem.api.ApiService
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.onboarding.model.MemberData
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.payment.view.PaymentActivity
import com.dortavel.android.utils.Pref
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class OnboardingTest : AppTest() {

    /**
     * Builds PaymentActivity from the very Intent the login screen started, so the screen gets the
     * extras the app put on it; setup() runs it to resumed.
     */
    private fun openPayment(mobile: String): PaymentActivity {
        val intent = waitForStart(logIn(mobile, PASSWORD), PaymentActivity::class.java)
        return Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
    }

    @Test
    fun paidMemberLogsInToTheMainScreen() {
        val main = signIn()
        // The root member's id "1" and name are only in the preferences if the log-in answer was
        // stored before MainActivity opened.
        assertEquals("1", Pref.getString(main, "member_id", ""))
        assertEquals("Asha Verma", Pref.getString(main, "member_name", ""))
    }

    @Test
    fun unpaidMemberLogsInToPaymentWithItsData() {
        val id = register("Ravi Kumar", "9123456780")
        val intent = waitForStart(logIn("9123456780", PASSWORD), PaymentActivity::class.java)
        // The extra named "member_name" holds the whole member as JSON, so it is parsed into
        // MemberData, not read as a name.
        val member = Gson().fromJson(intent.getStringExtra("member_name"), MemberData::class.java)
        assertEquals(id, member.member_id)
        // A registered member starts at payment_status "0", which is why the log-in leads to
        // payment rather than the main screen.
        assertEquals("0", member.payment_status)
        assertEquals("Asha Verma", member.upline_name)
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        logIn(ROOT_MOBILE, "wrong-password")
        // The toast text is the server's refusal passed through as is, not an app string.
        waitForToast("Invalid mobile number or password")
    }

    @Test
    fun invalidMobileOrShortPasswordIsRefusedBeforeAnyCall() {
        // ROOT_PASSWORD is valid, so the first refusal can only come from the five-digit mobile;
        // the toasts are app strings, and a server refusal would read "Invalid mobile number or
        // password".
        logIn("12345", ROOT_PASSWORD)
        waitForToast(string(R.string.enter_valid_mobile))
        // ROOT_MOBILE is valid here, so this toast isolates the password check on the padded
        // three-letter value.
        logIn(ROOT_MOBILE, "  abc  ")
        waitForToast(string(R.string.enter_valid_password))
    }

    @Test
    fun forgotPasswordShowsTheServerMessageInADialog() {
        val activity = launch()
        click(activity.window.decorView, R.id.forgotPasswordText)
        // The forgot-password form opens as a dialog of its own, so its fields are found in that
        // dialog's window.
        val sheet = latestDialog().window!!.decorView
        type(sheet, R.id.et_mobile, ROOT_MOBILE)
        click(sheet, R.id.submitButton)
        // The form is itself the latest dialog until the answer arrives, so the wait holds out for
        // an AlertDialog that is showing.
        waitFor("the answer dialog") { latestDialog() is AlertDialog && latestDialog().isShowing }
        assertEquals("Password reset requested for $ROOT_MOBILE", text(latestDialog().window!!.decorView, android.R.id.message))
    }

    @Test
    fun signUpStepOneChecksFieldsThenGoesToStepTwo() {
        val activity = launch()
        click(activity.window.decorView, R.id.txt_sign_up)
        // Tapping sign-up navigates inside the same activity's graph rather than starting a new
        // activity.
        assertEquals(R.id.signUpFirstFragment, navHost(activity).navController.currentDestination!!.id)
        val form = activity.window.decorView
        click(form, R.id.nextButton)
        // With every field empty, the name check is the first to refuse.
        waitForToast(string(R.string.name_should_not_empty))
        fillStepOne(form, reference = "9000000000")
        click(form, R.id.nextButton)
        // No member has the mobile 9000000000, so the reference check is refused by the server.
        waitForToast("Invalid reference id")
        fillStepOne(form, reference = ROOT_MOBILE)
        click(form, R.id.nextButton)
        waitFor("step two") { navHost(activity).navController.currentDestination!!.id == R.id.signUpSecondFragment }
        val arguments = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireArguments()
        // Step two gets the upline's member id, not its mobile: ROOT_MOBILE is looked up and comes
        // back as "1".
        assertEquals("1", arguments.getString("refrense_id"))
        assertEquals("Meena Shah", arguments.getString("member_name"))
    }

    /**
     * Fills every step-one field with fixed values; only the reference, an upline's mobile number,
     * varies between tests.
     */
    private fun fillStepOne(form: android.view.View, reference: String) {
        type(form, R.id.et_name, "Meena Shah")
        type(form, R.id.et_email, "meena@example.com")
        type(form, R.id.et_mobile, "9988776655")
        type(form, R.id.et_password, PASSWORD)
        type(form, R.id.et_address, "5 Lake Road")
        type(form, R.id.et_city, "Nagpur")
        type(form, R.id.et_state, "Maharashtra")
        type(form, R.id.et_reference_id, reference)
    }

    @Test
    fun signUpStepOneGoesOnWhenTheScreenIsRecreatedDuringTheCheck() {
        val io = TestScheduler()
        // Every io-scheduled Rx call now waits on this TestScheduler until triggerActions, so the
        // check's answer can be held back past the recreate.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val controller = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
            click(controller.get().window.decorView, R.id.txt_sign_up)
            fillStepOne(controller.get().window.decorView, reference = ROOT_MOBILE)
            click(controller.get().window.decorView, R.id.nextButton)
            // the package check answers after a rotation
            controller.recreate()
            // Releases the held reference check only after recreate, so the answer must reach the
            // new activity, whose nav host is read from controller.get() afterwards.
            io.triggerActions()
            val host = navHost(controller.get())
            waitFor("step two") { host.navController.currentDestination!!.id == R.id.signUpSecondFragment }
            assertEquals("Meena Shah", host.childFragmentManager.primaryNavigationFragment!!.requireArguments().getString("member_name"))
        } finally {
            // Restores the real schedulers even when an assertion fails, so later tests don't hang
            // on an untriggered scheduler.
            RxJavaPlugins.reset()
        }
    }

    /**
     * Reaches sign-up step two with a valid reference and grants camera and storage access, so
     * picture buttons open their choices without a permission prompt.
     */
    private fun stepTwo(): OnBoardingActivity {
        val activity = launch()
        click(activity.window.decorView, R.id.txt_sign_up)
        fillStepOne(activity.window.decorView, reference = ROOT_MOBILE)
        click(activity.window.decorView, R.id.nextButton)
        waitFor("step two") { navHost(activity).navController.currentDestination!!.id == R.id.signUpSecondFragment }
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        return activity
    }

    /**
     * Taps the upload button and picks a row of the choice dialog (0 camera, 1 gallery in these
     * tests), returning the intent the app started for a result.
     */
    private fun choosePhoto(activity: OnBoardingActivity, item: Int): Intent {
        click(activity.window.decorView, R.id.uploadPicture)
        (latestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun signUpStepTwoTakesACameraPhotoThroughTheFileProvider() {
        val activity = stepTwo()
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an activity that resolves ACTION_IMAGE_CAPTURE the package manager reports no
        // camera, so one is registered for the intent.
        shadowOf(activity.packageManager).addResolveInfoForIntent(camera, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val capture = choosePhoto(activity, 0)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.db.mydreem.fileprovider", output.authority)
        // Writes a real picture where the camera would have, in the external Pictures folder under
        // the Uri's file name, so the app can decode the file it named.
        pictureFile().copyTo(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!), overwrite = true)
        // A camera result brings no data intent; the app has to read the output file it chose
        // itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        waitFor("the photo") { activity.findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable }
    }

    @Test
    fun signUpStepTwoTakesAGalleryPhotoRegistersAndTheMemberCanLogIn() {
        val activity = stepTwo()
        val form = activity.window.decorView
        click(form, R.id.signUpButton)
        waitForToast(string(R.string.add_phtoto))
        // read access is asked for when missing, and the picker opens once it is given
        shadowOf(activity.application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(form, R.id.uploadPicture)
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric doesn't deliver the permission answer, so it is handed straight to the
        // fragment; 101 has to match the request code that fragment asks with.
        navHost(activity).childFragmentManager.primaryNavigationFragment!!
            .onRequestPermissionsResult(101, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // The gallery choice is wrapped in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pictureFile())))
        // No wait here: the picture is shown as soon as the result is received.
        assertTrue(form.findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable)

        type(form, R.id.et_pancard, "ABCDE1234F")
        type(form, R.id.et_aadhar, "123412341234")
        type(form, R.id.et_account_no, "001122")
        type(form, R.id.et_ifsc, "SBIN0000123")
        type(form, R.id.et_holder_name, "Meena Shah")
        click(form, R.id.signUpButton)
        // Every other step-two field is filled by now, so the bank name check is the one left to
        // refuse.
        waitForToast(string(R.string.enter_bank_name))
        type(form, R.id.et_bank_name, "State Bank")
        click(form, R.id.signUpButton)
        // A completed sign-up returns to a fresh OnBoardingActivity and finishes this one.
        waitForStart(activity, OnBoardingActivity::class.java)
        assertTrue(activity.isFinishing)

        val member = ApiService.create().login("9988776655", PASSWORD, "test").blockingFirst().memberData!!
        assertEquals("1", member.upline_member_id)
        // The photo went up as a file part, and the server keeps such a file and stores its URL
        // under /uploads/.
        assertTrue(member.member_img.contains("/uploads/"))
        // The new member hasn't paid, so a log-in leads to payment.
        waitForStart(logIn("9988776655", PASSWORD), PaymentActivity::class.java)
    }

    @Test
    fun payingThePackageByPinOpensTheMainScreen() {
        val id = register("Ravi Kumar", "9123456780")
        val api = ApiService.create()
        // The root buys a 1000 pin from its own wallet; it is the only pin the root holds, as
        // single() requires.
        api.generatePin("1", "1000").blockingFirst()
        val pin = api.getMemberPin("1").blockingFirst().pinData!!.single().pin
        val payment = openPayment("9123456780")
        // The package price the screen shows comes from the member data the server sent with the
        // log-in.
        assertEquals("Rs. 1000", text(payment.window.decorView, R.id.packagePriceText))
        payment.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.pinRadio)
        type(payment.window.decorView, R.id.et_pin, pin)
        click(payment.window.decorView, R.id.pay)
        waitForStart(payment, MainActivity::class.java)
        assertEquals(id, Pref.getString(payment, "member_id", ""))
        assertEquals("1", api.getMember(id).blockingFirst().memberData!!.payment_status)
        // the root paid 1000 for the pin and earned 10% of the package as the new member's upline
        assertEquals("4100", api.getMember("1").blockingFirst().memberData!!.wallet_balance)
    }

    @Test
    fun payingThePackageByGatewayEndsUnpaid() {
        val id = register("Ravi Kumar", "9123456780")
        val payment = openPayment("9123456780")
        // No radio button is checked first, so Pay goes to the gateway, and the Checkout in this
        // build always answers with onPaymentError.
        click(payment.window.decorView, R.id.pay)
        waitForToast("Payment of Package Payment failed: no payment gateway is available")
        assertEquals("0", ApiService.create().getMember(id).blockingFirst().memberData!!.payment_status)
    }
}
