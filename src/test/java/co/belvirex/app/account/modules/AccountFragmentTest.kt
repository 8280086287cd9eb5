/*
 * Checks that the account tab shows the login screen to a signed-out user and the account screen
 * after logIn, by looking at the child fragment that AccountFragment hosts.
 */
package co.belvirex.app.account.modules

import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.account.openTab
import co.belvirex.app.account.startStore
import co.belvirex.app.main.main.MainActivity
import co.belvirex.app.main.utils.MenuDestination
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    @Before
    fun setUp() {
        // Every test needs the store configuration loaded before opening a tab.
        startStore()
    }

    /**
     * Null until MainActivity's container holds an AccountFragment with a child in containerView.
     */
    private fun MainActivity.accountChild() = (supportFragmentManager.findFragmentById(R.id.container) as? AccountFragment)
        ?.childFragmentManager?.findFragmentById(R.id.containerView)

    @Test
    fun accountTabShowsLoginWhenLoggedOutAndTheAccountWhenLoggedIn() {
        val loggedOut = openTab(MenuDestination.MY_ACCOUNT.asString)
        // Waits, because the child fragment is added some time after the tab opens.
        assertTrue(idleUntil { loggedOut.accountChild() is UserAuthenticationFragment })

        logIn()
        // A fresh MainActivity after logging in, so the tab is built for the signed-in user.
        val loggedIn = openTab(MenuDestination.MY_ACCOUNT.asString)
        assertTrue(idleUntil { loggedIn.accountChild() is MyAccountFragment })
    }
}
