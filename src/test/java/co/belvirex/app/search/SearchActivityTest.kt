package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.nextStarted
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.AddressableActivities
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The search screen as the dashboard opens it: typing searches the store, titles show the typed term in bold. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun typedQueryShowsHighlightedResultsAndDetailsLeadToCart() {
        TestStore.load()
        val app = RuntimeEnvironment.getApplication()
        val intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(app.packageName).putExtra("hint", "Search Belvirex")
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val field = search.findViewById<EditText>(co.belvirex.app.search.R.id.editText)
        assertEquals("Search Belvirex", field.hint)

        field.setText("DRESS")
        val list = search.findViewById<RecyclerView>(co.belvirex.app.search.R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 720, 4000)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(co.belvirex.app.search.R.id.itemNameTextView).text as Spanned }
        assertEquals(listOf("Linen Wrap Dress", "Floral Midi Dress", "Satin Slip Dress", "Knit Sweater Dress").sorted(), titles.map { it.toString() }.sorted())
        titles.forEach { title ->
            val bold = title.getSpans(0, title.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
            assertEquals("Dress", title.subSequence(title.getSpanStart(bold), title.getSpanEnd(bold)).toString())
        }

        list.getChildAt(0).performClick()
        val details = nextStarted(search)!!
        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(app.packageName).component, details.component)
        shadowOf(search).receiveResult(details, Activity.RESULT_OK, Intent())
        assertEquals(AddressableActivities.CART_ACTIVITY.getIntentFor(app.packageName).component, nextStarted(search)!!.component)
    }
}
