/*
 * Robolectric tests of the Shopify data sources against the store `StubServer` serves, loaded
 * afresh before each test through the splash screen. Products are fetched by handle and by a list
 * of ids, and collections by handle and by raw id. Collection products are fetched sorted and page
 * by page. Each call is wrapped in `await`, so a failure surfaces through `getOrThrow` as the
 * thrown exception.
 */
package co.belvirex.app.utils.dataSources.shopify

import co.belvirex.app.collection.models.sort.ShopifySortOption
import co.belvirex.app.collection.utils.datasources.sort.ShopifySortDataSource
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ShopifyDataSourcesTest {

    @Before
    fun setUp() = StoreTestSupport.loadStore()

    @Test
    fun productsComeByHandleAndByIdsInTheOrderAsked() {
        val dress = StoreTestSupport.product("floral-midi-dress")
        assertEquals("Floral Midi Dress", dress.title)
        assertEquals(BigDecimal("120.00"), dress.price)
        assertEquals(listOf("S / Blue Floral", "M / Blue Floral", "L / Blue Floral"), dress.variantsObjects!!.map { it.title })
        // An unknown handle is a successful answer of null, not a failure.
        assertNull(await<Storefront.Product?> { ok, ko -> ShopifyProductsDataSource.findProductByHandle("no-such-thing", ok, ko) }.getOrThrow())

        // The ids the app builds from raw ids; one names no product and is left out.
        val ids = listOf("7000000005", "7999999999", "7000000001").map { RawIdHelper.toProductId(it) }
        val found = await<List<Storefront.Product>> { ok, ko -> ShopifyProductsDataSource.findProductsById(ids, ok, ko) }.getOrThrow()
        assertEquals(listOf("classic-cotton-tee", "linen-wrap-dress"), found.map { it.handle })
    }

    @Test
    fun collectionProductsComeSortedAndPaged() {
        val dresses = await<Storefront.Collection> { ok, ko -> ShopifyCollectionsDataSource.findCollectionByHandle("dresses", ok, ko) }.getOrThrow()
        assertEquals("Dresses", dresses.title)

        // Price, highest first, as the collection screen's sort option asks for it.
        val byPriceDown = ShopifySortOption("Price: high to low", Storefront.ProductCollectionSortKeys.PRICE, true)
        val first = await<List<Storefront.Product>> { ok, ko -> ShopifySortDataSource.fetchSortedProducts(dresses, false, byPriceDown, ok, ko) }.getOrThrow()
        assertEquals(listOf("floral-midi-dress", "knit-sweater-dress", "linen-wrap-dress", "satin-slip-dress"), first.map { it.handle })
        // After the first page the data source still reports more to fetch; this flag lives in the
        // shared object, so calls must follow in this order.
        assertTrue(ShopifySortDataSource.canFetchMoreProducts)
        // Passing `true` asks for the next page: it is empty, and the flag then turns false.
        val next = await<List<Storefront.Product>> { ok, ko -> ShopifySortDataSource.fetchSortedProducts(dresses, true, byPriceDown, ok, ko) }.getOrThrow()
        assertTrue(next.isEmpty())
        assertFalse(ShopifySortDataSource.canFetchMoreProducts)

        // Collections by raw id in the order given, each with its products; an unknown id is left out.
        val collections = await<List<Storefront.Collection>> { ok, ko ->
            ShopifyCollectionsDataSource.getCollectionsWithProducts(listOf(300000004L, 399999999L, 300000003L), ok, ko)
        }.getOrThrow()
        // Ids 4, unknown, 3 come back as the two known collections, in the order asked.
        assertEquals(listOf("sale", "tops"), collections.map { it.handle })
        assertEquals(4, collections[0].productsItems.size)
    }
}
