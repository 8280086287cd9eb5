/*
 * Robolectric tests that drive the checkout screens the way a user would, from address entry to a
 * finished order, for both card and web payment. Each case starts from one cart item and a created
 * checkout. A screen is reached by running an action in its caller, taking the matching intent off
 * the caller's started-activity queue, and building the activity from that intent. Results go back
 * to the caller with receiveResult, using the same intent. Every built screen is kept in screens
 * and destroyed after the case, and taps advance the main looper by a second so the app's tap
 * debounce lets them through.
 */
package co.belvirex.app.checkout

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.address.R.id as aids
import co.belvirex.app.checkout.R.id as ids
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.address.modules.billing.BillingAddressActivity
import co.belvirex.app.address.modules.shipping.ShippingAddressActivity
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.checkout.modules.creditcard.CreditCardActivity
import co.belvirex.app.checkout.modules.notes.NotesActivity
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.settings.ThemeOptions
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.webview.webcheckout.WebCheckoutActivity
import com.devmarvel.creditcardentry.library.CreditCardForm
import io.card.payment.CardIOActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {

    /**
     * Supplies the package name for the checkout intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The order matters: store configuration first, then empty repositories, then one product
     * added, so each case sees exactly one line and a fresh checkout.
     */
    @Before
    fun setUp() {
        StoreTestSupport.loadStore()
        CartRepository.clear()
        CheckoutRepository.clear()
        val product = StoreTestSupport.product("linen-wrap-dress")
        // Takes the first variant; an add failure fails the test at once.
        CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, { fail(it.message) })
        // Waits for the checkout that adding the product creates, so no screen opens without one.
        idleUntil { CheckoutRepository.checkout != null }
    }

    /** The screens a case started: destroyed after it, as leaving them would, so their observers no longer keep the shared LiveData active. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Each controller goes through pause, stop and destroy in that lifecycle order.
     */
    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        // The condition is already true; the call is used only for its idling, so work queued by
        // the destroyed screens still runs inside this case.
        idleUntil { true }
    }

    /** Starts the checkout as the cart screen does. */
    private fun startCheckout(paymentType: PaymentType): CheckoutActivity {
        val intent = AddressableActivities.CHECKOUT_ACTIVITY.getIntentFor(app.packageName).putExtra("paymentType", paymentType)
        // setup() takes the activity through create, start and resume. The controller is recorded
        // for tearDown.
        return Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * The checkout list creates rows only when laid out, and Robolectric gives it no real window.
     * Each poll measures and lays it out by hand until a view with the id exists inside some row.
     */
    private fun Activity.row(id: Int): View {
        val list = findViewById<RecyclerView>(ids.checkoutRecyclerView)
        idleUntil { list.lay(); list.findViewById<View>(id) != null }
        return list.findViewById(id)
    }

    /** Runs [action] in [caller] and starts the screen of [type] it opens, with its intent. */
    private fun <T : Activity> open(caller: Activity, type: Class<T>, action: () -> Unit): Pair<T, Intent> {
        // The action runs before polling, so the intent it causes is in the caller's queue.
        action()
        var started: Intent? = null
        // Each poll drains the whole queue, so intents of other screens started meanwhile are
        // dropped.
        idleUntil { started = started(caller).firstOrNull { it.component?.className == type.name }; started != null }
        val intent = started!!
        // The intent is returned as well, because receiveResult on the caller must be given the
        // intent that started the screen.
        return Robolectric.buildActivity(type, intent).setup().also { screens += it }.get() to intent
    }

    private fun View.lay() {
        // An exact 1080 by 4000 size is tall enough for every row of these lists to be created.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** The screens started since the last call (other screens of the test may have started some too). */
    private fun started(caller: Activity): List<Intent> =
        generateSequence { shadowOf(caller).nextStartedActivityForResult?.intent }.toList()

    /** A user's tap, a second after the last one (the app's buttons ignore taps closer together). */
    private fun tap(view: View) {
        // Advances the paused main looper's clock by a second, which also runs anything due in
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails here.
        assertTrue(view.performClick())
    }

    private fun Activity.field(id: Int) = findViewById<ShippingFieldView>(id)

    /** Shipping rates that never come, here of a checkout the store no longer has, end in the failure callback after the last try. */
    @Test
    fun shippingRatesThatNeverComeEndInTheFailureCallback() {
        var failed: Exception? = null
        // The rates request is made straight on the data source, without any screen.
        CheckoutRepository.checkoutDataSource.fetchShippingRates("gid://shopify/Checkout/0", { fail("no rates expected") }, { failed = it })
        // 30 tries, a second apart.
        val end = System.currentTimeMillis() + 40_000
        // The retries wait in real time, so the loop idles the main looper to run any callback
        // that has been delivered and sleeps so the calls can go on.
        while (failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(failed != null)
    }

    @Test
    fun cardCheckoutGoesFromAddressAndRateToACompletedOrder() {
        val checkout = startCheckout(PaymentType.CREDIT_CARD)
        // Four rows must be bound before any row can be tapped.
        idleUntil { checkout.findViewById<RecyclerView>(ids.checkoutRecyclerView).adapter!!.itemCount == 4 }

        val (address, addressIntent) = open(checkout, ShippingAddressActivity::class.java) {
            checkout.row(ids.shippingAddressLayout).let(::tap)
        }
        with(address) {
            field(aids.emailShippingField).text = "jane.doe@example.com"
            field(aids.fullNameShippingField).text = "Jane"
            field(aids.streetShippingField).text = "350 Fifth Avenue"
            field(aids.cityShippingField).text = "New York"
            field(aids.zipCodeShippingField).text = "10118"
            // Tapping the state field opens the province picker as a DialogFragment tagged
            // "provincesTag".
            tap(field(aids.stateShippingField))
            idleUntil { supportFragmentManager.findFragmentByTag("provincesTag")?.view != null }
            val provinces = supportFragmentManager.findFragmentByTag("provincesTag") as DialogFragment
            // The search text narrows the list; the next poll waits for exactly one row so that
            // index 0 is the match.
            provinces.requireView().findViewById<EditText>(aids.provincesSearch).setText("new y")
            val list = provinces.requireView().findViewById<RecyclerView>(aids.provincesRecyclerView)
            idleUntil { list.lay(); list.childCount == 1 }
            tap(list.getChildAt(0))
            // The chosen province's name is written back into the state field.
            idleUntil { field(aids.stateShippingField).text == "New York" }
            tap(findViewById(aids.saveAddressButton))
            // A one-word name is refused before anything is sent.
            idleUntil { latestDialogTexts().contains(getString(R.string.full_name_error)) }
            ShadowDialog.getLatestDialog().dismiss()
            field(aids.fullNameShippingField).text = "Jane Doe"
            tap(findViewById(aids.saveAddressButton))
            idleUntil { isFinishing }
            // A valid address closes the form with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        }
        // Robolectric does not pass results between activities built on their own, so the result
        // is handed back by hand.
        shadowOf(checkout).receiveResult(addressIntent, Activity.RESULT_OK, null)
        idleUntil { checkout.row(ids.shippingAddress).let { (it as TextView).text.contains("350 Fifth Avenue") } }
        // Saving the address alone leaves the checkout with the "standard" shipping line before
        // any rate is picked.
        assertEquals("standard", CheckoutRepository.checkout!!.shippingLine!!.handle)

        checkout.row(ids.shippingMethodLayout).let(::tap)
        idleUntil { latestDialogTexts().any { it.contains("Express") } }
        // The rates come in an AlertDialog list; position 1 is the express rate the next wait
        // checks for.
        val rates = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        rates.performItemClick(rates, 1, 1)
        idleUntil { CheckoutRepository.checkout!!.shippingLine?.handle == "express" }

        val (card, cardIntent) = open(checkout, CreditCardActivity::class.java) {
            checkout.row(ids.paymentLayout).let(::tap)
        }
        with(card.findViewById<CreditCardForm>(ids.creditCardForm)) {
            // A card number, expiry and code that let the form be saved.
            setCardNumber("4242424242424242", false)
            setExpDate("12/30", false)
            setSecurityCode("123", false)
        }
        card.findViewById<View>(ids.addPaymentButton).let(::tap)
        idleUntil { card.isFinishing }
        // Passes the card screen's own result code back to the checkout.
        shadowOf(checkout).receiveResult(cardIntent, shadowOf(card).resultCode, null)

        // Another billing address: the form without email, its state typed.
        val (billing, billingIntent) = open(checkout, BillingAddressActivity::class.java) {
            checkout.row(ids.billingAddressLayout).let(::tap)
        }
        with(billing) {
            field(aids.fullNameShippingField).text = "Jane Doe"
            field(aids.streetShippingField).text = "1 Beacon Street"
            field(aids.cityShippingField).text = "Boston"
            field(aids.zipCodeShippingField).text = "02108"
            field(aids.stateShippingField).text = "Massachusetts"
            tap(findViewById(aids.saveAddressButton))
            idleUntil { isFinishing }
        }
        shadowOf(checkout).receiveResult(billingIntent, shadowOf(billing).resultCode, null)
        // The billing row shows the new address.
        idleUntil { (checkout.row(ids.billingAddress) as TextView).text.contains("Boston") }
        // A separate billing address leaves the shipping address as it was.
        assertEquals("New York", CheckoutRepository.shippingAddressLiveData.value!!.city)

        val submit = checkout.findViewById<View>(ids.submitOrder)
        // Submit is enabled only once everything the order needs is set.
        idleUntil { submit.isEnabled }
        // Read before submitting, because a completed order can clear the checkout; the web case
        // checks that it is null afterwards.
        val due = CheckoutRepository.checkout!!.paymentDue
        val (processing, processingIntent) = open(checkout, ProcessingActivity::class.java) { tap(submit) }
        // The processing screen gets the payment type from the checkout intent.
        assertEquals(PaymentType.CREDIT_CARD, processingIntent.getSerializableExtra("paymentType"))
        val title = processing.findViewById<TextView>(ids.processingTitle)
        // Stops on either outcome, so a failure shows up in the next assert with the dialog's text
        // rather than as a timeout.
        idleUntil { title.text == processing.getString(R.string.checkout_completed_title) || latestDialogTexts().isNotEmpty() }
        assertEquals(emptyList<String>(), latestDialogTexts())
        assertEquals(Activity.RESULT_OK, shadowOf(processing).resultCode)
        assertTrue(due!! > BigDecimal.ZERO)
        // The bag is empty once the order has gone through.
        assertTrue(CartRepository.products.isEmpty())
    }

    @Test
    fun aScannedCardFillsTheCardForm() {
        val checkout = startCheckout(PaymentType.CREDIT_CARD)
        val (card, _) = open(checkout, CreditCardActivity::class.java) { checkout.row(ids.paymentLayout).let(::tap) }
        tap(card.findViewById(ids.scanCardLayout))
        var scanIntent: Intent? = null
        // The scan screen is started from the card screen, so it is that screen's queue that is
        // polled.
        idleUntil { scanIntent = started(card).firstOrNull { it.component?.className == CardIOActivity::class.java.name }; scanIntent != null }
        // The scan must ask for the security code as well.
        assertTrue(scanIntent!!.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false))
        val form = card.findViewById<CreditCardForm>(ids.creditCardForm)
        // A cancelled scan leaves the form as it was.
        shadowOf(card).receiveResult(scanIntent, Activity.RESULT_CANCELED, null)
        idleUntil { true }
        // An empty card number shows the form was not touched.
        assertEquals("", form.creditCard.cardNumber)
        // The scan result is built with month 7, year 2031 and code "321", the values checked
        // below.
        val result = Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, io.card.payment.CreditCard("4242424242424242", 7, 2031, "321", null, null))
        shadowOf(card).receiveResult(scanIntent, Activity.RESULT_OK, result)
        idleUntil { form.creditCard.cardNumber == "4242424242424242" }
        // All three values from the scan reach the form, not only the number.
        assertEquals(listOf(7, 2031, "321"), with(form.creditCard) { listOf(expMonth, expYear, securityCode) })
    }

    @Test
    fun webCheckoutTakesANoteNeedsThePhoneTheStoreAsksForAndCompletesOnTheThanksPage() {
        val address = CheckoutAddress(firstName = "Jane", lastName = "Doe", street = "350 Fifth Avenue", city = "New York",
            state = "NY", countryCode = "US", countryName = "United States", zipcode = "10118")
        // The address and e-mail go straight through the repository; getOrThrow fails the test if
        // an update fails.
        StoreTestSupport.await<Any> { ok, ko -> CheckoutRepository.updateShippingAddress(address, ok, ko) }.getOrThrow()
        // The e-mail the shipping address form sends with it.
        StoreTestSupport.await<Any> { ok, ko -> CheckoutRepository.updateEmail("jane.doe@example.com", ok, ko) }.getOrThrow()
        // The store's setting that asks for a phone number.
        val settings = BelvirexConfiguration.getSettings()!!
        val theme = settings.themeOptions
        // Copies the theme options through a Gson JSON tree with phoneNumberRequired set to true,
        // so every other option keeps its value.
        settings.themeOptions = Gson().fromJson(Gson().toJsonTree(theme).asJsonObject.apply { addProperty("phoneNumberRequired", true) },
            ThemeOptions::class.java)
        try {
            val checkout = startCheckout(PaymentType.WEB_CHECKOUT)
            val (notes, notesIntent) = open(checkout, NotesActivity::class.java) {
                checkout.row(ids.notesLayout).let(::tap)
            }
            notes.findViewById<EditText>(ids.notesEditText).setText("Gift wrap, please")
            tap(notes.findViewById(ids.addNotesButton))
            idleUntil { notes.isFinishing }
            shadowOf(checkout).receiveResult(notesIntent, shadowOf(notes).resultCode, null)
            // The notes row shows the text that was saved.
            idleUntil { (checkout.row(ids.orderNotes) as TextView).text.contains("Gift wrap, please") }

            val submit = checkout.findViewById<View>(ids.submitOrder)
            idleUntil { submit.isEnabled }
            tap(submit)
            // The address has no phone yet, so submitting shows the phone error.
            idleUntil { latestDialogTexts().contains(checkout.getString(R.string.empty_phone_error)) }
            // No web checkout may start while the phone is missing.
            assertTrue(started(checkout).none { it.component?.className == WebCheckoutActivity::class.java.name })
            ShadowDialog.getLatestDialog().dismiss()

            StoreTestSupport.await<Any> { ok, ko -> CheckoutRepository.updateShippingAddress(address.copy(phone = "2125550100"), ok, ko) }.getOrThrow()
            // Submit reads the address from the LiveData, so this waits until the phone is there.
            idleUntil { CheckoutRepository.shippingAddressLiveData.value?.phone != null }
            val (web, webIntent) = open(checkout, WebCheckoutActivity::class.java) { tap(submit) }
            val url = webIntent.getStringExtra("url")!!
            // The web screen is opened on the checkout's own web URL.
            assertEquals(CheckoutRepository.checkout!!.webUrl, url)
            // Walks the view tree one level at a time, from the decor view down to the children of
            // every ViewGroup, until a level is empty; the first WebView found is the one the
            // screen shows.
            val webView = generateSequence(listOf(web.window.decorView)) { views ->
                views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() }
            }.flatten().filterIsInstance<WebView>().first()
            // Feeds the checkout page's start to the screen's WebViewClient; the next checks show
            // that this alone does not close the screen.
            shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
            idleUntil { true }
            assertTrue(!web.isFinishing)
            // The shop's checkout page shows the lines and total; paying there places the order and goes on to the thanks page.
            val page = URL(url).readText()
            assertTrue(page, page.contains("Linen Wrap Dress × 1") && page.contains("Total: $${CheckoutRepository.checkout!!.paymentDue!!.toPlainString()}"))
            // A POST with an empty body, sent by closing the output stream.
            val pay = (URL(url).openConnection() as HttpURLConnection).apply { requestMethod = "POST"; doOutput = true; outputStream.close() }
            // The response is read before pay.url is used, because HttpURLConnection only gives
            // the URL it reached after redirects once the response has been read.
            val thanks = pay.inputStream.bufferedReader().readText()
            assertTrue(thanks, pay.url.path.endsWith("/thank_you") && thanks.contains("Paid: order #"))
            // Telling the WebViewClient that the thanks page started closes the screen with
            // RESULT_OK.
            shadowOf(webView).webViewClient.onPageStarted(webView, pay.url.toString(), null)
            idleUntil { web.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)

            val (processing, processingIntent) = open(checkout, ProcessingActivity::class.java) {
                // Handing the web result to the checkout is the action that starts processing.
                shadowOf(checkout).receiveResult(webIntent, Activity.RESULT_OK, null)
            }
            assertEquals(PaymentType.WEB_CHECKOUT, processingIntent.getSerializableExtra("paymentType"))
            val title = processing.findViewById<TextView>(ids.processingTitle)
            idleUntil { title.text == processing.getString(R.string.checkout_completed_title) }
            // A completed web order leaves no checkout in the repository.
            assertNull(CheckoutRepository.checkout)
            // The app's own poll finds the order the page placed (it would otherwise empty a later bag).
            idleUntil { ShadowLog.getLogsForTag("OrderID").any { it.msg.isNotEmpty() } }
        } finally {
            // Restores the original options even when an assert above fails.
            settings.themeOptions = theme
        }
    }
}
