package co.belvirex.app.account.utils.smartlock

import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.account.openTab
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartLockActivityTest {

    @Test
    fun aLoginSavesTheCredentialAndTheAccountTabSignsInWithItAfterALogout() {
        StoreTestSupport.loadStore()
        // With no credential saved in this run the account tab stays logged out.
        openTab(MenuDestination.MY_ACCOUNT.asString)
        assertFalse(idleUntil { UserRepository.isUserLoggedIn() })

        val intent = AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        val login = Robolectric.buildActivity(UserAuthenticationActivity::class.java, intent).setup().get()
        login.viewModel.onLoginClicked("jane.doe@example.com", "password123")
        assertTrue(idleUntil { login.isFinishing })

        PreferencesHelper.logout()
        assertFalse(UserRepository.isUserLoggedIn())
        openTab(MenuDestination.MY_ACCOUNT.asString)
        assertTrue(idleUntil { UserRepository.isUserLoggedIn() })
        PreferencesHelper.logout()
    }
}
