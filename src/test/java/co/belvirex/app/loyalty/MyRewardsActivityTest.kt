package co.belvirex.app.loyalty

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.openTab
import co.belvirex.app.account.startStore
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyRewardsActivityTest {

    /** The shown texts under [view]. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens My Rewards from the account menu, as the customer does. */
    private fun openFromAccountMenu(): MyRewardsActivity {
        val main = openTab(MenuDestination.MY_ACCOUNT.asString)
        val title = RuntimeEnvironment.getApplication().getString(R.string.my_rewards_all_caps)
        fun find(view: View): View? = if (view is TextView && view.text == title) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var row: View? = null
        assertTrue(idleUntil { row = find(main.window.decorView); row != null })
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val intent = nextStarted(main)!!
        return Robolectric.buildActivity(MyRewardsActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheSmileAccountWaysToEarnAndSharesTheReferralLink() {
        startStore()
        logIn()
        val activity = openFromAccountMenu()
        val balance = activity.findViewById<ViewGroup>(R.id.balanceSectionContainer)
        assertTrue(idleUntil { balance.childCount == 1 && texts(activity.findViewById(R.id.waysToEarnExtraView)).size > 3 })
        assertEquals(listOf("Your balance: 300 points", "Tier: Bronze"), texts(balance))

        val waysToEarn = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, waysToEarn.adapter!!.itemCount)
        activity.findViewById<TextView>(R.id.expandActionTextView).performClick()
        assertEquals(4, waysToEarn.adapter!!.itemCount)

        activity.findViewById<View>(R.id.shareButton).performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Join me at Belvirex and get \$10 off: http://localhost:1337/static/pages/rewards.html?ref=JANE12",
            shared.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(activity).clickMenuItem(R.id.rewardsInfo)
        assertEquals("http://localhost:1337/static/pages/rewards.html", nextStarted(activity)!!.getStringExtra("url"))

        // Pulling to refresh loads the account again and shows one balance card, not two.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { refresh.isRefreshing }
        assertTrue(idleUntil { !refresh.isRefreshing })
        assertEquals(1, balance.childCount)
    }

    @Test
    fun aNewAccountShowsSettingUpUntilTheDelayIsOverThenTheSwellTierProgress() {
        startStore("UrbPlnt002")
        logIn("maya.chen@example.com", "urbanplanet1")
        PreferencesHelper.userAccountCreationTime = System.currentTimeMillis()
        val activity = openFromAccountMenu()
        val settingUp = activity.findViewById<View>(R.id.settingUpTextView)
        assertTrue(settingUp.isShown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.swipeRefresh).visibility)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val balance = activity.findViewById<ViewGroup>(R.id.balanceSectionContainer)
        assertTrue(idleUntil { balance.childCount == 1 })
        assertTrue(!settingUp.isShown)
        assertEquals(listOf("Your balance: 640 points", "Insider", "Tier 2 of 3", "820", "of 1,500"), texts(balance))
        assertTrue(LoyaltyRepository.isEnabled)
    }
}
