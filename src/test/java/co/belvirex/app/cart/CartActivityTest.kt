/*
 * Tests the cart screen with two products in the bag: discount and gift-card codes, the checkout
 * choices for shipping, payment and sign-in, editing a line's size, leaving the bag early, and row
 * images. The shared openCart() loads the bag and optionally logs in and enables one integration,
 * then opens CartActivity and waits for the item count and the checkout. The helpers tap(), pick()
 * and enterCode() drive clicks and dialogs, and each runs the main looper so their effects land
 * before the next step. Store, cart and checkout are singletons, so setUp reloads the store and
 * clears both repositories.
 */
package co.belvirex.app.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownTexts
import co.belvirex.app.account.viewWithText
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.loyalty.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The cart screen as the product screen opens it (CART_ACTIVITY), with the demo store's dress and tee in the bag. */
@RunWith(RobolectricTestRunner::class)
class CartActivityTest {

    @Before
    fun setUp() {
        StoreTestSupport.loadStore()
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    @After
    fun tearDown() {
        idleUntil { true }
    }

    @Test
    fun discountCodeAndGiftCardApplyToTheCartOrShowWhyNot() {
        // Enables the loyalty integration and signs in, which is what shows the rewards balance
        // item checked below.
        val cart = openCart(enable = "loyalty_smile_enterprise", logIn = true)
        assertEquals("2 items", cart.text(R.id.itemsCount))
        assertEquals("$114.00", cart.text(R.id.subtotal))
        // A signed-in member of the loyalty programme gets the rewards balance in the toolbar.
        val rewards = shadowOf(cart).optionsMenu.findItem(R.id.chooseReward)
        assertTrue(rewards.isVisible && rewards.actionView is RewardsBalanceActionView)

        enterCode(cart, R.id.discountCode, "WELCOME10")
        assertTrue(idleUntil { cart.find(R.id.finalSubtotal).visibility == View.VISIBLE })
        // $102.60 is 90% of the $114.00 subtotal; the final subtotal only becomes visible once a
        // code has applied.
        assertEquals("$102.60", cart.text(R.id.finalSubtotal))
        assertEquals(cart.getString(R.string.applied_discount_code, "WELCOME10"), cart.text(R.id.discountCode))

        enterCode(cart, R.id.discountCode, "SUMMER2023")
        // The expired code leaves the totals unchanged and raises an error dialog with the
        // server's reason.
        assertTrue(idleUntil { latestDialogTexts() == listOf(cart.getString(R.string.discount_error_title), "SUMMER2023 has expired", "OK") })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        enterCode(cart, R.id.giftCardCode, "GIFTCARD50ABCD")
        assertTrue(idleUntil { cart.text(R.id.giftCardCode) == cart.getString(R.string.applied_gift_card, "$50.00") })
        // The $50.00 gift card comes off the discounted total: 102.60 − 50.00 = 52.60.
        assertEquals("$52.60", cart.text(R.id.finalSubtotal))
    }

    @Test
    fun checkoutAsksShippingThenPaymentAndSignsInWhenTheStoreRequiresIt() {
        val cart = openCart()
        tap(cart.find(R.id.checkoutButton))
        // The store locator is on: ship to a store opens it; ship to me creates the checkout and offers the payment options.
        pick(1)
        // Choosing the second shipping option must start an activity for result with request code
        // 45.
        assertEquals(45, shadowOf(cart).nextStartedActivityForResult.requestCode)
        tap(cart.find(R.id.checkoutButton))
        pick(0)
        // Shipping to the buyer raises the payment dialog with three options in this order; their
        // indexes are what pick() uses below.
        assertTrue(idleUntil { latestDialogTexts() == listOf(cart.getString(R.string.pay_with), "Credit card", "Web checkout", "Afterpay") })
        pick(0)
        assertEquals(PaymentType.CREDIT_CARD, started(cart, AddressableActivities.CHECKOUT_ACTIVITY).getSerializableExtra("paymentType"))

        // Changes the live configuration in place, so from here on a checkout requires a signed-in
        // account.
        BelvirexConfiguration.app!!.settings!!.themeOptions!!.accounts = "required"
        tap(cart.find(R.id.checkoutButton))
        pick(0)
        pick(1)
        val login = shadowOf(cart).nextStartedActivityForResult
        // With accounts required, web checkout first starts the login for result with code 44, and
        // the chosen payment type travels in its intent.
        assertEquals(44, login.requestCode)
        assertEquals(PaymentType.WEB_CHECKOUT, login.intent.getSerializableExtra("paymentType"))
        // Signed in, the login screen hands the payment type back and the checkout opens with it.
        TestStore.logIn()
        // The checkout opens from the payment type returned in the result data.
        shadowOf(cart).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("paymentType", PaymentType.WEB_CHECKOUT))
        assertEquals(PaymentType.WEB_CHECKOUT, started(cart, AddressableActivities.CHECKOUT_ACTIVITY).getSerializableExtra("paymentType"))
    }

    @Test
    fun tappingALineOpensItsSheetWhereAnotherSizeReplacesTheLine() {
        val cart = openCart()
        val list = cart.find(R.id.recyclerView) as RecyclerView
        // The newest line, the tee, comes first.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The sheet is the only child fragment of the cart's only fragment; single() fails if
        // either holds more than one.
        val sheet = cart.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as DialogFragment
        assertTrue(idleUntil { viewWithText(sheet.requireView(), "M") != null })
        tap(viewWithText(sheet.requireView(), "M")!!)
        tap(sheet.requireView().findViewById(R.id.baseDoneButton))
        // Waits for the sheet to close and for the list to show the new size beside the dress's
        // unchanged line.
        assertTrue(idleUntil { !sheet.isAdded && shownTexts(list).containsAll(listOf("M / White", "XS / Sand")) })
        // The checkout follows the bag after its half-second pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the size change the checkout's lines are the dress and the new tee variant.
        assertTrue(idleUntil { CheckoutRepository.checkout!!.lineItems.map { it.variantId }.toSet() == setOf("40000000001", "40000000032") })
        // The subtotal still reads $114.00 after the change.
        assertEquals("$114.00", cart.text(R.id.subtotal))
    }

    @Test
    fun leavingTheBagRightAfterItOpensDoesNotCrash() {
        StoreTestSupport.product("classic-cotton-tee").let { CartRepository.addProduct(CartItem(it, it.variantsObjects!![0]), {}, {}) }
        // The side menu's bag, left for the home screen before its card has slid in.
        val main = openTab(MenuDestination.CART.asString)
        // Leaves for the side-menu destination straight after the bag opens, before its card has
        // slid in.
        main.onEntryClicked(MenuEntry(SettingsMenu().apply { type = MenuEntry.VIEW; destination = MenuDestination.SIDE_MENU.asString }))
        // Two seconds of looper time let the interrupted animation and transitions finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The bag must be gone from the main screen, and any crash would surface during the idle
        // above.
        assertTrue(main.supportFragmentManager.fragments.none { it is CartFragment })
    }

    @Test
    fun bagRowsShowTheProductImages() {
        val cart = openCart()
        val rows = cart.find(R.id.recyclerView) as RecyclerView
        // Each row loads its variant's photo (30 x 40 px, asked for in Shopify's 400px size) in place of the grey placeholder.
        assertTrue(idleUntil {
            (0..1).all { i ->
                val image = rows.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ImageView>(R.id.image)
                (image?.drawable as? BitmapDrawable)?.bitmap?.let { it.width * 4 == it.height * 3 } == true
            }
        })
    }

    /**
     * Waits for the next started activity, which nextStartedActivity consumes, and checks that it
     * targets [screen]'s component.
     */
    private fun started(cart: Activity, screen: AddressableActivities): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(cart).nextStartedActivity; next != null }
        assertEquals(screen.getIntentFor(cart.packageName).component, next!!.component)
        return next!!
    }

    /** Picks the item at [index] of the list dialog on screen. */
    private fun pick(index: Int) {
        // Waits until the latest dialog is a showing AlertDialog backed by a list, not a dialog
        // with a message.
        assertTrue(idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.listView != null } == true })
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The list adapter can fill in after the dialog shows, so the wait continues until row
        // [index] exists.
        idleUntil { list.count > index }
        // Passes a row view built by the adapter, because the list may not have laid out its
        // children.
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Fills the bag with the dress and the tee, enables the integration named [enable], and opens the cart. */
internal fun openCart(enable: String? = null, logIn: Boolean = false): CartActivity {
    // Signs in before the cart opens, so the screen starts in the signed-in state.
    if (logIn) TestStore.logIn()
    enable?.let { name ->
        val app = BelvirexConfiguration.app!!
        val shop = BelvirexConfiguration.shop
        // Marks the named integration enabled in the app settings' integration JSON; first() fails
        // if the store has no integration of that name.
        app.settings!!.integrationsJsons.first { it["name"].asString == name }.addProperty("enabled", true)
        BelvirexConfiguration.setApp(app)
        // The shop is read before setApp and assigned back afterwards, so it survives whatever
        // setApp does to it.
        BelvirexConfiguration.shop = shop
    }
    listOf("linen-wrap-dress", "classic-cotton-tee").map { StoreTestSupport.product(it) }.forEach {
        // Adds the first variant of the dress and then of the tee.
        CartRepository.addProduct(CartItem(it, it.variantsObjects!![0]), {}, {})
    }
    val intent = AddressableActivities.CART_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
    // Clears activities started earlier, so later nextStartedActivity checks see only what the
    // cart starts.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    val cart = Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
    // Returns only once the count shows both lines and a checkout has been created for them.
    idleUntil { cart.text(R.id.itemsCount) == "2 items" && CheckoutRepository.checkout != null }
    return cart
}

internal fun Activity.find(id: Int): View = findViewById(id)
/**
 * Returns null when the view is missing or is not a TextView.
 */
internal fun Activity.text(id: Int) = (findViewById<View>(id) as? TextView)?.text?.toString()

/** A tap after the safe-click interval has passed. */
internal fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // performClick returns true only when a click listener ran, so tapping a view with no listener
    // fails the test.
    assertTrue(view.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps [button], types [code] into the input dialog it opens and applies it. */
private fun enterCode(cart: Activity, button: Int, code: String) {
    tap(cart.find(button))
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.findViewById<EditText>(R.id.input)!!.setText(code)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // Passes unless this same dialog is still showing, so an error dialog raised in its place does
    // not fail here.
    assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it === dialog })
}
