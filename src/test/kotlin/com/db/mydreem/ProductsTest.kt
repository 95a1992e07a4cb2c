/*
 * Checks buying a product, once through ProductsActivity opened from the main screen's drawer and
 * once through the Products screen inside MainActivity's own graph. The shared helper checks the
 * first product, its picture and the count buttons; the tests then pay from the wallet or through
 * the gateway, whose Checkout here only logs and answers with an error, so a paid answer is
 * simulated by calling onPaymentSuccess. Results are read back as orders and wallet balances from
 * ApiService, and the last test serves an edited data file to check price conversion.
 */
package com.db.mydreem

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.db.mydreem.api.ApiService
import com.db.mydreem.home.view.MainActivity
import com.db.mydreem.products.view.Products
import com.db.mydreem.products.view.ProductsActivity
import com.db.mydreem.stub.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import java.io.File

class ProductsTest : AppTest() {

    private fun openProducts(): ProductsActivity {
        val main = signIn()
        drawer(main, R.id.nav_products)
        // The drawer only records the start of ProductsActivity, so the test builds it from that
        // intent.
        val products = Robolectric.buildActivity(ProductsActivity::class.java, waitForStart(main, ProductsActivity::class.java)).setup().get()
        waitFor("the first product") { text(products.window.decorView, R.id.productNameText) == "Herbal tea" }
        return products
    }

    /** The Products screen of the main graph. */
    private fun openProductsScreen(main: MainActivity): Fragment {
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.nav_products)
        waitFor("the products screen") { screen(main) is Products }
        return screen(main)
    }

    /**
     * The count never drops below 1, and the pay label is price × count as a Double: 1 × 250 gives
     * "Pay 250.0", 3 × 250 gives "Pay 750.0"; the count is left at 3.
     */
    private fun showsTheFirstProductAndCounts(screen: View) {
        waitFor("the first product") { text(screen, R.id.productNameText) == "Herbal tea" }
        assertEquals("Rs. 250", text(screen, R.id.productPriceText))
        assertEquals("100 g of green tea leaves", text(screen, R.id.productDescriptionText))
        waitFor("the product's picture") { screen.findViewById<ImageView>(R.id.productImage).drawable is BitmapDrawable }
        assertEquals("Pay 250.0", text(screen, R.id.payButton))
        click(screen, R.id.decreaseCount)
        assertEquals("1", text(screen, R.id.countText))
        click(screen, R.id.increaseCount)
        click(screen, R.id.increaseCount)
        assertEquals("3", text(screen, R.id.countText))
        assertEquals("Pay 750.0", text(screen, R.id.payButton))
    }

    private fun choose(products: ProductsActivity, choice: Int) {
        click(products.window.decorView, R.id.payButton)
        click(latestDialog().window!!.decorView, choice)
    }

    @Test
    fun productsActivityShowsTheFirstProductAndBuysItFromTheWallet() {
        val products = openProducts()
        showsTheFirstProductAndCounts(products.window.decorView)
        // 3 + 18 = 21 items, 21 × 250 = 5250, more than the root's 5000.
        repeat(18) { click(products.window.decorView, R.id.increaseCount) }
        choose(products, R.id.walletLayout)
        waitForToast("Insufficient amount in your wallet.")
        // 21 − 19 = 2 items, 500 paid at once from the wallet, leaving the 4500 checked below.
        repeat(19) { click(products.window.decorView, R.id.decreaseCount) }
        choose(products, R.id.walletLayout)
        waitForToast("Order placed for Herbal tea")
        assertTrue(products.isFinishing)
        val api = ApiService.create()
        assertEquals("4500", api.getMember("1").blockingFirst().memberData!!.wallet_balance)
        val order = api.getOrderLists("1").blockingFirst().ordersData!!.single()
        assertEquals(listOf("Herbal tea", "2", "500", "1"), listOf(order.product_name, order.product_quantity, order.total_amount, order.status))
    }

    @Test
    fun productsActivityGatewayAnswersUnpaidAndAPaidAnswerRecordsThePurchase() {
        val products = openProducts()
        choose(products, R.id.gatewayLayout)
        waitForToast("Payment of Product Payment failed: no payment gateway is available")
        // A failed payment keeps the screen open, and no order is recorded.
        assertFalse(products.isFinishing)
        assertEquals(0, ApiService.create().getOrderLists("1").blockingFirst().ordersData!!.size)

        // what a paid gateway would answer
        products.onPaymentSuccess("pay_test")
        waitForToast("Order placed for Herbal tea")
        assertTrue(products.isFinishing)
        // A gateway order is recorded as pending, status "0"; a wallet order gets "1".
        assertEquals("0", ApiService.create().getOrderLists("1").blockingFirst().ordersData!!.single().status)
    }

    @Test
    fun productsScreenOfTheMainGraphCountsAndOpensTheGateway() {
        val main = signIn()
        val fragment = openProductsScreen(main)
        showsTheFirstProductAndCounts(fragment.requireView())
        // On this screen Pay goes straight to the gateway, with no wallet choice, and the
        // description is "Package Payment".
        click(fragment.requireView(), R.id.payButton)
        waitForToast("Payment of Package Payment failed: no payment gateway is available")
        assertEquals(0, ApiService.create().getOrderLists("1").blockingFirst().ordersData!!.size)

        // what a paid gateway would answer; the stand-in keeps a gateway order (type "1") pending
        main.onPaymentSuccess("pay_test")
        waitForToast("Order placed for Herbal tea")
        val order = ApiService.create().getOrderLists("1").blockingFirst().ordersData!!.single()
        // The 3 left by the count helper × 250 gives 750.
        assertEquals(listOf("3", "750", "0"), listOf(order.product_quantity, order.total_amount, order.status))
        waitFor("the screen to go back") { screen(main) !is Products }
    }

    @Test
    fun aPriceWithPaiseGoesToTheGatewayInWholePaise() {
        standIn.stop()
        val data = File.createTempFile("data", ".json")
        // Matches the exact JSON text of the price, spacing included; if the data file is written
        // otherwise, nothing is replaced and the wait for "Rs. 33.33" fails.
        data.writeText(ApiStandIn.DEFAULT_DATA.readText().replace("\"product_price\": \"250\"", "\"product_price\": \"33.33\""))
        serve(data)
        val screen = openProductsScreen(signIn()).requireView()
        waitFor("the price") { text(screen, R.id.productPriceText) == "Rs. 33.33" }
        click(screen, R.id.payButton)
        // Checkout logs the amount before it posts the error, so the log can be read without
        // waiting: 33.33 × 100 = 3333 paise.
        assertEquals("Opened for Package Payment of 3333: no payment gateway is available", ShadowLog.getLogsForTag("Checkout").last().msg)
    }
}
