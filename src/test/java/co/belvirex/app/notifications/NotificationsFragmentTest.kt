/*
 * Checks the notifications tab end to end. It loads the store, opens the tab from the main screen
 * and waits for the list to fill. It then reads the first row's texts and taps the second and
 * third rows to see which screen each notification opens.
 */
package co.belvirex.app.notifications

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownView
import co.belvirex.app.account.startStore
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.enums.AddressableActivities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import co.belvirex.app.productdetails.R as PR

@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {

    @Test
    fun listsTheStoresLiveNotificationsNewestFirst() {
        startStore()
        val main = openTab(MenuDestination.NOTIFICATIONS.asString)
        assertTrue(idleUntil { main.supportFragmentManager.findFragmentById(co.belvirex.app.R.id.container) is NotificationsFragment })
        val list = main.shownView()!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter?.itemCount == 3 })
        // A RecyclerView binds rows only during layout, so the list is measured and laid out by
        // hand to have view holders to look up; 4000 px is tall enough for all three rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val texts = mutableListOf<String>()
        // Walks the row depth first and gathers the text of every TextView, so the assertion finds
        // the title wherever it sits in the row.
        fun collect(view: View) {
            if (view is TextView) texts.add(view.text.toString())
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(first)
        // The collected texts are the failure message, so a failure shows what the row did hold.
        assertTrue(texts.toString(), "Back in stock" in texts)
        assertEquals(View.GONE, main.shownView()!!.findViewById<View>(R.id.emptyStateView).visibility)
        // "New arrivals are in" points at a collection: a tap opens it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = nextStarted(main)!!
        assertEquals(AddressableActivities.COLLECTION_ACTIVITY.className, opened.component!!.className)
        assertEquals("New Arrivals", opened.getStringExtra("title"))
        // "Your size is back" points at a variant: a tap opens its product with that variant chosen.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The list is laid out again after the first click so that position 2 has a bound view
        // holder before it is tapped.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val pdp = Robolectric.buildActivity(ProductDetailsActivity::class.java, nextStarted(main)).setup().get()
        val options = listOf(PR.id.firstProductOptionSpinner, PR.id.secondProductOptionSpinner).map { pdp.findViewById<Spinner>(it) }
        // The spinners show the variant's own options, not the product's first ones.
        assertTrue(idleUntil { options.map { (it.selectedItem as? ProductOptionValue)?.label } == listOf("M", "Blue Floral") })
        assertTrue(pdp.findViewById<TextView>(PR.id.itemName).text.endsWith("Floral Midi Dress"))
    }
}
