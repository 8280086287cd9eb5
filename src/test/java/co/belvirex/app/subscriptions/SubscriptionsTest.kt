/*
 * Robolectric tests of the in-app subscription screens: the list, the details with quantity, skip
 * and stop actions, and the subscription's address choice. `startWithRecharge` must run first in
 * each test: it edits the store's App record in memory to switch the subscription integration on,
 * installs it as the current app, logs a customer in and fetches that customer's subscription
 * token. The helpers then drive screens as a user would: `tap` waits a second before clicking,
 * `rows` lays out a list, and `texts` collects every visible text of a row. `serverSubscription`
 * reads subscription 83001 back from the repository, so each action is checked both on screen and
 * in the stored data.
 */
package co.belvirex.app.subscriptions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.account.logIn
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownView
import co.belvirex.app.account.startStore
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.app.address.R.id as AR
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.models.app.App
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.TestStore.await
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.stubserver.StubServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The store with its Recharge integration on (the shipped data has it off) as the splash sets it up; [email] logged in. */
    private fun startWithRecharge(onWeb: Boolean = false, email: String = "jane.doe@example.com", password: String = "password123") {
        startStore()
        // The record is parsed fresh from the data file on every call, so the edits below only
        // change this in-memory copy.
        val record = JsonParser.parseString(File(StubServer.dataDir, "parse/classes/App.json").readText()).asJsonArray
            .map { it.asJsonObject }.first { it["objectId"].asString == "BvxStore01" }
        val settings = record.getAsJsonObject("settings")
        // `first` throws if the record has no entry named "recharge", failing the test before the
        // screens are reached.
        settings.getAsJsonArray("integrations").map { it.asJsonObject }.first { it["name"].asString == "recharge" }.addProperty("enabled", true)
        settings.getAsJsonObject("themeOptions").addProperty("manageSubscriptionOnWeb", onWeb)
        // Gson maps the edited record into an `App`, so the configuration sees the integration as
        // enabled and the chosen web setting.
        BelvirexConfiguration.setApp(Gson().fromJson(record, App::class.java))
        // `init` runs after `setApp`, once the enabled integration is in place.
        RechargeRepository.init()
        logIn(email, password)
        // The list screen's first step, before any other Recharge call: the customer's Recharge token.
        await<Any?> { done -> RechargeRepository.fetchCustomer({ done(null) }, { done(it) }) }
    }

    /**
     * The cast makes Kotlin pick `putExtra(String, Serializable)`, so the id travels the same way
     * the list screen sends it (read back with `getSerializableExtra`).
     */
    private fun details(id: Int = 83001) = Robolectric.buildActivity(SubscriptionDetailsActivity::class.java,
        Intent(app, SubscriptionDetailsActivity::class.java).putExtra("subscription_id", id as Serializable)).setup().get()
            .also { d -> assertTrue(idleUntil { d.text(R.id.nameLabel).isNotEmpty() }) }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    /** Taps as a user does, a while after the last tap (the app's buttons ignore double taps). */
    private fun tap(view: View) {
        // The looper clock is moved on a second so the previous tap's window has passed, and the
        // idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws a ClassCastException if the latest dialog is not an AppCompat `AlertDialog`.
     */
    private fun dialogButton(which: Int) = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(which))

    private fun rows(list: RecyclerView): List<View> {
        // Laid out at a fixed size so every row gets a holder; a row that did not fit would make
        // the `!!` throw.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Walks the view tree depth-first in child order, so `texts(row).first()` is the text of the
     * row's first TextView.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * The answer arrives as `Any`: a failure's Throwable would make the cast throw; success yields
     * the list, from which subscription 83001 is taken.
     */
    private fun serverSubscription(): Subscription =
        await<Any> { done -> RechargeRepository.fetchChargesAndSubscriptions({ done(it) }, { done(it) }) }
            .let { it as co.belvirex.app.models.recharge.ChargesAndSubscriptions }.subscriptions.first { it.id == 83001 }

    @Test
    fun theAccountMenuOpensSubscriptionsInTheAppOrOnTheWeb() {
        // Each round starts the store again with the web setting flipped: off opens the in-app
        // list, on opens the web view.
        for ((onWeb, screen) in listOf(false to AddressableActivities.SUBSCRIPTIONS_ACTIVITY, true to AddressableActivities.WEBVIEW_ACTIVITY)) {
            startWithRecharge(onWeb)
            val main = openTab(MenuDestination.MY_ACCOUNT.asString)
            var menu: RecyclerView? = null
            // The menu counts as ready once it holds more than one row; the lambda also keeps the
            // found RecyclerView for the next line.
            assertTrue(idleUntil { menu = main.shownView()?.findViewById(co.belvirex.app.account.R.id.accountMenuRecyclerView); (menu?.adapter?.itemCount ?: 0) > 1 })
            rows(menu!!).first { "My subscriptions" in texts(it) }.performClick()
            val next = nextStarted(main)!!
            assertEquals(screen.className, next.component!!.className)
            // On the web, the page opened is the customer's account page, so the URL must end in
            // "/account".
            if (onWeb) assertTrue(next.getStringExtra("url")!!.endsWith("/account"))
        }
    }

    @Test
    fun subscriptionsAreListedActiveThenInactiveAndATapOpensTheDetails() {
        startWithRecharge()
        val list = Robolectric.buildActivity(SubscriptionsActivity::class.java,
            AddressableActivities.SUBSCRIPTIONS_ACTIVITY.getIntentFor(app.packageName)).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { recycler.adapter!!.itemCount == 4 })
        // Four rows: an "Active" header, its subscription, an "Inactive" header and its
        // subscription; each is read by its first text.
        assertEquals(listOf("Active", "Classic Cotton Tee - M / White", "Inactive", "Ribbed Tank - S / Red"), rows(recycler).map { texts(it).first() })

        // Pull to refresh asks Recharge again with the token the first answer gave.
        val refresh = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { !refresh.isRefreshing })
        assertTrue(list.shown(R.id.recyclerView))
        // An empty dialog list shows the refresh raised no error.
        assertEquals(emptyList<String>(), latestDialogTexts())

        rows(recycler)[1].performClick()
        val next = nextStarted(list)!!
        // The tapped row is the first subscription, so its id is the one handed to the details
        // screen.
        assertEquals(83001, next.getSerializableExtra("subscription_id"))
        // A cancelled result from the details must leave the list with its four rows.
        shadowOf(list).receiveResult(next, Activity.RESULT_CANCELED, null)
        assertTrue(idleUntil { recycler.adapter!!.itemCount == 4 })
    }

    @Test
    fun aCustomerUnknownToRechargeSeesTheEmptyState() {
        startWithRecharge(email = "alex.smith@example.com", password = "secret456")
        val list = Robolectric.buildActivity(SubscriptionsActivity::class.java,
            AddressableActivities.SUBSCRIPTIONS_ACTIVITY.getIntentFor(app.packageName)).setup().get()
        // A customer the subscription service does not know gets the empty layout instead of the
        // list.
        assertTrue(idleUntil { list.shown(R.id.emptySubscriptionsLayout) })
        assertFalse(list.shown(R.id.recyclerView))
    }

    @Test
    fun quantityIsPickedFromOneToTenSavedAndUnsavedChangesAskBeforeLeaving() {
        startWithRecharge()
        val d = details()
        assertEquals("Delivered every 4 weeks", d.text(R.id.frequency))
        // Two rounds with different values show a second save still works and overwrites the
        // first.
        for (quantity in listOf(3, 2)) {
            tap(d.findViewById(R.id.quantityLayout))
            // Searches the dialog's view tree depth-first for the first NumberPicker; null if
            // there is none, which the `!!` below turns into a failure.
            fun find(v: View): NumberPicker? = v as? NumberPicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            val picker = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
            // The picker offers quantities 1 to 10 only.
            assertEquals(1 to 10, picker.minValue to picker.maxValue)
            picker.value = quantity
            dialogButton(DialogInterface.BUTTON_POSITIVE)
            // A changed quantity is not saved yet: the save button appears instead.
            assertTrue(d.shown(R.id.saveButton))
            d.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Unsaved changes", latestDialogTexts().first())
            // The negative button keeps the screen open with the change still pending.
            dialogButton(DialogInterface.BUTTON_NEGATIVE)
            assertFalse(d.isFinishing)
            tap(d.findViewById(R.id.saveButton))
            // The save button hides once the server has accepted the change, and the stored
            // quantity must then match the picked one.
            assertTrue(idleUntil { !d.shown(R.id.saveButton) })
            assertEquals(quantity, serverSubscription().quantity)
        }
        // With nothing unsaved, back closes the screen without asking.
        d.onBackPressed()
        assertTrue(idleUntil { d.isFinishing })
    }

    @Test
    fun theNextChargeIsSkippedAndRestoredAndTheSubscriptionStoppedAndRestarted() {
        startWithRecharge()
        val d = details()
        val menu = d.findViewById<Toolbar>(R.id.toolbar).menu
        // Each action asks for confirmation, so the item is chosen, its dialog allowed to appear,
        // then confirmed.
        fun choose(item: Int) { d.onOptionsItemSelected(menu.findItem(item)); shadowOf(Looper.getMainLooper()).idle(); dialogButton(DialogInterface.BUTTON_POSITIVE) }

        choose(R.id.skipNextCharge)
        assertTrue(idleUntil { d.shown(R.id.skippedOrderLabel) })
        // After a skip, the skipped date is shown and the next billing moves to the following
        // charge.
        assertEquals("Skipped order: Jan 11, 2027", d.text(R.id.skippedOrderLabel))
        assertEquals("Next billing date: Feb 8, 2027", d.text(R.id.nextBillingLabel))
        // The menu is rebuilt so its items reflect the skipped state: skip hidden, unskip shown.
        d.invalidateOptionsMenu(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false to true, menu.findItem(R.id.skipNextCharge).isVisible to menu.findItem(R.id.unskipNextCharge).isVisible)

        choose(R.id.unskipNextCharge)
        assertTrue(idleUntil { !d.shown(R.id.skippedOrderLabel) })
        // Unskipping brings the next billing back to the date that was skipped.
        assertEquals("Next billing date: Jan 11, 2027", d.text(R.id.nextBillingLabel))

        choose(R.id.deactivateSubscription)
        assertTrue(idleUntil { d.shown(R.id.reactivateButton) })
        // A stopped subscription has no menu actions at all.
        assertEquals(0, menu.size())
        tap(d.findViewById(R.id.reactivateButton))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Restarting, after its own confirmation, hides the button and brings back the three menu
        // items.
        assertTrue(idleUntil { !d.shown(R.id.reactivateButton) && menu.size() == 3 })
    }

    @Test
    fun anAddressIsPickedAddedAndEditedForTheSubscription() {
        startWithRecharge()
        val a = Robolectric.buildActivity(AddressesActivity::class.java,
            Intent(app, AddressesActivity::class.java).putExtra("subscription", serverSubscription())).setup().get()
        val recycler = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { recycler.adapter!!.itemCount >= 2 })
        // Picks the first address that is not the subscription's current one, so saving is a real
        // change.
        val other = rows(recycler).indexOfFirst { !it.findViewById<android.widget.RadioButton>(R.id.selectedRadioButton).isChecked }
        tap(rows(recycler)[other])
        tap(a.findViewById(R.id.saveButton))
        assertTrue(idleUntil { !a.shown(R.id.saveButtonCard) })
        // The list's row order must match `getLocalAddresses()`, since the same index is used on
        // both.
        assertEquals(RechargeRepository.getLocalAddresses()[other].id, serverSubscription().addressId)

        tap(a.findViewById(R.id.addNewAddressButton))
        val create = nextStarted(a)!!
        // The add-address form is started with the subscription's id, so the new address can be
        // attached to it.
        assertEquals(83001, create.getSerializableExtra("subscription_id"))
        // The form's class is taken from the intent, so the test builds whatever activity the
        // screen asked for.
        val form = Robolectric.buildActivity(Class.forName(create.component!!.className) as Class<Activity>, create).setup().get()
        fun fill(vararg values: Pair<Int, String>) = values.forEach { (id, value) -> form.findViewById<ShippingFieldView>(id).text = value }
        fill(AR.fullNameShippingField to "Jane", AR.streetShippingField to "1 Pine St", AR.cityShippingField to "Portland",
            AR.zipCodeShippingField to "97201", AR.stateShippingField to "Oregon")
        tap(form.findViewById(AR.saveAddressButton))
        // A one-word full name is refused: the form stays open and shows a dialog; the two-word
        // name below passes.
        assertFalse(form.isFinishing)
        assertTrue(latestDialogTexts().isNotEmpty())
        ShadowDialog.getLatestDialog().dismiss()
        fill(AR.fullNameShippingField to "Jane Doe")
        tap(form.findViewById(AR.saveAddressButton))
        assertTrue(idleUntil { form.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val created = RechargeRepository.getLocalAddresses().first { it.street == "1 Pine St" }
        // Saving the new address also makes it the subscription's address.
        assertEquals(created.id, serverSubscription().addressId)

        // Passing RESULT_OK back makes the address list load again, which is when the new row
        // appears.
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, null)
        fun createdRow() = rows(recycler).firstOrNull { row -> texts(row).any { it.startsWith("1 Pine St") } }
        assertTrue(idleUntil { createdRow() != null })
        tap(createdRow()!!.findViewById(R.id.editAddressTextView))
        val edit = nextStarted(a)!!
        // The edit form is started with the address's id, not the subscription's.
        assertEquals(created.id, edit.getSerializableExtra("address_id"))
        val editForm = Robolectric.buildActivity(Class.forName(edit.component!!.className) as Class<Activity>, edit).setup().get()
        // Idling lets the form load the saved address into its fields before one of them is
        // changed.
        shadowOf(Looper.getMainLooper()).idle()
        editForm.findViewById<ShippingFieldView>(AR.streetShippingField).text = "2 Pine St"
        tap(editForm.findViewById(AR.saveAddressButton))
        assertTrue(idleUntil { editForm.isFinishing })
        assertEquals("2 Pine St", RechargeRepository.getLocalAddresses().first { it.id == created.id }.street)
    }
}
