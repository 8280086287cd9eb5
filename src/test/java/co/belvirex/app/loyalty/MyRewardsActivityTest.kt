/*
 * Drives the rewards screen the way a logged-in customer reaches it, from the account menu,
 * against the stub store. The first test checks the balance card, the ways-to-earn list and its
 * expand action, and the referral text in the share intent. It also checks the info menu item and
 * that a refresh redraws a single balance card. The second test uses another store and marks the
 * account as just created. A setting-up message then hides the content until the main looper's
 * clock passes the delay, after which the tier progress card appears.
 */
package co.belvirex.app.loyalty

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownTexts
import co.belvirex.app.account.startStore
import co.belvirex.app.account.viewWithText
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyRewardsActivityTest {

    /** Taps My Rewards in the account menu and starts the screen with the intent the tap sends. */
    private fun openFromAccountMenu(): MyRewardsActivity {
        val main = openTab(MenuDestination.MY_ACCOUNT.asString)
        var row: View? = null
        // The menu row is drawn asynchronously, so the search is retried until a view with that
        // text exists.
        assertTrue(idleUntil { row = viewWithText(main.window.decorView, "MY REWARDS"); row != null })
        // The matched text view is not itself clickable; walking up its parents reaches the first
        // view with a click listener, which is the row that handles the tap.
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The click only records the intent that would be started; building the activity from that
        // intent makes the test run with the extras the menu actually passes.
        return Robolectric.buildActivity(MyRewardsActivity::class.java, nextStarted(main)).setup().get()
    }

    @Test
    fun showsTheSmileAccountWaysToEarnAndSharesTheReferralLink() {
        startStore()
        logIn()
        val activity = openFromAccountMenu()
        val balance = activity.findViewById<ViewGroup>(R.id.balanceSectionContainer)
        val waysToEarn = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The balance card and the ways-to-earn list load asynchronously; while the list is
        // collapsed it shows 2 entries.
        assertTrue(idleUntil { balance.childCount == 1 && waysToEarn.adapter!!.itemCount == 2 })
        assertEquals(listOf("Your balance: 300 points", "Tier: Bronze"), shownTexts(balance))
        activity.findViewById<View>(R.id.expandActionTextView).performClick()
        // The expand action raises the shown entries from 2 to 4.
        assertEquals(4, waysToEarn.adapter!!.itemCount)

        activity.findViewById<View>(R.id.shareButton).performClick()
        // The share action wraps the text in a chooser intent, so the text sits in the inner
        // intent stored under EXTRA_INTENT.
        assertEquals("Join me at Belvirex and get \$10 off: http://localhost:1337/static/pages/rewards.html?ref=JANE12",
            shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        shadowOf(activity).clickMenuItem(R.id.rewardsInfo)
        assertEquals("http://localhost:1337/static/pages/rewards.html", nextStarted(activity)!!.getStringExtra("url"))

        // Pulling to refresh loads the account again and shows one balance card, not two.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The test first waits for the refresh to start, so the next wait cannot pass before the
        // reload has begun; this first result is not asserted.
        idleUntil { refresh.isRefreshing }
        assertTrue(idleUntil { !refresh.isRefreshing })
        // A reload that appended a card instead of replacing it would leave 2 children here.
        assertEquals(1, balance.childCount)
    }

    @Test
    fun aNewAccountShowsSettingUpUntilTheDelayIsOverThenTheSwellTierProgress() {
        startStore("UrbPlnt002")
        logIn("maya.chen@example.com", "urbanplanet1")
        // A creation time of now makes the account count as just created, which is what shows the
        // setting-up state.
        PreferencesHelper.userAccountCreationTime = System.currentTimeMillis()
        val activity = openFromAccountMenu()
        val settingUp = activity.findViewById<View>(R.id.settingUpTextView)
        assertTrue(settingUp.isShown)
        // While the account is being set up, the swipe layout holding the content is gone, not
        // just hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.swipeRefresh).visibility)

        // Moving the clock 61 seconds runs the delayed main-looper work that ends the setting-up
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val balance = activity.findViewById<ViewGroup>(R.id.balanceSectionContainer)
        assertTrue(idleUntil { balance.childCount == 1 })
        assertTrue(!settingUp.isShown)
        // The progress card shows the tier name, its position as tier 2 of 3, and two figures, 820
        // and a limit of 1,500.
        assertEquals(listOf("Your balance: 640 points", "Insider", "Tier 2 of 3", "820", "of 1,500"), shownTexts(balance))
    }
}
