package co.belvirex.app.collection

import co.belvirex.app.collection.utils.repositories.collection.CollectionRepository
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionRulesTest {

    private fun collection(rawId: String): Storefront.Collection = await<Storefront.Collection> { ok, ko ->
        ShopifyCollectionsDataSource.findCollectionById(RawIdHelper.toCollectionId(rawId), ok, ko)
    }.getOrThrow()

    private fun titles(call: (ok: (List<Storefront.Product>) -> Unit, ko: (Throwable) -> Unit) -> Unit) =
        await(call).getOrThrow().map { it.title }

    /** With Algolia on, sort options are its sort indexes and a collection's products come from the chosen index, paged. */
    @Test
    fun algoliaSortIndexesOrderTheCollectionAndPagingEnds() {
        TestStore.load("UrbPlnt002")
        CollectionRepository.init()
        val options = CollectionRepository.sortOptions
        assertEquals(listOf("Featured", "Price: Low to High", "Price: High to Low"), options.map { it.sortName })
        val womens = collection("310000002")
        assertEquals(listOf("Cropped Baby Tee", "Cropped Puffer Vest", "Graphic Pullover Hoodie", "High-Rise Mom Jeans"),
            titles { ok, ko -> CollectionRepository.fetchCollectionProducts(womens, options[1], null, false, ok, ko) })
        assertFalse(CollectionRepository.canFetchMore)
    }
}
