/*
 * Robolectric tests of the browse, sub-item and collection screens, driven through the account
 * package's helpers for starting the store, idling and reading dialogs. Each screen is built
 * directly, or from the intent its caller put on the started queue, which is how navigation is
 * followed. Collection screens are built by collection(), which waits until the grid has products
 * or an error dialog shows. Grid rows are read and tapped through their view holders, so they must
 * already be bound. The main looper is idled after each case.
 */
package co.belvirex.app.collection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.shownTexts
import co.belvirex.app.account.startStore
import co.belvirex.app.account.viewWithText
import co.belvirex.app.collection.modules.collection.CollectionActivity
import co.belvirex.app.collectionlist.CollectionListActivity
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.utils.enums.CollectionResultAction
import co.belvirex.app.utils.helpers.RawIdHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import co.belvirex.app.collection.R as CR
import co.belvirex.app.collectionlist.R as LR

@RunWith(RobolectricTestRunner::class)
class CollectionScreensTest {

    /**
     * Runs whatever is still queued on the main looper before the next case.
     */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws if the row at that position has no view holder yet.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * check turns a wait that times out, where idleUntil returns false, into a test failure naming
     * no row.
     */
    private fun <T : Activity> RecyclerView.waitRows(activity: T, rows: Int): T = activity.also { check(idleUntil { (adapter?.itemCount ?: 0) >= rows }) }

    private fun collection(extras: Intent.() -> Unit): CollectionActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CollectionActivity::class.java, Intent(app, CollectionActivity::class.java).apply(extras)).setup().get()
        // An error dialog also ends the wait, so an unknown collection returns without products.
        idleUntil { (grid(activity).adapter?.itemCount ?: 0) > 0 || latestDialogTexts().isNotEmpty() }
        return activity
    }

    private fun grid(activity: Activity) = activity.findViewById<RecyclerView>(CR.id.recyclerView)

    /**
     * Every row must be bound, otherwise findViewHolderForAdapterPosition returns null and !!
     * throws.
     */
    private fun names(activity: Activity) = (0 until grid(activity).adapter!!.itemCount).map {
        grid(activity).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(co.belvirex.app.R.id.itemName).text.toString()
    }

    /** Browse: rows per navigation item; an item with sub-items opens them, a sub-item opens its collection. */
    @Test
    fun browseOpensSubItemsThenTheCollection() {
        startStore()
        val list = Robolectric.buildActivity(CollectionListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(LR.id.recyclerView)
        // Row 2 leads straight to a collection.
        rows.waitRows(list, 4).also { rows.tap(2) }
        val men = nextStarted(list)!!
        assertEquals(CollectionActivity::class.java.name, men.component?.className)
        assertEquals("Men", men.getStringExtra("title"))
        // The screen shows the title upper-cased, while the intent carries it as given.
        assertEquals("MEN", collection { putExtras(men) }.title)
        // Row 1 has sub-items, so it opens the sub-item screen instead.
        rows.tap(1)
        val sub = Robolectric.buildActivity(SubItemsActivity::class.java, nextStarted(list)).setup().get()
        val subRows = sub.findViewById<RecyclerView>(LR.id.recyclerView)
        subRows.waitRows(sub, 3).also { subRows.tap(2) }
        val tops = collection { putExtras(nextStarted(sub)!!) }
        // Sorted, so only the products of the sub-item's collection are compared.
        assertEquals(listOf("Classic Cotton Tee", "Ribbed Tank", "Silk Button Blouse"), names(tops).sorted())
    }

    /** Collection by id, Shopify id or handle; sort; guest favourite; details for result; unknown handle. */
    @Test
    fun collectionFoundEachWaySortsAndAnswersItsCallers() {
        startStore()
        // The Shopify id extra finds the collection, which has four products.
        assertEquals(4, grid(collection { putExtra("collection_shopify_id", "300000004") }).adapter!!.itemCount)
        // The collection_id extra expects the id made from the raw id.
        val dresses = collection { putExtra("collection_id", RawIdHelper.toCollectionId("300000002")) }
        assertEquals("DRESSES", dresses.title)
        // Choosing sort option 4 reorders the grid; the wait below holds until its new first
        // product is shown.
        dresses.findViewById<Spinner>(CR.id.sortBySpinner).setSelection(4)
        idleUntil { names(dresses).firstOrNull() == "Floral Midi Dress" }
        assertEquals(listOf("Floral Midi Dress", "Knit Sweater Dress", "Linen Wrap Dress", "Satin Slip Dress"), names(dresses))
        // The safe call lets the case go on when the row has no favourite button.
        grid(dresses).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(co.belvirex.app.R.id.favoriteImageView)?.performClick()
        grid(dresses).tap(0)
        val details = shadowOf(dresses).nextStartedActivityForResult
        // The details screen is started for a result with request code 1057.
        assertEquals(1057, details.requestCode)
        // A GO_TO_CART action in the result makes the collection screen start the cart.
        shadowOf(dresses).receiveResult(details.intent, Activity.RESULT_OK, Intent().putExtra("action", CollectionResultAction.GO_TO_CART))
        // Only the component is compared, so the extras of the cart intent do not matter.
        assertEquals(co.belvirex.app.utils.enums.AddressableActivities.CART_ACTIVITY.getIntentFor("co.belvirex.app").component, nextStarted(dresses)?.component)
        assertEquals("TOPS", collection { putExtra("collectionHandle", "tops") }.title)
        collection { putExtra("collectionHandle", "no-such-collection") }
        // The dialog texts in the message show what appeared instead.
        assertTrue(latestDialogTexts().toString(), "Something went wrong. Please try again." in latestDialogTexts())
    }

    /** Algolia store: "Filter by" offers its facets and Apply narrows the grid; quick add puts the product in the bag. */
    @Test
    fun algoliaFilterNarrowsTheGridAndQuickAddFillsTheBag() {
        startStore("UrbPlnt002")
        val womens = collection { putExtra("collection_id", RawIdHelper.toCollectionId("310000002")) }
        // Waits until the actions card with the filter and sort controls is shown.
        assertTrue(idleUntil { womens.findViewById<View>(CR.id.actionsCard).isShown })
        womens.findViewById<View>(CR.id.filterBy).performClick()
        idleUntil { "XS" in latestDialogTexts() }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val filters = dialog.findViewById<RecyclerView>(CR.id.recyclerView)!!
        // The first category row holds its own list of values, the sizes.
        val size = filters.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(CR.id.recyclerView)
        (0 until size.adapter!!.itemCount).first { shownTexts(size.findViewHolderForAdapterPosition(it)!!.itemView).contains("XS") }.let { size.tap(it) }
        // The positive button applies the chosen filter.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { grid(womens).adapter!!.itemCount == 2 }
        assertEquals(listOf("Cropped Baby Tee", "Graphic Pullover Hoodie"), names(womens).sorted())
        // Quick add on the first product opens a DialogFragment.
        grid(womens).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(co.belvirex.app.R.id.quickAddLabel).performClick()
        idleUntil { womens.supportFragmentManager.fragments.any { it is DialogFragment } }
        val sheet = womens.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        idleUntil { "Add to bag" in shownTexts(sheet.dialog!!.window!!.decorView) }
        viewWithText(sheet.dialog!!.window!!.decorView, "Add to bag")!!.performClick()
        // The bag badge on the cart icon shows one item.
        assertTrue(idleUntil { shownTexts(womens.findViewById(CR.id.cartIconView)) == listOf("1") })
        // The filter took the sort choice back; picking the first option, which the spinner still
        // sits on, sorts the whole collection again.
        womens.findViewById<Spinner>(CR.id.sortBySpinner).setSelection(0)
        // Without the filter the grid is back to all four products.
        assertTrue(idleUntil { grid(womens).adapter!!.itemCount == 4 })
    }
}
