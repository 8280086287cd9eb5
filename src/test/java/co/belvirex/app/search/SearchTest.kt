/*
 * Tests the search screen opened as the dashboard opens it, its barcode scanner, and how
 * SearchRepository picks its source and adds pages together. The store and its integrations come
 * from TestStore.load, and the chosen source follows them. Because the search screen shares
 * SearchRepository, every screen from openSearch is kept in opened and taken down in the @After
 * step; the repository tests call clearSearch before searching so earlier results are not counted.
 * Rows are read through rowTexts, which lays the list out by hand so that every row exists as a
 * child view.
 */
package co.belvirex.app.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.shownTexts
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.search.modules.search.SearchViewModel
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.AddressableActivities
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera

/**
 * Controllers of the search screens a test opened, emptied after each test.
 */
private val opened = mutableListOf<ActivityController<SearchActivity>>()

/** The search screen as the dashboard's search bar opens it (closed after the test, as it shares the search repository). */
private fun openSearch(): SearchActivity = Robolectric.buildActivity(SearchActivity::class.java, AddressableActivities.SEARCH_ACTIVITY
    .getIntentFor(RuntimeEnvironment.getApplication().packageName).putExtra("hint", "Search Belvirex")).setup().also { opened += it }.get()

/** The bold parts of a highlighted title. */
private fun CharSequence.boldParts() = (this as Spanned).let { s ->
    s.getSpans(0, s.length, StyleSpan::class.java).filter { it.style == Typeface.BOLD }.map { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() }
}

/** The text of view [id] in each row of the list (laid out tall enough for all rows). */
private fun RecyclerView.rowTexts(id: Int? = null): List<CharSequence> {
    // measure(0, 0) leaves both sizes unspecified; the layout of 720 by 4000 pixels gives the list
    // room to bind every row, since only laid-out rows are children.
    measure(0, 0)
    layout(0, 0, 720, 4000)
    // Without id the row itself must be a TextView; with it, the view found in the row must be
    // one, or the cast throws.
    return (0 until childCount).map { getChildAt(it).let { row -> (if (id == null) row else row.findViewById(id)) as TextView }.text }
}

/** The Belvirex store's Algolia application on the stub server (the store ships it switched off). */
private fun bvxAlgolia() = JsonParser.parseString("""{"name":"algolia","enabled":true,"key":"bvx-algolia-search-key",
    "applicationId":"BVXALGOLIA","generalSearchIndexName":"products","popularIndexName":"products_query_suggestions"}""").asJsonObject

/** The search screen (as the dashboard opens it), its barcode scanner, and the rules of the search sources. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @After
    fun idle() {
        // Each screen is paused, stopped and destroyed and the list cleared, so no screen of this
        // test keeps using the shared repository; the final idle runs what that teardown queued.
        opened.onEach { it.pause().stop().destroy() }.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }


    @Test
    fun typedQueryShowsHighlightedResultsAndDetailsLeadToCart() {
        TestStore.load()
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.editText)
        assertEquals("Search Belvirex", field.hint)
        // Typed in capitals: the match ignores case, while the bold part keeps the title's own
        // case, Dress.
        field.setText("DRESS")
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val titles = list.rowTexts(R.id.itemNameTextView)
        // The titles are compared sorted, so their order is not checked.
        assertEquals(listOf("Floral Midi Dress", "Knit Sweater Dress", "Linen Wrap Dress", "Satin Slip Dress"), titles.map { "$it" }.sorted())
        titles.forEach { assertEquals(listOf("Dress"), it.boldParts()) }

        list.getChildAt(0).performClick()
        // Tapping a row starts the product details; when those return RESULT_OK, the search screen
        // goes on to the cart.
        val details = nextStarted(search)!!
        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(search.packageName).component, details.component)
        shadowOf(search).receiveResult(details, Activity.RESULT_OK, Intent())
        assertEquals(AddressableActivities.CART_ACTIVITY.getIntentFor(search.packageName).component, nextStarted(search)!!.component)
    }

    @Test
    fun scrollingToTheEndOfTheResultsLoadsTheNextPage() {
        // Shopify pages of 8, then Searchanise pages of 10, of the store's 12 products (a search with the bar empty).
        for ((searchanise, first) in listOf(null to 8, TestStore.integration("searchanise", "bvx-searchanise-key") to 10)) {
            // listOfNotNull gives no integration in the first round and Searchanise in the second.
            TestStore.load("BvxStore01", *listOfNotNull(searchanise).toTypedArray())
            val search = openSearch()
            // The search key with the bar empty searches all products.
            search.findViewById<EditText>(R.id.editText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = search.findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil { list.adapter?.itemCount == first }
            // The Algolia suggestions index of an earlier test's store stays cached; its terms would fill the screen.
            search.findViewById<View>(R.id.searchRecommendationsView).visibility = View.GONE
            // Scrolls 100 px each round until the list holds all 12, the first page plus the next.
            idleUntil { list.scrollBy(0, 100); list.adapter?.itemCount == 12 }
        }
    }

    @Test
    fun aSearchWithoutResultsSaysSo() {
        TestStore.load()
        val search = openSearch()
        val empty = search.findViewById<View>(R.id.searchEmptyStateView)
        // Nothing searched yet: no empty state.
        shadowOf(Looper.getMainLooper()).idle()
        // Before any search the empty state stays hidden.
        assertEquals(View.GONE, empty.visibility)
        search.findViewById<EditText>(R.id.editText).setText("zzzz")
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(listOf(search.getString(co.belvirex.app.R.string.empty_search_title), search.getString(co.belvirex.app.R.string.empty_search_message)), shownTexts(empty))
    }

    @Test
    fun recommendationsAreTrendingThenPopularAndATapSearchesIt() {
        TestStore.load("BvxStore01", bvxAlgolia())
        val search = openSearch()
        val title = search.findViewById<TextView>(R.id.titleTextView)
        val terms = search.findViewById<RecyclerView>(R.id.recommendationsRecyclerView)
        // The eight most searched queries while the bar is empty, then those holding what is typed.
        idleUntil { terms.rowTexts().size == 8 }
        // While the bar is empty the title says trending and the first term is dress.
        assertEquals(listOf(search.getString(co.belvirex.app.R.string.trending_searches), "dress"), listOf(title.text, terms.rowTexts()[0]))
        val field = search.findViewById<EditText>(R.id.editText)
        field.setText("dre")
        // Typing dre keeps only the terms holding it, and the title switches to popular searches.
        idleUntil { terms.rowTexts().map { "$it" } == listOf("dress", "linen dress", "sweater dress") }
        assertEquals(search.getString(co.belvirex.app.R.string.popular_searches), title.text)

        // Tapping the second term, linen dress, puts it in the field and searches it; the stub
        // store has one match.
        terms.getChildAt(1).performClick()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { "${field.text}" == "linen dress" && list.adapter?.itemCount == 1 }
    }


    @Test
    fun scannedCodeIsSearched() {
        TestStore.load()
        val app = RuntimeEnvironment.getApplication()
        // A camera feature, the permission and one camera with id 0 let the scanner open a camera
        // under the test runner.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val search = openSearch()
        search.findViewById<View>(R.id.barcodeScannerLayout).performClick()
        val scanIntent = nextStarted(search)!!
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scanIntent).setup().get()

        // The preview surface comes up with the size the view was laid out with; the library then starts the camera.
        val barcodeView = scanner.findViewById<DecoratedBarcodeView>(R.id.barcodeView).barcodeView
        // The scanner's preview is a TextureView somewhere inside the barcode view, found by
        // textureView below.
        val preview = barcodeView.textureView()
        idleUntil { preview.width > 0 }
        val texture = SurfaceTexture(false)
        preview.setSurfaceTexture(texture)
        // No surface appears by itself, so one is attached and the listener is told it is
        // available, with the laid-out size.
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, preview.width, preview.height)
        // The camera manager is reached through CameraInstance's private getter, by reflection.
        val manager = CameraInstance::class.java.getDeclaredMethod("getCameraManager")
            .apply { isAccessible = true }.invoke(barcodeView.cameraInstance) as CameraManager
        // Frames can be fed only once the shadow camera is previewing.
        idleUntil { manager.camera?.let { shadowOf(it).isPreviewing } == true }

        // Camera frames (NV21) showing the red ribbed tank's SKU as a Code 128 barcode.
        val size = manager.naturalPreviewSize
        // NV21 holds one luma byte per pixel, then half as many chroma bytes: for 640x480 that is
        // 307,200 plus 153,600. Luma -1 is 0xFF, white; chroma -128 is 0x80, no colour.
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        // The barcode is half the frame wide and a third of it high.
        val bars = MultiFormatWriter().encode("RIBBED-S-RED", BarcodeFormat.CODE_128, size.width / 2, size.height / 3)
        // Each dark module sets luma to 0, black, in rows from a third down and columns from a
        // quarter across, so the code sits in the middle of the frame.
        for (y in 0 until bars.height) for (x in 0 until bars.width) if (bars[x, y]) frame[(size.height / 3 + y) * size.width + size.width / 4 + x] = 0
        // The same frame is fed each round until the scanner decodes it and finishes.
        idleUntil {
            shadowOf(manager.camera).invokePreviewCallback(frame)
            scanner.isFinishing
        }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("RIBBED-S-RED", shadowOf(scanner).resultIntent.getStringExtra("scannedCode"))

        // The scanner's result is handed back to the search screen, which then searches the
        // scanned code.
        shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Ribbed Tank"), list.rowTexts(R.id.itemNameTextView).map { "$it" })
    }

    /**
     * Searches depth first: a view that is neither a TextureView nor a ViewGroup fails the cast,
     * which runCatching turns into null; firstNotNullOf throws when no child holds one.
     */
    private fun View.textureView(): TextureView =
        this as? TextureView ?: (0 until (this as ViewGroup).childCount).firstNotNullOf { getChildAt(it).runCatching { textureView() }.getOrNull() }


    /** Runs one search as the screen does and returns all products the repository holds after it (pages add up). */
    private fun search(term: String): List<Storefront.Product> {
        // Both callbacks write done, so it ends up holding either the result or the error.
        var done: Any? = null
        SearchRepository.searchProducts(term, false, { done = it }, { done = it })
        idleUntil { done != null }
        // One more idle after the callback lets the posted live data value arrive.
        shadowOf(Looper.getMainLooper()).idle()
        (done as? Throwable)?.let { throw it }
        // The live data holds every page loaded for the term so far, not only the last one.
        return SearchRepository.productsLiveData.value!!
    }

    @Test
    fun sourceFollowsTheStoreIntegrationsAndPagesAddUp() {
        TestStore.load()
        // With no search integrations the store searches through Shopify.
        assertSame(ShopifySearchDataSource, SearchRepository.dataSource)
        SearchRepository.clearSearch()
        // An empty query finds all 12 products: Shopify pages of 8, then nothing more; a new term starts over.
        assertEquals(listOf(8, 12, 12), List(3) { search("").size })
        assertEquals(4, search("dress").size)

        TestStore.load("BvxStore01", TestStore.integration("searchanise", "bvx-searchanise-key"))
        assertSame(SearchaniseDataSource, SearchRepository.dataSource)
        SearchRepository.clearSearch()
        assertEquals(listOf(10, 12), List(2) { search("").size })
        assertEquals(listOf("Leather Crossbody Bag"), search("leather bag").map { it.title })

        TestStore.load("BvxStore01", TestStore.integration("searchanise", "bvx-searchanise-key"), bvxAlgolia())
        // With both Searchanise and Algolia present, Algolia is picked.
        assertSame(AlgoliaSearchDataSource, SearchRepository.dataSource)
        SearchRepository.clearSearch()
        // 11 of the 12 products are in stock: Algolia pages of 8.
        assertEquals(listOf(8, 11), List(2) { search("").size })

        TestStore.load("UrbPlnt002")
        // The other store gets its own Algolia source.
        assertSame(UrbanPlanetAlgoliaSearchDataSource, SearchRepository.dataSource)
        assertEquals(listOf("High-Rise Mom Jeans"), search("jeans").map { it.title })

        // A key Searchanise does not know reaches the error callback.
        TestStore.load("BvxStore01", TestStore.integration("searchanise", "wrong-key"))
        // The error callback puts the Throwable in done, which search rethrows.
        assertTrue(runCatching { search("dress") }.isFailure)
    }

    @Test
    fun everyMatchOfTheQueryIsBoldInItsOwnCase() {
        TestStore.load()
        var items: List<ProductSearchItem> = emptyList()
        // The live data is observed forever so it updates without a lifecycle owner; null values
        // are skipped.
        SearchViewModel().apply { productsLiveData.observeForever { if (it != null) items = it } }.onSearchChange("s")
        idleUntil { items.isNotEmpty() }
        // Every s or S must be bold on its own, in the title's case: a title such as Satin Slip
        // Dress gives S, S, s, s, so the two s in Dress must be two bold parts, not one.
        items.map { it.titleWithSearchTermHighlighted }.forEach { title ->
            assertEquals("$title", title.filter { it in "sS" }.map { "$it" }.sorted(), title.boldParts().sorted())
        }
    }
}
