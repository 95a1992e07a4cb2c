/*
 * Checks that a fresh launch of the launcher activity lands on the Login fragment, with the login
 * button showing the app's log-in string.
 */
package com.db.mydreem

import com.db.mydreem.onboarding.view.fragments.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun launcherOpensOnTheLoginScreen() {
        val activity = launch()
        val host = navHost(activity)
        assertEquals(R.id.login, host.navController.currentDestination!!.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is Login)
        assertEquals(string(R.string.login), text(activity.window.decorView, R.id.loginButton))
    }
}
