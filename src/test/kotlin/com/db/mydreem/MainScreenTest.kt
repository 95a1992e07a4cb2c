/*
 * Signs in through the login screen against freshly served data, then drives the main screen's
 * drawer, home, profile and web pages. It checks what they show and what the API holds afterwards.
 * After signIn() the root member's id is "1", which is why many calls here pass "1". Because data
 * is served afresh before each test, a changed password or profile does not carry into the next
 * test.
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
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.db.mydreem.api.ApiService
import com.db.mydreem.contactus.ContactUs
import com.db.mydreem.home.view.HomeFragment
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.onboarding.view.activity.OnBoardingActivity
import com.db.mydreem.profile.view.ProfileFragment
import com.dortavel.android.utils.Pref
import com.google.android.material.navigation.NavigationView
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class MainScreenTest : AppTest() {

    /**
     * Checks that the latest alert dialog asks about logout and presses one of its buttons. It
     * then idles the main looper so the click's effects, such as clearing prefs and starting an
     * activity, have run before the caller asserts.
     */
    private fun confirm(positive: Boolean) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure want to logout?", shadowOf(dialog).message)
        dialog.getButton(if (positive) android.app.AlertDialog.BUTTON_POSITIVE else android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * The drawer must have 13 items, its header is filled from the root member's stored data, and
     * home is the first screen shown.
     */
    @Test
    fun mainScreenHasTheToolbarTheDrawerAndItsHeader() {
        val main = signIn()
        assertEquals(string(R.string.menu_home), main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        val drawer = main.findViewById<NavigationView>(R.id.nav_view)
        assertEquals(13, drawer.menu.size())
        val header = drawer.getHeaderView(0)
        assertEquals("Asha Verma", text(header, R.id.nameText))
        assertEquals("asha.verma@example.com", text(header, R.id.emailText))
        assertEquals(ROOT_MOBILE, text(header, R.id.mobileText))
        assertTrue(screen(main) is HomeFragment)
    }

    /**
     * join registers and pays the new member. Giving member "1" (the root, its upline) a picture
     * as well means both image views have a picture to load.
     */
    @Test
    fun homeShowsTheMemberAndItsUplineAndSharesTheInvite() {
        join("Ravi Kumar", "9123456780")
        ApiService.create().updateMemberPicture("1".toRequestBody(), photoPart()).blockingFirst()
        val main = signIn("9123456780", PASSWORD)
        val home = screen(main).requireView()
        // Home fills in asynchronously, so the test waits for the name before reading the other
        // fields.
        waitFor("the member on home") { text(home, R.id.homeNameText) == "Ravi Kumar" }
        assertEquals("Package : 1000", text(home, R.id.homeEmailText))
        assertEquals("Reference Id : 9123456780", text(home, R.id.homeMobileText))
        assertEquals(string(R.string.wallet_balance) + " 0", text(home, R.id.walletText))
        assertEquals("Asha Verma", text(home, R.id.upLineHomeNameText))
        assertEquals("Reference Id : $ROOT_MOBILE", text(home, R.id.upLineHomeMobileText))
        // Pictures load after the texts, so the test waits until both image views hold a bitmap.
        waitFor("both pictures") {
            listOf(R.id.profileImageView, R.id.upLineProfileImageView).all { home.findViewById<ImageView>(it).drawable is BitmapDrawable }
        }

        // Home's share starts the SEND intent directly, while the drawer's share wraps it in a
        // chooser; the text carries the member's own mobile number as reference.
        click(home, R.id.shareButton)
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Reference - 9123456780"))
    }

    /**
     * Validation is checked in order: an empty name is refused first, then a bad email. Only the
     * valid form reaches the server, and the reloaded member then shows up both in prefs and
     * through getMember.
     */
    @Test
    fun profileShowsAndUpdatesTheMember() {
        val main = signIn()
        drawer(main, R.id.nav_profile)
        val form = screen(main).also { assertTrue(it is ProfileFragment) }.requireView()
        waitFor("the profile form") { text(form, R.id.et_name) == "Asha Verma" }
        assertEquals("ABCDE1234F", text(form, R.id.et_pan))
        assertEquals("1000", text(form, R.id.et_package_price))

        type(form, R.id.et_name, "")
        click(form, R.id.update)
        waitForToast(string(R.string.name_should_not_empty))
        type(form, R.id.et_name, "Asha Rao")
        type(form, R.id.et_email, "not-an-email")
        click(form, R.id.update)
        waitForToast(string(R.string.enter_valid_email))
        type(form, R.id.et_email, "asha.rao@example.com")
        type(form, R.id.et_pan, "PQRSX9876Z")
        click(form, R.id.update)
        waitForToast("Profile updated")
        waitFor("the reloaded member") { Pref.getString(main, "member_name", "") == "Asha Rao" }
        val member = ApiService.create().getMember("1").blockingFirst().memberData!!
        assertEquals(listOf("Asha Rao", "asha.rao@example.com", "PQRSX9876Z"), listOf(member.member_name, member.email, member.pancard_no))
    }

    /**
     * Only CAMERA is granted at first, so the click asks for read access alone. Code 101 is then
     * passed back as the grant. The second dialog item starts a picker for a result, and its file
     * Uri is compressed into cache/images/<name>_compressed.jpg before the upload.
     */
    @Test
    fun profileTakesANewPictureCompressesAndUploadsIt() {
        val main = signIn()
        drawer(main, R.id.nav_profile)
        val form = screen(main).requireView()
        // read access is asked for when missing, and the picker opens once it is given
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        click(form, R.id.imageView)
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        screen(main).onRequestPermissionsResult(101, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(main).nextStartedActivityForResult
        val picture = pictureFile()
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(File(main.cacheDir, "images/${picture.nameWithoutExtension}_compressed.jpg").length() > 0)
        waitForToast("Picture updated")
        assertTrue(ApiService.create().getMember("1").blockingFirst().memberData!!.member_img.contains("/uploads/"))
    }

    /**
     * Confirming logout on the profile screen empties member_id and starts the onboarding
     * activity.
     */
    @Test
    fun logoutFromTheProfileClearsTheMember() {
        val main = signIn()
        drawer(main, R.id.nav_profile)
        click(screen(main).requireView(), R.id.logout)
        confirm(positive = true)
        assertEquals("", Pref.getString(main, "member_id", ""))
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Both drawer items open the same ContactUs screen and address. The chrome client's progress
     * goes straight into the progress bar.
     */
    @Test
    fun contactUsAndAboutUsShowTheWebPageWithItsProgress() {
        val main = signIn()
        for (item in listOf(R.id.nav_contact_us, R.id.nav_about_us)) {
            drawer(main, item)
            val page = screen(main).also { assertTrue(it is ContactUs) }.requireView()
            val web = page.findViewById<WebView>(R.id.webView)
            assertEquals("https://shop.example/ContactUs", shadowOf(web).lastLoadedUrl)
            shadowOf(web).webChromeClient.onProgressChanged(web, 40)
            assertEquals(40, page.findViewById<ProgressBar>(R.id.progressBr).progress)
        }
        // the page may still be loading when the screen is left
        val web = screen(main).requireView().findViewById<WebView>(R.id.webView)
        // Progress is reported on the old WebView after leaving its screen; the test passes only
        // if that late callback throws nothing.
        drawer(main, R.id.nav_home)
        shadowOf(web).webChromeClient.onProgressChanged(web, 80)
    }

    /**
     * Share sends a chooser wrapping a SEND intent with the root member's reference.
     */
    @Test
    fun drawerSharesTheAppAndRatesItInTheStoreOrOnTheWeb() {
        val main = signIn()
        drawer(main, R.id.nav_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Reference - $ROOT_MOBILE"))

        // With checkActivities(true), starting an intent that no activity resolves fails. So while
        // only the web intent resolves, rating opens the web page; once the store intent resolves
        // too, rating opens the store instead.
        val packages = shadowOf(main.packageManager)
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.db.mydreem"))
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.db.mydreem"))
        packages.addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(main.application).checkActivities(true)
        drawer(main, R.id.nav_rate)
        assertEquals(web.data, shadowOf(main).nextStartedActivity.data)
        packages.addResolveInfoForIntent(store, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        drawer(main, R.id.nav_rate)
        assertEquals(store.data, shadowOf(main).nextStartedActivity.data)
    }

    /**
     * A three-character password is refused with the six-character message. After the change, the
     * new password logs in with status "1" and the old one gets "0".
     */
    @Test
    fun drawerChangesThePassword() {
        val main = signIn()
        drawer(main, R.id.nav_change_password)
        val sheet = latestDialog().window!!.decorView
        type(sheet, R.id.et_password, "abc")
        click(sheet, R.id.changeButton)
        waitForToast(string(R.string.passwod_should_be_greter_than_six))
        type(sheet, R.id.et_password, "fresh-pass")
        click(sheet, R.id.changeButton)
        waitForToast("Password changed")
        assertEquals("1", ApiService.create().login(ROOT_MOBILE, "fresh-pass", "test").blockingFirst().status)
        assertEquals("0", ApiService.create().login(ROOT_MOBILE, ROOT_PASSWORD, "test").blockingFirst().status)
    }

    /**
     * Cancelling keeps the activity open and member_id at "1". Confirming finishes it, empties the
     * id and starts onboarding.
     */
    @Test
    fun drawerLogoutAsksFirst() {
        val main = signIn()
        drawer(main, R.id.nav_logout)
        confirm(positive = false)
        assertFalse(main.isFinishing)
        assertEquals("1", Pref.getString(main, "member_id", ""))
        drawer(main, R.id.nav_logout)
        confirm(positive = true)
        assertTrue(main.isFinishing)
        assertEquals("", Pref.getString(main, "member_id", ""))
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
