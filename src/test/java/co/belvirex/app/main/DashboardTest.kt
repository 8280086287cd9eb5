/*
 * Robolectric tests of the dashboard shown by MainActivity, run against StubServer, which setUp
 * starts before it builds and sets up a fresh activity for each test. The helpers build on each
 * other: tab waits until the named multi-block tab's list holds an exact number of blocks, block
 * scrolls one position into view and returns its item view, texts gathers the strings under a
 * view, and nextScreen returns the intent of the next activity the taps started. The tests check
 * the tab titles and block order, the screen and extras each tap opens, the view holder class for
 * each block type, how holders rebind to an empty block, and the progress state of a tab view
 * model given no section name.
 */
package co.belvirex.app.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.main.dashboard.DashboardTabFragment
import co.belvirex.app.main.dashboard.DashboardTabViewModel
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardBannerViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardShoppableInstagramViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.main.dashboard.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.main.main.MainActivity
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.helpers.DashboardBlockType.*
import co.belvirex.stubserver.StubServer
import com.google.android.material.tabs.TabLayout
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * RobolectricTestRunner runs these tests on the JVM against Robolectric's shadows of the Android
 * framework, so no device is needed.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * setUp assigns this before every test, so no test sees an activity left by another.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The server has to be running before buildActivity below, because setup() creates, starts
        // and resumes the activity in that same statement.
        StubServer.start()
        // setup() takes the controller through create, start, post-create, resume and visible, and
        // get() returns the activity instance.
        main = Robolectric.buildActivity(MainActivity::class.java, startFromSplash()).setup().get()
    }

    /** The list of the dashboard tab of [name], once it shows [count] blocks. */
    private fun tab(name: String, count: Int): RecyclerView {
        // This is declared outside the lambda so the list found on the last, successful check can
        // be returned after the wait.
        var list: RecyclerView? = null
        assertTrue(idleUntil {
            // Returning false when no fragment sits in R.id.container yet keeps the wait going
            // instead of throwing.
            val dashboard = main.supportFragmentManager.findFragmentById(R.id.container) ?: return@idleUntil false
            // Tabs are matched on their "multiBlockName" argument, and this is null until the
            // fragment and its view exist.
            list = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>()
                .firstOrNull { it.arguments?.getString("multiBlockName") == name }?.view?.findViewById(R.id.recyclerView)
            // The count must match exactly, so with count 5 a list holding 4 or 6 blocks, or one
            // with no adapter (null == 5), keeps the wait going.
            list?.adapter?.itemCount == count
        })
        // This is reached only after the assertion passes, and the check that passed had just set
        // list to a non-null value.
        return list!!
    }

    /**
     * Each position's view type is mapped back through DashboardBlockType.fromInt, which gives the
     * order of block kinds as the adapter reports it.
     */
    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { DashboardBlockType.fromInt(adapter!!.getItemViewType(it)) }

    /** The block at [position], scrolled into view. */
    private fun RecyclerView.block(position: Int): View {
        // The scroll comes first because findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        scrollToPosition(position)
        var view: View? = null
        // also captures the view in the same expression that tests it for null.
        assertTrue(idleUntil { findViewHolderForAdapterPosition(position)?.itemView?.also { view = it } != null })
        return view!!
    }

    /**
     * Depth-first, in child order: each TextView, including subclasses such as Button, adds its
     * text; ViewGroups recurse; all other views add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts().asSequence() }.toList()
        else -> emptyList()
    }

    private fun nextScreen(): Intent {
        var next: Intent? = null
        // Robolectric's nextStartedActivity takes the intent off its record of started activities,
        // so calls after successive taps return successive launches.
        assertTrue(idleUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    @Test
    fun dashboardShowsATabPerMultiBlockAndTheBlocksOfTheFirst() {
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The titles are compared in tab order.
        assertEquals(listOf("Women", "Men"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The recently viewed block is dropped while nothing was viewed.
        val women = tab("Women", 5)
        // The positions used below follow this order: 2 is the carousel, 3 the grid and 4 the
        // countdown.
        assertEquals(listOf(SEARCH_BAR, BANNER, COLLECTIONS_CAROUSEL, FEATURED_PRODUCTS_GRID, COUNTDOWN_TIMER), women.types())
        // The carousel's inner list is looked up by the same R.id.recyclerView id, but inside the
        // block's view only.
        val carousel = women.block(2).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, carousel.adapter!!.itemCount)
        val grid = women.block(3).texts()
        // containsAll ignores order and any extra texts, and grid.toString() prints everything
        // found if the check fails.
        assertTrue(grid.toString(), grid.containsAll(listOf("Dresses", "Linen Wrap Dress", "Floral Midi Dress")))
        assertTrue(women.block(4).texts().contains("Summer Sale ends in"))

        // Men holds two BANNER blocks, at 0 and 3, and the next test taps both.
        assertEquals(listOf(BANNER, MULTI_COLLECTIONS_CIRCLES, SINGLE_COLLECTION_CARD, BANNER, SHOPPABLE_INSTAGRAM), tab("Men", 5).types())
    }

    @Test
    fun eachBlockTapOpensWhatItsActionNames() {
        val women = tab("Women", 5)
        // The click goes to the search bar inside the block, not to the block's item view.
        women.block(0).findViewById<View>(R.id.searchBar).performClick()
        val search = nextScreen()
        // Activities are compared by class name string, so this test needs no import of them.
        assertEquals("co.belvirex.app.search.modules.search.SearchActivity", search.component!!.className)
        assertEquals("Search dresses, tops, shoes", search.getStringExtra("hint"))

        women.block(1).performClick()
        val collection = nextScreen()
        assertEquals("co.belvirex.app.collection.modules.collection.CollectionActivity", collection.component!!.className)
        // The whole collection when it can be passed, else its id and title.
        val passed = collection.getSerializableExtra("collection") as Storefront.Collection?
        assertEquals("Dresses", passed?.title ?: collection.getStringExtra("title"))

        val men = tab("Men", 5)
        men.block(0).performClick()
        val page = nextScreen()
        assertEquals("co.belvirex.app.webview.WebViewActivity", page.component!!.className)
        assertEquals("http://localhost:1337/static/pages/men.html", page.getStringExtra("url"))

        // Position 3 is Men's second banner, and its action opens a product rather than a page.
        men.block(3).performClick()
        val product = nextScreen()
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity", product.component!!.className)
        // The cast is non-null, so a missing "product" extra fails here with an exception rather
        // than an assertion.
        assertEquals("Oversized Denim Jacket", (product.getSerializableExtra("product") as Storefront.Product).title)

        // The shoppable Instagram block shows the store's posts, then "view all" opens every post.
        val instagram = men.block(4)
        // The posts list is filled after the block is shown, so the test waits until it holds
        // exactly 3 posts.
        assertTrue(idleUntil { instagram.findViewById<RecyclerView>(R.id.fourSixtyRecyclerView).adapter!!.itemCount == 3 })
        instagram.findViewById<View>(R.id.viewAll).performClick()
        assertEquals("co.belvirex.app.foursixty.modules.FourSixtyActivity", nextScreen().component!!.className)
    }

    @Test
    fun everyBlockTypeGetsItsOwnViewAndUnknownTypesAPlaceholder() {
        val list = tab("Women", 5)
        // createViewHolder is called directly with each type's value, so every type is checked
        // even though the Women tab shows only five of them.
        val holders = mapOf(
            VIDEO to DashboardVideoViewHolder::class, BANNER to DashboardBannerViewHolder::class,
            FEATURED_PRODUCTS_GRID to DashboardFeaturedProductsGridViewHolder::class,
            COLLECTIONS_CAROUSEL to DashboardCollectionsCarouselViewHolder::class,
            MULTI_COLLECTIONS_CIRCLES to DashboardMultiCollectionsCirclesViewHolder::class,
            SEARCH_BAR to DashboardSearchBarViewHolder::class,
            SINGLE_COLLECTION_CARD to DashboardSingleCollectionCardViewHolder::class,
            SINGLE_COLLECTION_CAROUSEL to DashboardSingleCollectionCarouselViewHolder::class,
            SHOPPABLE_INSTAGRAM to DashboardShoppableInstagramViewHolder::class,
            RECENTLY_VIEWED to DashboardRecentlyViewedViewHolder::class,
            COUNTDOWN_TIMER to DashboardCountdownViewHolder::class,
            NOT_IMPLEMENTED to DashboardNotImplementedViewHolder::class
        )
        for ((type, holder) in holders) {
            // The exact runtime class is compared, so a subclass of the expected holder would
            // fail, and type.name labels the failure.
            assertEquals(type.name, holder, list.adapter!!.createViewHolder(list, type.value)::class)
        }

        // A holder bound again to a block whose collections did not load keeps nothing of the one before.
        val dresses = (list.getChildViewHolder(list.block(3)) as BlockViewHolder).block!!
        for (type in listOf(FEATURED_PRODUCTS_GRID, SINGLE_COLLECTION_CAROUSEL)) {
            val holder = list.adapter!!.createViewHolder(list, type.value) as BlockViewHolder
            // Assigning block is what binds the holder, as the assertion on its title shows.
            holder.block = dresses
            assertEquals("Dresses", holder.itemView.findViewById<TextView>(R.id.collectionTitle).text.toString())
            // An empty SettingsBlock must clear the earlier title to "" and leave the inner list
            // with no items; a null adapter counts as 0.
            holder.block = SettingsBlock()
            assertEquals(type.name, "", holder.itemView.findViewById<TextView>(R.id.collectionTitle).text.toString())
            assertEquals(type.name, 0, holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0)
        }
    }

    @Test
    fun aTabWithoutASectionNameShowsNoEndlessProgress() {
        // The view model is built directly, outside any fragment, and init is given null.
        val viewModel = DashboardTabViewModel()
        viewModel.init(null)
        // Idling the main looper runs the tasks that init posted before the value is read.
        shadowOf(Looper.getMainLooper()).idle()
        // assertNotEquals(true, …) passes for false and for null, where progress was never set.
        assertNotEquals(true, viewModel.progressLiveData.value)
    }
}
