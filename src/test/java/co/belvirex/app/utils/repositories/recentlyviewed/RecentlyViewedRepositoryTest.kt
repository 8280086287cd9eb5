/*
 * Checks that RecentlyViewedRepository records views only for a signed-in customer and lists them
 * newest first, with each product once. It also checks that PreferencesHelper keeps just the last
 * twenty saved entries. shown() awaits the listing and reduces it to product raw ids.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentlyViewedRepositoryTest {

    private fun shown(): List<String> = TestStore.await<List<ProductWithVariantId>> { done ->
        RecentlyViewedRepository.getItems(done) { throw it }
    }.map { RawIdHelper.rawId(it.product) }

    @Test
    fun viewedProductsAreListedNewestFirstOnceEachAndOnlyTheLastTwentyAreKept() {
        TestStore.load()
        PreferencesHelper.recentlyViewedItems = emptyList()
        val (dress, tee, bag) = TestStore.products("7000000001", "7000000005", "7000000011")

        // A guest's views are not kept.
        UserRepository.userToken = null
        RecentlyViewedRepository.saveItem(dress)
        assertTrue(PreferencesHelper.recentlyViewedItems.isEmpty())

        TestStore.logIn()
        listOf(dress, tee, bag, dress).forEach { RecentlyViewedRepository.saveItem(it) }
        // Saving dress, tee, bag, dress lists dress, bag, tee: a repeat moves the product to the
        // front instead of listing it twice.
        assertEquals(listOf("7000000001", "7000000011", "7000000005"), shown())

        repeat(25) { RecentlyViewedRepository.saveItem(tee) }
        // Storage keeps one entry per save, up to twenty, so 25 saves of the tee leave twenty tee
        // entries, which the listing shows once.
        assertEquals(20, PreferencesHelper.recentlyViewedItems.size)
        assertEquals(listOf("7000000005"), shown())
        UserRepository.userToken = null
    }
}
