package com.db.mydreem

import androidx.navigation.fragment.NavHostFragment
import com.db.mydreem.onboarding.view.fragments.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun launcherOpensOnTheLoginScreen() {
        val activity = launch()
        val host = activity.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        assertEquals(R.id.login, host.navController.currentDestination!!.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is Login)
        assertEquals(string(R.string.login), text(activity.window.decorView, R.id.loginButton))
    }
}
