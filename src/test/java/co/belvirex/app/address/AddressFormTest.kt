/*
 * Drives the shipping address form through a real activity against the test store. The first test
 * fills the form once and changes only the country, checking each country's fields and the store's
 * verdict on save. The second feeds typed text into the street autocomplete and checks that
 * picking a suggestion fills the other fields. Shared helpers open the form, pick a country
 * through its search dialog, and save while collecting any dialog's texts. The cart, the checkout
 * and configuration live in repositories and singletons, so each test resets or loads them before
 * opening the form.
 */
package co.belvirex.app.address

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import co.belvirex.app.R
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.address.modules.shipping.ShippingAddressActivity
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import co.belvirex.app.address.R.id as ids

/** The shipping form as the checkout opens it: fields per country (raw/countries) and street autocomplete. */
@RunWith(RobolectricTestRunner::class)
class AddressFormTest {

    /**
     * The condition always holds, so this only lets idleUntil run whatever looper work it performs
     * before its first check.
     */
    @After
    fun tearDown() = idleUntil { true }

    /**
     * Builds the form from the same intent the checkout uses, then gives the looper one idleUntil
     * pass so the fields are populated before any assertion.
     */
    private fun startForm(): ShippingAddressActivity {
        val intent = AddressableActivities.SHIPPING_ADDRESS_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        return Robolectric.buildActivity(ShippingAddressActivity::class.java, intent).setup().get().also { idleUntil { true } }
    }

    private fun Activity.field(id: Int) = findViewById<ShippingFieldView>(id)

    /**
     * Advances the main looper by one second before clicking, so two taps from these helpers are
     * never within a second of each other.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Picks [name] in the country picker, as a user searching for it does. */
    private fun Activity.pickCountry(name: String) {
        // Tapping the country field opens the picker as a dialog, which ShadowDialog then reports
        // as the latest one.
        tap(field(ids.countryShippingField))
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.window!!.decorView.findViewsOfType<EditText>().first()).setText(name)
        val list = dialog.window!!.decorView.findViewsOfType<ListView>().first()
        // Clicks row 0, so [name] must leave the wanted country as the first match after
        // filtering.
        list.performItemClick(list, 0, 0)
        // Waits for the picker to close, which is when the chosen country has been written back to
        // the field.
        idleUntil { !dialog.isShowing }
    }

    /**
     * Lists this view and all its descendants in depth-first order, the view itself first.
     */
    private fun View.tree(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    private inline fun <reified T : View> View.findViewsOfType(): List<T> = tree().filterIsInstance<T>()

    /**
     * Returns the texts of the dialog the save raised, or an empty list when the activity finishes
     * without one.
     */
    private fun Activity.save(): List<String> {
        tap(findViewById(ids.saveAddressButton))
        idleUntil { isFinishing || latestDialogTexts().isNotEmpty() }
        // Texts are captured before any dialog is dismissed, so the next step starts with no
        // dialog on screen.
        return latestDialogTexts().also { ShadowDialog.getLatestDialog()?.dismiss() }
    }

    @Test
    fun eachCountryAsksForItsOwnFieldsAndTheStoreRefusesCountriesItDoesNotShipTo() {
        StoreTestSupport.loadStore()
        CartRepository.clear()
        CheckoutRepository.clear()
        val product = StoreTestSupport.product("classic-cotton-tee")
        CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, {})
        // The form is opened as it is during checkout, so a checkout must exist first: one tee in
        // the cart makes the repository create it.
        idleUntil { CheckoutRepository.checkout != null }

        with(startForm()) {
            // No address yet: the United States' form, whose state is required.
            assertEquals("US", field(ids.countryShippingField).text)
            assertEquals("ZIP code", field(ids.zipCodeShippingField).hint)
            field(ids.emailShippingField).text = "jane.doe@example.com"
            field(ids.fullNameShippingField).text = "Jane Doe"
            field(ids.streetShippingField).text = "10 Downing Street"
            field(ids.cityShippingField).text = "London"
            field(ids.zipCodeShippingField).text = "SW1A 2AA"
            // The London address is saved under the default US form, whose state is required, so
            // the save stops at the empty-field error.
            assertEquals(listOf(getString(R.string.error), getString(R.string.empty_state_error), "OK"), save())

            pickCountry("Canada")
            assertEquals("CA", field(ids.countryShippingField).text)
            assertEquals("Postal code", field(ids.zipCodeShippingField).hint)
            assertEquals("Province", field(ids.stateShippingField).hint)

            // Italy is in the form's list (no province) but the shop does not ship there.
            pickCountry("Italy")
            assertEquals(View.GONE, field(ids.stateShippingField).view.visibility)
            // The form accepts Italy, but the save is refused with the store's own message.
            assertEquals(listOf(getString(R.string.error), "Country is not supported", "OK"), save())

            pickCountry("United Kingdom")
            assertEquals(emptyList<String>(), save())
            assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        }
        // The saved address reaches the checkout's shipping address, the billing address LiveData
        // and the checkout email.
        assertEquals("GB", CheckoutRepository.checkout!!.shippingAddress!!.countryCode)
        assertEquals("London", CheckoutRepository.billingAddressLiveData.value!!.city)
        assertEquals("jane.doe@example.com", CheckoutRepository.checkout!!.email)
    }

    @Test
    fun theStreetIsCompletedFromGooglePlaces() {
        // Loads a store whose configuration enables the google_places integration, which drives
        // the street suggestions.
        TestStore.load("BvxStore01", TestStore.integration("google_places", "places-demo-key"))
        CheckoutRepository.clear()
        with(startForm()) {
            // ShippingFieldView wraps an AutoCompleteTextView, which is where the suggestion
            // adapter lives.
            val street = field(ids.streetShippingField).findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
            // A field that declares no input type still takes the keyboard's typing.
            assertTrue(street.onCheckIsTextEditor())
            street.setText("350")
            // "350" alone gives two suggestions, and the second one is the Toronto address.
            idleUntil { street.adapter.count == 2 }
            assertEquals("350 Bay Street, Toronto, ON M5H 2S6, Canada", street.adapter.getItem(1).toString())
            street.setText("350 f")
            // Adding " f" narrows the list to a single Fifth Avenue suggestion, which is the one
            // picked below.
            idleUntil { street.adapter.count == 1 && street.adapter.getItem(0).toString().startsWith("350 Fifth") }

            // Calls the listener directly with null parent and view, so the form's handler must
            // rely only on the position.
            street.onItemClickListener.onItemClick(null, null, 0, 0)
            // The city is filled in after the pick, so the test waits for it and then checks
            // street, ZIP code and country.
            idleUntil { field(ids.cityShippingField).text == "New York" }
            assertEquals("350 Fifth Avenue", field(ids.streetShippingField).text)
            assertEquals("10118", field(ids.zipCodeShippingField).text)
            assertEquals("US", field(ids.countryShippingField).text)
            // Choosing a suggestion fills the fields but neither saves nor closes the form.
            assertFalse(isFinishing)
        }
    }
}
