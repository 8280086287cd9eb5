/*
 * Logs a customer in, opens their orders list, taps the first order and downloads the status page
 * URL it opens. It then checks that the page lists that row's items, its total and a paid status.
 */
package co.belvirex.app.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.startStore
import co.belvirex.app.utils.enums.AddressableActivities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MyOrdersActivityTest {

    @Test
    fun listsTheCustomersOrdersAndATapOpensTheStatusPage() {
        startStore()
        logIn()
        val intent = AddressableActivities.MY_ORDERS_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        val activity = Robolectric.buildActivity(MyOrdersActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.placeholder).visibility)
        // Laying out the list binds its rows; without this, the view holder lookup returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        val next = nextStarted(activity)!!
        assertEquals(AddressableActivities.WEBVIEW_ACTIVITY.className, next.component!!.className)
        // The shop serves the order's status page there: its lines, total and status.
        val page = URL(next.getStringExtra("url")).openConnection().apply { readTimeout = 10_000 }.getInputStream().reader().readText()
        // Each description line reads as quantity, " x ", title, so the title is what follows the
        // first " x "; a line without " x " is kept whole.
        val titles = row.findViewById<TextView>(R.id.orderDescription).text.lines().map { it.substringAfter(" x ") }
        // The page is the failure message, so a mismatch shows what the server sent.
        assertTrue(page, (titles + row.findViewById<TextView>(R.id.orderTotal).text.toString() + "Status: paid").all { page.contains(it) })
    }
}
