/*
 * Drives the splash screen against the stub server. Each test starts it, polls until it either
 * opens a screen or shows a toast, and checks where it went and what it carried. Overrides written
 * into ConfigDataSource steer it to the preview and failure paths. They are cleared after every
 * test.
 */
package co.belvirex.app.modules.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.nextStarted
import co.belvirex.app.main.main.MainActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import co.belvirex.app.productdetails.R as PR

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
    }

    @After
    fun tearDown() {
        // Without this, a production or app-id override set by one test would stay in effect for
        // the tests that follow.
        ConfigDataSource.overrides.clear()
    }

    /** Starts the splash screen and waits for the screen it opens (null when it shows a toast instead). */
    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)): Intent? {
        val activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        repeat(150) {
            // idle() runs only the tasks already due on the main looper; the real sleep below
            // gives background work time to post its results.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            // A toast with no started screen is the failure path, so null is returned at once
            // instead of waiting out the loop.
            if (ShadowToast.getLatestToast() != null) return null
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun applicationStartsThenTheStoreLoadsAndTheMainScreenOpens() {
        assertTrue(RuntimeEnvironment.getApplication() is BelvirexBaseApplication)
        val next = start()!!
        assertEquals(AppComponents.MAIN, next.component!!.className)
        // With no override, the default store id is used, and loading that store fills both the
        // app record and its processed blocks.
        assertEquals("BvxStore01", BelvirexConfiguration.getApp()!!.objectId)
        assertTrue(BelvirexConfiguration.processedMultiBlocks!!.isNotEmpty())
    }

    @Test
    fun productLinkIsCarriedToTheMainScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://belvirex-demo.myshopify.com/products/linen-shirt?variant=42"))
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        // The path's last segment becomes product_handle, and the variant query parameter becomes
        // variant_id.
        val next = start(link)!!
        assertEquals("linen-shirt", next.getStringExtra("product_handle"))
        assertEquals("42", next.getStringExtra("variant_id"))
    }

    @Test
    fun pushPayloadOpensItsProductFromTheMainScreen() {
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("product_id", "7000000006")
        val main = Robolectric.buildActivity(MainActivity::class.java, start(push)!!).setup()
        // The main screen forwards the push's product_id to the product screen as the next
        // activity it starts.
        val pdp = Robolectric.buildActivity(ProductDetailsActivity::class.java, nextStarted(main.get())).setup().get()
        assertTrue(idleUntil { pdp.findViewById<TextView>(PR.id.itemName).text.endsWith("Silk Button Blouse") })
        // Turned, the main screen is made again without opening the product a second time.
        assertNull(shadowOf(main.recreate().get()).nextStartedActivity)
    }

    @Test
    fun firstLaunchOfAStoreWithOnboardingOpensOnboarding() {
        // The store id is set before each start. The first launch of this store shows onboarding
        // and the second goes straight to the main screen, so onboarding appears only once.
        PreferencesHelper.appId = "UrbPlnt002"
        assertEquals(AppComponents.ONBOARDING, start()!!.component!!.className)
        PreferencesHelper.appId = "UrbPlnt002"
        assertEquals(AppComponents.MAIN, start()!!.component!!.className)
    }

    @Test
    fun previewBuildOpensTheAdminScreen() {
        // Marking the build as not production sends the splash to the admin screen instead of the
        // main screen.
        ConfigDataSource.overrides[R.string.parse_is_production] = "false"
        assertEquals(AppComponents.ADMIN, start()!!.component!!.className)
    }

    @Test
    fun unknownStoreShowsTheNoInternetToastAfterTheRetries() {
        ConfigDataSource.overrides[R.string.parse_default_app_id] = "NoSuchApp"
        // An app id with no store behind it never opens a screen, so start returns null when the
        // toast appears.
        assertNull(start())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Class names kept as strings and compared with the component names of the started intents.
     */
    private object AppComponents {
        const val MAIN = "co.belvirex.app.main.main.MainActivity"
        const val ONBOARDING = "co.belvirex.app.onboarding.OnboardingActivity"
        const val ADMIN = "co.belvirex.app.admin.onboarding.AdminOnboardingActivity"
    }
}
