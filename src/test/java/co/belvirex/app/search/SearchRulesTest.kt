package co.belvirex.app.search

import android.graphics.Typeface
import android.os.Looper
import android.text.style.StyleSpan
import co.belvirex.app.search.modules.search.SearchViewModel
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs one search through the repository and returns all products it holds after it (pages add up). */
    private fun search(term: String): List<Storefront.Product> {
        var done: Any? = null
        SearchRepository.searchProducts(term, false, { done = it }, { done = it })
        idleUntil { done != null }
        if (done is Throwable) throw done as Throwable
        return SearchRepository.productsLiveData.value!!
    }

    @Test
    fun sourceFollowsTheStoreIntegrationsAndPagesAddUp() {
        TestStore.load()
        assertSame(ShopifySearchDataSource, SearchRepository.dataSource)
        SearchRepository.clearSearch()
        // All 12 products are Belvirex's: Shopify pages of 8, then nothing more.
        assertEquals(listOf(8, 12, 12), List(3) { search("belvirex").size })
        assertEquals(4, search("dress").size)

        TestStore.load("BvxStore01", TestStore.integration("searchanise", "bvx-searchanise-key"))
        assertSame(SearchaniseDataSource, SearchRepository.dataSource)
        SearchRepository.clearSearch()
        assertEquals(listOf(10, 12), List(2) { search("belvirex").size })
        assertEquals(listOf("Leather Crossbody Bag"), search("leather bag").map { it.title })

        val algolia = JsonParser.parseString("""{"name":"algolia","enabled":true,"key":"k","applicationId":"A","generalSearchIndexName":"products"}""").asJsonObject
        TestStore.load("BvxStore01", TestStore.integration("searchanise", "bvx-searchanise-key"), algolia)
        assertSame(AlgoliaSearchDataSource, SearchRepository.dataSource)

        // A key Searchanise does not know reaches the error callback.
        TestStore.load("BvxStore01", TestStore.integration("searchanise", "wrong-key"))
        SearchRepository.clearSearch()
        assertTrue(runCatching { search("dress") }.isFailure)
    }

    @Test
    fun everyMatchOfTheQueryIsBoldWithItsOwnCase() {
        TestStore.load()
        val viewModel = SearchViewModel()
        var items: List<ProductSearchItem> = emptyList()
        viewModel.productsLiveData.observeForever { items = it }
        viewModel.onSearchChange("s")
        idleUntil { items.isNotEmpty() }
        items.forEach { item ->
            val title = item.titleWithSearchTermHighlighted
            val bold = title.getSpans(0, title.length, StyleSpan::class.java).filter { it.style == Typeface.BOLD }
            assertEquals(title.toString(), title.count { it == 's' || it == 'S' }, bold.size)
            bold.forEach { assertTrue(title.subSequence(title.getSpanStart(it), title.getSpanEnd(it)).toString() in listOf("s", "S")) }
        }
    }
}
