/*
 * Robolectric tests of the collection and filter repositories against stores loaded with
 * TestStore, with no screens involved. The helpers turn the repositories' ok/ko callback calls
 * into values through await and getOrThrow, so any error callback fails the test. One case checks
 * that Algolia sort indexes set the order and that paging ends. Another loads one store under
 * three configurations and checks where filter categories and filtered products come from each
 * time. The last sets a parse app id override and reads the colour filter for a French colour
 * name.
 */
package co.belvirex.app.collection

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.repositories.collection.CollectionRepository
import co.belvirex.app.collection.utils.repositories.filter.FilterRepository
import co.belvirex.app.collection.utils.sealedclasses.UrbanPlanetColorFilter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionRulesTest {

    /**
     * The raw id is turned into a collection id before the lookup.
     */
    private fun collection(rawId: String): Storefront.Collection = await<Storefront.Collection> { ok, ko ->
        ShopifyCollectionsDataSource.findCollectionById(RawIdHelper.toCollectionId(rawId), ok, ko)
    }.getOrThrow()

    /**
     * The caller receives the ok and ko callbacks to hand to the repository. Only the product
     * titles are kept, in the order they arrive.
     */
    private fun titles(call: (ok: (List<Storefront.Product>) -> Unit, ko: (Throwable) -> Unit) -> Unit) =
        await(call).getOrThrow().map { it.title }

    /** With Algolia on, sort options are its sort indexes and a collection's products come from the chosen index, paged. */
    @Test
    fun algoliaSortIndexesOrderTheCollectionAndPagingEnds() {
        TestStore.load("UrbPlnt002")
        // init runs after the store is loaded, so the sort options come from that store.
        CollectionRepository.init()
        val options = CollectionRepository.sortOptions
        assertEquals(listOf("Featured", "Price: Low to High", "Price: High to Low"), options.map { it.sortName })
        val womens = collection("310000002")
        // This list is not sorted, so the assert checks the order of the chosen sort option as
        // well as the set of titles.
        assertEquals(listOf("Cropped Baby Tee", "Cropped Puffer Vest", "Graphic Pullover Hoodie", "High-Rise Mom Jeans"),
            titles { ok, ko -> CollectionRepository.fetchCollectionProducts(womens, options[1], null, false, ok, ko) })
        // Paging ends once the four products are in.
        assertFalse(CollectionRepository.canFetchMore)
    }

    /**
     * Maps each category title to its filter titles; a repeated category title would keep only the
     * last one.
     */
    private fun categories(collection: Storefront.Collection) = await<List<FilterCategory>> { ok, ko ->
        FilterRepository.getFilterCategories(collection, ok, ko)
    }.getOrThrow().associate { c -> c.title to c.filters.map { it.title } }

    private fun filtered(collection: Storefront.Collection, category: FilterCategory) =
        titles { ok, ko -> FilterRepository.getCollectionProducts(FilterQuery(collection, listOf(category)), false, ok, ko) }.sorted()

    /** Filter sources in FilterRepository's order: settings tags, then InstantSearch, then the default Algolia source over it. */
    @Test
    fun filterSourcesFollowTheRepositoryOrder() {
        val app = TestStore.load("BvxStore01")
        val dresses = collection("300000002")
        // With the default configuration the Size choices come from the store's settings.
        assertEquals(listOf("S", "M", "L"), categories(dresses)["Size"])
        // Shopify tags: the collection's title tag and the chosen one.
        val black = FilterCategory("Color", listOf(co.belvirex.app.models.settings.Filter("Black", "color-black", null, 1)))
        // Filters the collection by the black colour tag.
        assertEquals(listOf("Satin Slip Dress"), filtered(dresses, black))
        // A second tag widens the choice within the collection only.
        val blackOrSale = black.copy(filters = black.filters + co.belvirex.app.models.settings.Filter("Sale", "sale", null, 1))
        assertEquals(listOf("Floral Midi Dress", "Knit Sweater Dress", "Satin Slip Dress"), filtered(dresses, blackOrSale))
        // Reloading the store with the instant_search integration switches the filter source.
        TestStore.load("BvxStore01", TestStore.integration("instant_search", "bvx-instant-uuid"))
        // This source adds a Price category and more colour values.
        assertEquals(mapOf("Size" to listOf("L", "M", "S", "XS"), "Color" to listOf("Black", "Blue Floral", "Champagne", "Charcoal", "Oatmeal", "Sage", "Sand"),
            "Price" to listOf("100-150", "50-100")), categories(dresses))
        val xs = FilterCategory("Size", listOf(co.belvirex.app.models.settings.Filter("XS", null, "XS", 1)))
        assertEquals(listOf("Linen Wrap Dress", "Satin Slip Dress"), filtered(dresses, xs))
        // Both matches came on one page, so there is nothing more to fetch.
        assertFalse(FilterRepository.canFetchMoreProducts)
        // Enables the algolia entry in the loaded settings' JSON, and setApp makes the
        // configuration use the changed app.
        app.settings!!.integrationsJsons.first { it["name"].asString == "algolia" }.addProperty("enabled", true)
        BelvirexConfiguration.setApp(app)
        val algolia = categories(dresses)
        // associate keeps insertion order, so this checks the category order too.
        assertEquals(listOf("Size", "Color"), algolia.keys.toList())
        assertTrue("Price" !in algolia)
        val algoliaBlack = FilterCategory("Color", listOf(co.belvirex.app.models.settings.Filter("Black", null, "Black", 1)))
        assertEquals(listOf("Satin Slip Dress"), filtered(dresses, algoliaBlack))
    }

    /** The French store's colour filters: each name gives its own colours. */
    @Test
    fun frenchGreenFilterGivesGreenColours() {
        // The override is removed in finally so that later tests read the usual app id.
        ConfigDataSource.overrides[co.belvirex.app.R.string.parse_default_app_id] = "44O8CGFaR5"
        try {
            val green = UrbanPlanetColorFilter.getColorsFromFilterName("vert")
            // The failure message shows the whole list returned.
            assertTrue(green.toString(), "Vert" in green && "Rouge" !in green)
        } finally {
            ConfigDataSource.overrides.remove(co.belvirex.app.R.string.parse_default_app_id)
        }
    }
}
