/*
 * Builds members, pins, withdrawals and orders through the API before signing in, then opens the
 * wallet, downline, pin and order screens from the drawer. Each screen's rows are checked against
 * the API's data. Times come from the server in GMT and are compared through localTime, which
 * applies the same conversion the screens are expected to show. The downline test walks the six
 * level activities one after another, passing each the member picked on the level before.
 */
package com.db.mydreem

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.db.mydreem.api.ApiService
import com.db.mydreem.downline.view.DownLineFiveActivity
import com.db.mydreem.downline.view.DownLineFourActivity
import com.db.mydreem.downline.view.DownLineOneActivity
import com.db.mydreem.downline.view.DownLineSixActivity
import com.db.mydreem.downline.view.DownLineThreeActivity
import com.db.mydreem.downline.view.DownLineTwoActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MemberListsTest : AppTest() {

    /**
     * Reads a server time as GMT and formats it in the default zone, so the expected text follows
     * that zone. For example, 18:30:00 GMT under a +05:30 zone becomes 12:00 AM of the next day.
     */
    private fun localTime(gmt: String): String {
        val server = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("GMT") }
        return SimpleDateFormat("dd MMM, yyyy hh:mm a").format(server.parse(gmt)!!)
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun visible(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Two members joined under the root make up the root's earnings list. Its rows are expected in
     * the order the members joined, each dated with the API's own insert time converted to local
     * time.
     */
    @Test
    fun walletShowsTheBalanceCommissionsAndWithdrawals() {
        join("Ravi Kumar", "9100000001")
        join("Sita Rao", "9100000002")
        val main = signIn()
        drawer(main, R.id.nav_wallet)
        val wallet = screen(main).requireView()
        assertEquals("Rs. 5200", text(wallet, R.id.walletAmountText))
        val tabs = wallet.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf("Referral Earning", "Monthly Withdrawal"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })

        val commissions = ApiService.create().getComissionList("1").blockingFirst().comissionData!!
        val earnings = rows(wallet.findViewById(R.id.referalRecycler), 2)
        assertEquals(listOf("Ravi Kumar", "Sita Rao"), earnings.map { text(it, R.id.nameText) })
        assertEquals("\u20b9100", text(earnings[0], R.id.priceText))
        assertEquals(localTime(commissions[0].php_insert), text(earnings[0], R.id.dateText))

        // Selecting the second tab must also move the pager to page 1 and fill the withdrawal
        // list.
        tabs.getTabAt(1)!!.select()
        val withdrawals = rows(wallet.findViewById(R.id.memberFunRequestList), 2)
        assertEquals(listOf("\u20b91500", "\u20b92000"), withdrawals.map { text(it, R.id.priceText) })
        assertEquals(localTime("2026-10-31 18:30:00"), text(withdrawals[0], R.id.nameText))
        assertEquals(1, wallet.findViewById<ViewPager>(R.id.homeViewPager).currentItem)

        // opened again, the wallet shows its pages again
        drawer(main, R.id.nav_home)
        // Leaving and reopening the wallet must build its pages again; the test waits for the
        // earnings rows to reappear.
        drawer(main, R.id.nav_wallet)
        rows(screen(main).requireView().findViewById(R.id.referalRecycler), 2)
    }

    /**
     * Builds a seven-level chain: each level gets members A and B under the previous level's A,
     * with mobiles "91000000" + level + 1 or 2, so level 3 gives 9100000031 and 9100000032.
     */
    @Test
    fun downlineOpensEachLevelUpToSix() {
        var upline = ROOT_MOBILE
        for (level in 1..7) {
            join("Level $level A", "91000000${level}1", upline)
            join("Level $level B", "91000000${level}2", upline)
            upline = "91000000${level}1"
        }
        val main = signIn()
        drawer(main, R.id.nav_downline)
        var screen: View = screen(main).requireView()
        var from: android.app.Activity = main
        val levels = listOf(
            DownLineOneActivity::class.java, DownLineTwoActivity::class.java, DownLineThreeActivity::class.java,
            DownLineFourActivity::class.java, DownLineFiveActivity::class.java, DownLineSixActivity::class.java
        )
        // Screen n lists level n+1. Clicking its A row opens the next level activity with A's
        // member id, so DownLineSixActivity ends up listing level 7.
        for ((index, level) in levels.withIndex()) {
            val shown = rows(screen.findViewById(R.id.downlineRecycler), 2)
            assertEquals("2 Users", text(screen, R.id.userCount))
            assertEquals(listOf("Name : Level ${index + 1} A", "Name : Level ${index + 1} B"), shown.map { text(it, R.id.memberName) })
            assertEquals("Reference : 91000000${index + 1}1", text(shown[0], R.id.memberNumber))
            assertEquals("User count : 2", text(shown[0], R.id.userCount))
            shown[0].findViewById<View>(R.id.rootLayout).performClick()
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(level.name, intent.component!!.className)
            assertEquals(memberId("91000000${index + 1}1"), intent.getStringExtra("member_id"))
            from = Robolectric.buildActivity(level, intent).setup().get()
            screen = from.window.decorView
        }
        val last = rows(screen.findViewById(R.id.downlineRecycler), 2)
        assertEquals("Name : Level 7 A", text(last[0], R.id.memberName))
        assertEquals("User count : 0", text(last[0], R.id.userCount))
        last[0].findViewById<View>(R.id.rootLayout).performClick()
        // Level 7 A has no members under it, so clicking its row starts nothing.
        assertNull(shadowOf(from).nextStartedActivity)
        // The home (up) item must finish the level activity.
        from.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(from.isFinishing)
    }

    /**
     * The root buys two pins, and the first pays a new member's package with payment type "2".
     * That turns the first row to success and leaves the second pending.
     */
    @Test
    fun pinsShowTheirStateAndANewOneIsBoughtFromTheWallet() {
        val api = ApiService.create()
        api.generatePin("1", "1000").blockingFirst()
        api.generatePin("1", "1000").blockingFirst()
        val used = api.getMemberPin("1").blockingFirst().pinData!![0].pin
        api.memberPayment(register("Ravi Kumar", "9100000001"), used, "2", "1000").blockingFirst()
        val main = signIn()
        drawer(main, R.id.nav_pin)
        val pins = screen(main).requireView()
        val shown = rows(pins.findViewById(R.id.pinRecyclerView), 2)
        assertEquals(used, text(shown[0], R.id.memberName))
        assertEquals("1000", text(shown[0], R.id.memberNumber))
        assertEquals(listOf(false, true), shown.map { visible(it, R.id.pendingText) })
        assertEquals(listOf(true, false), shown.map { visible(it, R.id.successText) })

        // Confirming the dialog buys a third pin, which shows as pending. The wallet is reloaded
        // into prefs afterwards, so the test waits for the stored balance.
        click(pins, R.id.addPin)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val bought = rows(pins.findViewById(R.id.pinRecyclerView), 3)
        assertTrue(visible(bought[2], R.id.pendingText))
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("purchased"))
        waitFor("the reloaded wallet") { com.dortavel.android.utils.Pref.getString(main, "wallet_balance", "") == "2100" }
    }

    /**
     * A freshly joined member has too little in the wallet; the purchase is refused with a toast
     * and no pin is created.
     */
    @Test
    fun aPinIsRefusedWhenTheWalletIsBelowThePackagePrice() {
        join("Ravi Kumar", "9100000001")
        val main = signIn("9100000001", PASSWORD)
        drawer(main, R.id.nav_pin)
        click(screen(main).requireView(), R.id.addPin)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForToast("You don't have sufficient balance in your wallet")
        assertEquals(0, ApiService.create().getMemberPin(memberId("9100000001")).blockingFirst().pinData!!.size)
    }

    @Test
    fun ordersShowEachPurchaseInLocalTimeWithItsState() {
        val zone = TimeZone.getDefault()
        // Setting a zone away from GMT makes the local time differ from the server's, and the
        // finally block restores it so later tests keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            val api = ApiService.create()
            // Two purchases are made, and the rows are expected in that order, with their own
            // texts, status words and colours.
            api.purchaseProduct("1", "1", "2", "2", "500.0").blockingFirst()
            api.purchaseProduct("1", "2", "1", "1", "400.0").blockingFirst()
            val main = signIn()
            drawer(main, R.id.nav_orders)
            val shown = rows(screen(main).requireView().findViewById(R.id.ordersRecycler), 2)
            assertEquals(listOf("Herbal tea", "Face cream"), shown.map { text(it, R.id.productNameText) })
            assertEquals("100 g of green tea leaves", text(shown[0], R.id.productDescriptionText))
            assertEquals(listOf("Rs. 500", "Rs. 400"), shown.map { text(it, R.id.productPriceText) })
            assertEquals(listOf("Qty. 2", "Qty. 1"), shown.map { text(it, R.id.productQtyText) })
            val bought = api.getOrderLists("1").blockingFirst().ordersData!![0].purchase_datetime
            assertEquals(localTime(bought), text(shown[0], R.id.dateText))
            assertEquals(listOf("Success", "Pending"), shown.map { text(it, R.id.statusText) })
            val colors = shown.map { it.findViewById<TextView>(R.id.statusText).currentTextColor }
            assertEquals(listOf(ContextCompat.getColor(main, R.color.colorGreen), ContextCompat.getColor(main, R.color.colorRed)), colors)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
