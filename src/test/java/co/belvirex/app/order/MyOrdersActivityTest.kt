package co.belvirex.app.order

import android.view.View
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
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = nextStarted(activity)!!
        assertEquals(AddressableActivities.WEBVIEW_ACTIVITY.className, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.isNotEmpty())
    }
}
