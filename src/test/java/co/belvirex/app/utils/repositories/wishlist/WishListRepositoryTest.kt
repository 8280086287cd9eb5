/*
 * Checks WishListRepository against two integrations chosen by the loaded store's configuration: a
 * wish list kept on the device in PreferencesHelper, and one kept on a remote service for a
 * signed-in customer. The repository is a singleton, so startWithStore loads the store with the
 * given integration entries and then drops its data and cached variant ids. Adds and removals are
 * awaited through listener or onError into one value, which the test reads either as a WishList or
 * as the error.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.models.WishList
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WishListRepositoryTest {

    /** Loads the store and drops the wish list kept for the one loaded before. */
    private fun startWithStore(appId: String, vararg extra: com.google.gson.JsonObject) {
        // Extra JSON objects are handed to TestStore.load as integration entries.
        TestStore.load(appId, *extra)
        WishListRepository.clearData()
        WishListRepository.cachedWishlistVariantsRawIds.clear()
    }

    /**
     * Returns the WishList on success and the error on failure, so a test can assert either.
     */
    private fun add(customerId: String?, variantIndex: Int, product: com.shopify.buy3.Storefront.Product): Any? =
        TestStore.await { done ->
            WishListRepository.addItemToWishList(customerId, RawIdHelper.rawId(product.variantsObjects!![variantIndex]), product,
                listener = { done(it) }, onError = { done(it) })
        }

    private fun removeProduct(product: com.shopify.buy3.Storefront.Product): Any? = TestStore.await { done ->
        WishListRepository.removeProductFromWishList(product, listener = { done(it) }, onError = { done(it) })
    }

    private fun Any?.variantIds() = (this as WishList).items.map { it.variantId }

    @Test
    fun localWishListAddsNewestFirstAndRemovesAProductsVariants() {
        // The simplistic integration is present but disabled, so the local list is the one in use.
        startWithStore("BvxStore01", TestStore.integration("local_wishlist_v2"),
            TestStore.integration("simplistic").apply { addProperty("enabled", false) })
        PreferencesHelper.localWishlist = WishList()
        val (dress, tee) = TestStore.products("7000000001", "7000000005")
        val dressVariant = RawIdHelper.rawId(dress.variantsObjects!![2])
        val teeVariant = RawIdHelper.rawId(tee.variantsObjects!![0])

        add(null, 2, dress)
        // The returned list is newest first, tee before dress.
        assertEquals(listOf(teeVariant, dressVariant), add(null, 0, tee).variantIds())
        // The cached ids stay in the order they were added, the reverse of the list.
        assertEquals(listOf(dressVariant, teeVariant), WishListRepository.cachedWishlistVariantsRawIds)
        // checkInList takes the product's raw id, not a variant's, and finds the dress through its
        // variant.
        assertTrue(TestStore.await<Boolean> { WishListRepository.checkInList(RawIdHelper.rawId(dress), it) })

        // Removing a product drops every variant of it, from the list and from storage.
        assertEquals(listOf(teeVariant), removeProduct(dress).variantIds())
        assertEquals(listOf(teeVariant), PreferencesHelper.localWishlist.items.map { it.variantId })
        // A product with no variant in the list sends nothing and says so.
        assertTrue(removeProduct(dress) is NoVariantsToRemoveFromWishlistException)
    }

    @Test
    fun simplisticWishListKeepsTheCustomersListOnTheService() {
        startWithStore("BvxStore01", TestStore.integration("simplistic", "simplistic-demo-key"))
        PreferencesHelper.ctkHash = null
        val customerId = RawIdHelper.rawId(TestStore.logIn())
        val (dress, blouse) = TestStore.products("7000000002", "7000000006")
        val dressVariant = RawIdHelper.rawId(dress.variantsObjects!![1])
        val blouseVariant = RawIdHelper.rawId(blouse.variantsObjects!![0])

        add(customerId, 1, dress)
        // The service returns the list newest first, as the local one does.
        assertEquals(listOf(blouseVariant, dressVariant), add(customerId, 0, blouse).variantIds())

        // A new session reads the list back from the service.
        WishListRepository.clearData()
        // After clearData the ids can only come from the service, and they arrive in the same
        // order.
        assertEquals(listOf(blouseVariant, dressVariant), TestStore.await<List<String>> { done ->
            WishListRepository.getWishListVariantsIds(done) { throw it }
        })
        // Refills the cache that clearData emptied, so the cache check below starts from the
        // service's ids.
        WishListRepository.refreshCachedWishlistVariantsIds({}, { throw it })

        assertEquals(listOf(blouseVariant), removeProduct(dress).variantIds())
        // The dress's id leaves the cache along with the list entry.
        assertEquals(listOf(blouseVariant), WishListRepository.cachedWishlistVariantsRawIds)

        // Without a customer the add fails and the cached id is taken back.
        assertTrue(add(null, 2, dress) is Throwable)
        assertEquals(listOf(blouseVariant), WishListRepository.cachedWishlistVariantsRawIds)
        // Signs the customer out so later tests start as a guest.
        UserRepository.userToken = null
    }
}
