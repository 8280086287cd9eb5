/*
 * Drives the product detail screens against the stub store that setUp loads through
 * ProductScreens.loadStore. Each test starts a screen with ProductScreens.start, idles with
 * ProductScreens.waitUntil until its data arrives, taps a control and checks the screen or intent
 * that follows. Started activities are read from the shadow's queue, and nextStartedActivity takes
 * one intent off it at a time, so each check takes the intent right after the tap that caused it.
 */
package co.belvirex.app.productdetails

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.installmentpaymentdialog.InstallmentPaymentDialogFragment
import co.belvirex.app.productdetails.modules.storecredit.StoreCreditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers fix a 360x640 dp screen at xhdpi, that is 720x1280 pixels, so layouts are
 * measured the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductInfoScreensTest {

    @Before
    fun setUp() = ProductScreens.loadStore()

    @Test
    fun descriptionButtonOpensTheDescriptionWhichShowsTheHtml() {
        val details = ProductScreens.start(ProductDetailsActivity::class.java) { putExtra("product_handle", "silk-button-blouse") }
        // The name is filled only once the product has loaded; tapping earlier could open the
        // description before it is known.
        assertTrue(ProductScreens.waitUntil { details.findViewById<TextView>(R.id.itemName).text.isNotEmpty() })
        details.findViewById<android.view.View>(R.id.descriptionButton).performClick()
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(ProductDescriptionActivity::class.java.name, intent.component!!.className)

        // Built from the very intent the details screen started, so its extras are exactly what
        // the details screen passed.
        val activity = org.robolectric.Robolectric.buildActivity(ProductDescriptionActivity::class.java, intent).setup().get()
        // A condition that is always true makes waitUntil idle the main looper once and return,
        // which lets the WebView's load run.
        ProductScreens.waitUntil { true }
        val html = shadowOf(activity.findViewById<WebView>(R.id.descriptionWebView)).lastLoadDataWithBaseURL.data
        assertEquals(intent.getStringExtra("productDescription"), html)
        assertTrue(html.contains("<p>"))
    }

    @Test
    fun storeCreditLinkOpensTheReturnPolicyPage() {
        val activity = ProductScreens.start(StoreCreditActivity::class.java) {}
        val text = activity.findViewById<TextView>(R.id.storeCreditTextView)
        val spanned = text.text as Spanned
        // single() fails unless the text holds exactly one link; the span's onClick is called
        // directly instead of touching the text.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(text)
        // peek leaves the intent in the queue so the next line can take it.
        ProductScreens.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("co.belvirex.app.webview.WebViewActivity", next.component!!.className)
        assertEquals(activity.getString(co.belvirex.app.R.string.return_policy_title), next.getStringExtra("title"))
    }

    @Test
    fun installmentRowOpensTheDialogWithTheStoreSettings() {
        val details = ProductScreens.start(ProductDetailsActivity::class.java) { putExtra("product_handle", "oversized-denim-jacket") }
        val row = details.findViewById<TextView>(R.id.installmentPaymentText)
        assertTrue(ProductScreens.waitUntil { row.text.isNotEmpty() })
        assertEquals("Pay in 4 interest-free installments", row.text.toString())
        details.findViewById<android.view.View>(R.id.installmentPaymentLayout).performClick()
        ProductScreens.waitUntil { details.supportFragmentManager.fragments.any { it is InstallmentPaymentDialogFragment } }
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<InstallmentPaymentDialogFragment>().single()
        // The dialog fills its title after it shows, so the test waits for text before comparing
        // it.
        assertTrue(ProductScreens.waitUntil { dialog.requireView().findViewById<TextView>(R.id.paymentTitleTextView).text.isNotEmpty() })
        assertEquals("How Afterpay works", dialog.requireView().findViewById<TextView>(R.id.paymentTitleTextView).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.closeDialogImageView).performClick()
        ProductScreens.waitUntil { true }
        // Either outcome counts as closed: the dialog object is gone, or the fragment is no longer
        // added.
        assertTrue((dialog as DialogFragment).dialog == null || !dialog.isAdded)
    }
}
