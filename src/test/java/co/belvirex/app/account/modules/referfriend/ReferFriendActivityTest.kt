/*
 * Checks that the refer-a-friend screen, opened for a signed-in shopper, ends up showing the
 * Talkable offer fragment. The store is started and a user is logged in before the activity is
 * built.
 */
package co.belvirex.app.account.modules.referfriend

import android.content.Intent
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.startStore
import com.talkable.sdk.TalkableOfferFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReferFriendActivityTest {

    @Test
    fun loadsTheTalkableOfferAndShowsIt() {
        startStore()
        logIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReferFriendActivity::class.java)
        val activity = Robolectric.buildActivity(ReferFriendActivity::class.java, intent).setup().get()
        // The fragment may arrive after setup returns, so the test idles until the container holds
        // it and asserts on idleUntil's Boolean result.
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentById(co.belvirex.app.R.id.container) is TalkableOfferFragment })
    }
}
