package com.db.mydreem

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.robolectric.RuntimeEnvironment
import com.db.mydreem.api.ApiService
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.stub.ApiStandIn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric against a fresh API stand-in, which the app's base URL setting
 * points at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var standIn: ApiStandIn

    @Before
    fun startStandIn() = serve(ApiStandIn.DEFAULT_DATA)

    /** Starts a stand-in from [data] and points the app's base URL setting at it. */
    fun serve(data: File) {
        standIn = ApiStandIn(data, 0).start()
        System.setProperty(ApiService.BASE_URL_SETTING, "http://localhost:${standIn.port}/")
    }

    @After
    fun stopStandIn() = standIn.stop()

    /** Lets the main looper run a frame at a time, as the app's answers arrive, until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun waitForToast(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    fun waitForStart(from: Activity, target: Class<*>): Intent {
        waitFor("${target.simpleName} to start") { shadowOf(from).peekNextStartedActivity()?.component?.className == target.name }
        return shadowOf(from).nextStartedActivity
    }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The rows a list shows, once it shows [count] of them. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitFor("$count rows") { list.adapter?.itemCount == count && list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

    /** The navigation host of the onboarding screens. */
    fun navHost(activity: OnBoardingActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment

    fun launch(): OnBoardingActivity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()

    /** Fills in and sends the login screen of a freshly started app. */
    fun logIn(mobile: String, password: String): OnBoardingActivity {
        val activity = launch()
        type(activity.window.decorView, R.id.et_mobile, mobile)
        type(activity.window.decorView, R.id.et_password, password)
        click(activity.window.decorView, R.id.loginButton)
        return activity
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    fun signIn(mobile: String = ROOT_MOBILE, password: String = ROOT_PASSWORD): MainActivity {
        val login = logIn(mobile, password)
        return Robolectric.buildActivity(MainActivity::class.java, waitForStart(login, MainActivity::class.java)).setup().get()
    }

    /** The member id of the member with this mobile number and the test password. */
    fun memberId(mobile: String) = ApiService.create().login(mobile, PASSWORD, "test").blockingFirst().memberData!!.member_id

    /** Picks an item of the main screen's drawer. */
    fun drawer(main: MainActivity, item: Int) {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen the main screen's navigation graph shows. */
    fun screen(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** A small real picture file, as a camera or gallery would give. */
    fun pictureFile(): File {
        val file = File.createTempFile("picture", ".png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun photoPart(file: File = pictureFile()) =
        MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/png".toMediaTypeOrNull()))

    /** Registers a member under [uplineMobile] through the API and returns its member id. */
    fun register(name: String, mobile: String, uplineMobile: String = ROOT_MOBILE): String {
        val api = ApiService.create()
        val pack = api.checkPackage(uplineMobile).blockingFirst().packageData!!
        fun part(value: String) = value.toRequestBody("text/plain".toMediaTypeOrNull())
        api.memberRegister(
            part(pack.reference_id), part(pack.package_id), part(name), part(mobile), part("$mobile@example.com"),
            part(PASSWORD), part("Pune"), part("Maharashtra"), part("1 Main Street"), part("ABCDE1234F"),
            part("123412341234"), part("001122"), part("SBIN0000123"), part(name), part("State Bank"),
            photoPart()
        ).blockingFirst()
        return memberId(mobile)
    }

    /** Registers a member and pays its package by gateway through the API. */
    fun join(name: String, mobile: String, uplineMobile: String = ROOT_MOBILE): String {
        val id = register(name, mobile, uplineMobile)
        ApiService.create().memberPayment(id, "pay_$mobile", "1", "1000").blockingFirst()
        return id
    }

    companion object {
        const val ROOT_MOBILE = "9876543210"
        const val ROOT_PASSWORD = "root1234"
        const val PASSWORD = "secret12"
    }
}
