/*
 * Opens FourSixtyActivity on the default TestStore and follows one post from the list through to
 * its product. The list shows a header followed by the store's posts. Markers on the first post
 * appear once its image is measured, and a marker opens a popup naming its product. Tapping that
 * popup starts a screen that carries the product as a serializable extra.
 */
package co.belvirex.app.foursixty

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.viewWithText
import co.belvirex.app.foursixty.modules.FourSixtyActivity
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FourSixtyActivityTest {

    @Test
    fun viewAllListsThePostsAndAMarkerOpensItsProduct() {
        TestStore.load()
        val screen = Robolectric.buildActivity(FourSixtyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FourSixtyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.fourSixtyRecyclerView)
        // The header, then the store's two posts.
        idleUntil { list.adapter?.itemCount == 3 }

        // The first post's markers appear once its image is measured; a marker shows its product's popup.
        var anchors: ViewGroup? = null
        // Waits until the first post's anchors layout holds both markers, and keeps that layout
        // for the clicks below.
        idleUntil { (list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ViewGroup>(R.id.anchorsLayout))
            ?.takeIf { it.childCount == 2 }?.also { anchors = it } != null }
        anchors!!.getChildAt(0).performClick()
        // Moves the clock on by a second so the work queued by the marker tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var name: View? = null
        idleUntil { viewWithText(anchors!!.parent as View, "Linen Wrap Dress")?.also { name = it } != null }
        // The name view itself may have no click listener, so the click goes to its nearest
        // ancestor that has one.
        generateSequence(name) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is caught once and kept in
        // next.
        idleUntil { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        assertEquals("Linen Wrap Dress", (next!!.getSerializableExtra("product") as Storefront.Product).title)
    }
}
