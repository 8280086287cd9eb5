/*
 * Checks which analytics services receive add-to-cart events, and with what payload, for stores
 * loaded through the splash screen. Each store is loaded by setting the app id and running the
 * splash until it starts its next screen. Products are then fetched and added to the cart. The
 * stub server's AnalyticsRoutes collects what each service received and is cleared before every
 * test. The polling helper await() idles the main looper between checks, because the network
 * callbacks and the sends complete asynchronously.
 */
package co.belvirex.app.analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.stubserver.AnalyticsRoutes
import co.belvirex.stubserver.StubServer
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    /** The services UrbPlnt002's App record enables (the tracker through its feature flag). */
    private val clientServices = listOf("klaviyo", "heap", "airship", "sailthru")

    @Before
    fun setUp() {
        StubServer.start()
        // Events recorded by earlier tests would otherwise count toward this test's totals.
        AnalyticsRoutes.clear()
    }

    /** Loads the store through the splash screen, as the app does, until it opens its next screen. */
    private fun loadStore(appId: String, intent: Intent = Intent()) {
        // The app id must be set before the splash starts, because that is the store the splash
        // loads.
        PreferencesHelper.appId = appId
        // Reuses the caller's intent, such as a deep-link ACTION_VIEW, and only redirects it to
        // the splash. This is what makes the tracker report source "deep_link" in the first test.
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        await("store $appId loaded") { shadowOf(activity).nextStartedActivity != null }
    }

    private fun product(rawId: String): Storefront.Product {
        var product: Storefront.Product? = null
        // The error callback rethrows, so a failed lookup fails the test instead of leaving await
        // to time out.
        ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId(rawId), { product = it }, { throw it })
        await("product $rawId") { product != null }
        return product!!
    }

    private fun addToCart(product: Storefront.Product) =
        CartRepository.addProduct(CartItem(product, product.variantsObjects!!.first()), {}, { throw it })

    private fun await(what: String, condition: () -> Boolean) {
        // Up to 150 rounds of idle, check and a 100 ms sleep: roughly 15 seconds before the
        // AssertionError is thrown.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /**
     * Uses "at least", so extra events still end the wait; the exact counts are asserted
     * afterwards.
     */
    private fun receivedAll(service: String, count: Int) = AnalyticsRoutes.received(service).size >= count

    @Test
    fun addingToCartReachesEachEnabledServiceWithTheProductsProperties() {
        loadStore("UrbPlnt002", Intent(Intent.ACTION_VIEW, Uri.parse("https://urbanplanet.myshopify.com/collections/denim")))
        val tee = product("7100000003")
        addToCart(tee)
        addToCart(tee)
        // Each client service must log both adds, while the tracker needs only one.
        await("events at every service") { clientServices.all { receivedAll(it, 2) } && receivedAll("tracker", 1) }

        // The raw id of the variant that was added, compared below with the tracker's variant_id.
        val variantId = RawIdHelper.rawId(tee.variantsObjects!!.first())
        clientServices.forEach { service ->
            val events = AnalyticsRoutes.received(service)
            // A second add of the same line is an ADDED_TO_CART again for the integration clients.
            assertEquals(service, listOf("Added to Cart", "Added to Cart"), events.map { it.event })
            val properties = events.first().properties!!
            assertEquals(service, "7100000003", properties.get("ItemId").asString)
            assertEquals(service, "Cropped Baby Tee", properties.get("Title").asString)
            assertTrue(service, properties.get("Price").asString.contains("12"))
            assertTrue(service, properties.get("Url").asString.endsWith("/products/baby-tee"))
        }
        // Each service's request body carries the identifier configured for it in the store's App
        // record.
        assertEquals("UrbKlaviyoPub", AnalyticsRoutes.received("klaviyo").first().body.get("token").asString)
        assertEquals("2084764307", AnalyticsRoutes.received("heap").first().body.get("app_id").asString)
        assertEquals("UrbPlnt002", AnalyticsRoutes.received("airship").first().body.get("app_key").asString)
        assertEquals("UrbPlnt002", AnalyticsRoutes.received("sailthru").first().body.get("app_id").asString)

        // The tracker takes only the first add, with the variant, the store and how the app was opened.
        val tracked = AnalyticsRoutes.received("tracker").single()
        assertEquals("added_to_cart", tracked.event)
        assertEquals("UrbPlnt002", tracked.body.get("app_id").asString)
        assertEquals("deep_link", tracked.body.get("source").asString)
        assertEquals("7100000003", tracked.properties!!.get("product_id").asString)
        assertEquals(variantId, tracked.properties!!.get("variant_id").asString)
        // Compared as a double with a 0.001 tolerance, so 12 and 12.0 both pass.
        assertEquals(12.0, tracked.properties!!.get("variant_price").asDouble, 0.001)
    }

    @Test
    fun aStoreWithoutAnalyticsSendsNothingAndTheNextStoreOnlyItsOwnEvents() {
        // The first store's add gives its events a chance to arrive ahead of the second store's,
        // if any are sent at all.
        loadStore("BvxStore01")
        addToCart(product("7000000001"))
        loadStore("UrbPlnt002")
        addToCart(product("7100000006"))
        // Each service sends in order, so BvxStore01's add would have arrived before UrbPlnt002's.
        await("UrbPlnt002's events") { (clientServices + "tracker").all { receivedAll(it, 1) } }

        (clientServices + "tracker").forEach { service ->
            val ids = AnalyticsRoutes.received(service).map { it.properties!!.let { p -> (p.get("ItemId") ?: p.get("product_id")).asString } }
            // Each service must hold exactly one event, for UrbPlnt002's product, so BvxStore01
            // sent nothing and nothing was sent twice.
            assertEquals(service, listOf("7100000006"), ids)
        }
    }
}
