/*
 * Shows the shopping cart screen: the product list, the subtotal lines, discount and gift-card
 * entry, and a bottom actions card with checkout, continue and Google Pay. It takes a
 * CartViewModel scoped to the host activity, asks it to sync the cart, and then renders what the
 * model publishes through observer methods registered once for each view. User actions go back the
 * other way: list taps, checkout and entered codes go to the model, closing goes to the
 * CartListener, and Google Pay goes to the host activity. After the view is created, the actions
 * card is hidden and then slid up after a delay. Once the card settles, the list gets bottom
 * padding equal to the card's height.
 */
package co.belvirex.app.cart.modules.cart

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R as BaseR
import co.belvirex.app.cart.R
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.customviews.ThemedBoundedButton
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.inputDialog
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setTextResourceColor
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.updateRippleTint
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository

import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

import java.math.BigDecimal

/**
 * Implements ItemsClickListener so the adapter can report product taps straight back to this
 * fragment.
 */
class CartFragment : BaseFragment(), ItemsClickListener {

    /**
     * Cleared in onDestroyView, so a recreated view runs its own slide-in.
     */
    private var isOptionsShown: Boolean = false
    /**
     * Set by the host; while it is null the continue button does nothing.
     */
    var listener: CartListener? = null
    /**
     * Assigned in onViewCreated only when the host is an AppCompatActivity; the observers and
     * click handlers read it afterwards.
     */
    private lateinit var viewModel: CartViewModel
    private var viewsNeedAnimation: Boolean = false
    /**
     * Used both as the wait before each posted step and as the slide-in duration, so the second
     * post fires as the 500 ms slide ends.
     */
    private val animationDelay = 500L
    /**
     * Built on first use in setupView. Passing this as the listener routes variant taps to
     * onProductVariantClicked, and Glide.with(this) ties image loads to this fragment.
     */
    val adapter by lazy { ProductsAdapter(Glide.with(this), this) }

    /**
     * Inflates without attaching to the container; with no container the result is null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_cart, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let {
            // Scoping the model to the activity lets it outlive this view and be shared with
            // anything else in the same activity that asks the same provider.
            viewModel = ViewModelProvider(it)[co.belvirex.app.cart.modules.cart.CartViewModel::class.java]
        } ?: return

        // Requests a cart sync each time the view is created; the results arrive through the
        // LiveData observed below.
        viewModel.syncCart()

        registerObservers()
        setupView()
        // Must run before animateActionsCard so the card stays hidden until the delayed slide-in
        // makes it visible.
        setupAnimation()
        registerClickListeners()
        animateActionsCard()

        AnalyticsHelper.logCartOpened()
    }

    /**
     * Product taps from the adapter are handed to the model unchanged, variant id included even
     * when null.
     */
    override fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        viewModel.onProductVariantClicked(product, variantId)
    }

    override fun onDestroyView() {
        // Runs before super, so the model hears about the close before the base fragment's own
        // teardown.
        viewModel.cartClosed()
        isOptionsShown = false
        super.onDestroyView()
    }

    private fun setupAnimation() {
        val itemHolder = requireView().findViewById<CardView>(R.id.actionsCard)
        itemHolder.invisible()
    }

    private fun animateActionsCard() {
        // isOptionsShown keeps the slide-in from being scheduled twice for the lifetime of this
        // fragment's view.
        if (!isOptionsShown) {
            isOptionsShown = true
            // The second post waits another animationDelay so the card has finished sliding in and
            // has a measured height before the list padding is set from it; both posts fire even
            // if the view is gone, and then do nothing.
            Handler().postDelayed({
                animateCheckoutLayout()
                Handler().postDelayed({
                    updateRecyclerViewPadding()
                }, animationDelay)
            }, animationDelay)
        }
    }

    private fun animateCheckoutLayout() {
        // The card is made visible in the same step the animation starts, so it is first drawn at
        // the animation's offset start position.
        view?.findViewById<CardView>(R.id.actionsCard)?.let {
            it.visible()
            // Starting at fromYDelta equal to the card's own height draws it one full card-height
            // below its laid-out place, so it rises into view; a 120 px card starts 120 px lower.
            val animate = TranslateAnimation(
                0f,  // fromXDelta
                0f,  // toXDelta
                it.height.toFloat(),  // fromYDelta
                0f
            )                 // toYDelta
            animate.duration = animationDelay
            // fillAfter keeps the card at its end position once the run finishes.
            animate.fillAfter = true
            it.startAnimation(animate)
        }
    }

    private fun updateRecyclerViewPadding() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            val checkoutLayout = requireView().findViewById<CardView>(R.id.actionsCard)
            // Bottom padding equal to the card's height lets the last rows scroll above the card;
            // a 180 px card gives 180 px of padding, and a missing card gives 0.
            it.setPadding(0, 0, 0, checkoutLayout?.height ?: 0)
        }
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The theme colour is applied only when color2 is set and converts to a colour; otherwise
        // the layout's own colours stay.
        BelvirexConfiguration.color2?.asColor?.let {
            requireView().findViewById<TextView>(R.id.emptyCartTitle).setTextColor(it)
            requireView().findViewById<ThemedBoundedButton>(R.id.continueButton).updateRippleTint(it)
            requireView().findViewById<AppCompatButton>(R.id.checkoutButton).updateRippleTint(it)
        }

        // The Google Pay row is shown only when the repository reports it enabled.
        if (GooglePayCheckoutRepository.isGooglePayEnabled()) {
            requireView().findViewById<RelativeLayout>(R.id.googlePay).visible()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.googlePay).gone()
        }

        setupDiscountButtons()
    }

    private fun setupDiscountButtons() {
        // Null theme options hide both the discount card and the gift-card card.
        val themeOptions = BelvirexConfiguration.themeOptions

        if (themeOptions?.areDiscountsEnabled() == true) {
            // Initial label; discountMessageObserver later switches it to the applied code or
            // back.
            requireView().findViewById<TextView>(R.id.discountCode).text =
                getString(BaseR.string.apply_discount)
            // Each tap opens an input dialog only if the host is a BaseActivity; the confirmed
            // text is passed to applyDiscount.
            requireView().findViewById<TextView>(R.id.discountCode).setSafeOnClickListener {
                val buttonTextColor = themeOptions.discountBackground
                // A null, empty or whitespace-only message falls back to the default prompt.
                val message = if (themeOptions.discountMessage.isNullOrBlank()) {
                    getString(BaseR.string.enter_discount_code)
                } else {
                    themeOptions.discountMessage as String
                }

                (activity as? BaseActivity)?.inputDialog(
                    getString(BaseR.string.discount),
                    getString(BaseR.string.apply),
                    buttonTextColor,
                    R.drawable.background_discounts,
                    placeholder = message,
                    positiveAction = {
                        viewModel.applyDiscount(it)
                    }
                )
            }

            requireView().findViewById<CardView>(R.id.discountCard).visible()
        } else {
            requireView().findViewById<CardView>(R.id.discountCard).gone()
        }

        if (themeOptions?.giftCardsEnabled == true) {
            requireView().findViewById<TextView>(R.id.giftCardCode)?.text =
                getString(BaseR.string.apply_gift_card)
            // As with discounts, the dialog needs a BaseActivity host, and its confirmed text goes
            // to applyGiftCard.
            requireView().findViewById<TextView>(R.id.giftCardCode).setSafeOnClickListener {
                val buttonTextColor = themeOptions.giftCardBackground
                // Unlike the discount prompt, only a null message falls back here; an empty or
                // blank message is passed on as it is.
                val message = themeOptions.giftCardMessage ?: getString(BaseR.string.enter_gift_card)
                (activity as? BaseActivity)?.inputDialog(
                    getString(BaseR.string.gift_card),
                    getString(BaseR.string.apply),
                    buttonTextColor,
                    R.drawable.background_gift_card,
                    placeholder = message,
                    positiveAction = {
                        viewModel.applyGiftCard(it)
                    }
                )
            }
            requireView().findViewById<CardView>(R.id.giftCard).visible()
        } else {
            requireView().findViewById<CardView>(R.id.giftCard).gone()
        }

    }

    private fun registerClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.checkoutButton).setSafeOnClickListener {
            viewModel.checkout()
        }

        requireView().findViewById<ThemedBoundedButton>(R.id.continueButton).setSafeOnClickListener {
            listener?.onCloseCart()
        }

        // Does nothing unless the host is a GooglePayBaseActivity, which then starts its Google
        // Pay checkout.
        requireView().findViewById<RelativeLayout>(R.id.googlePay).setSafeOnClickListener {
            (activity as? GooglePayBaseActivity)?.androidPayCheckout()
        }
    }

    private fun registerObservers() {
        // Each pair binds one LiveData to the method that renders it; all are set up once for each
        // view, from onViewCreated.
        setupObserver(viewModel.productsLiveData to ::onProductsChange)
        setupObserver(viewModel.finalSubtotalLiveData to ::finalSubtotalObserver)
        setupObserver(viewModel.itemsCountLiveData to ::onItemCountChange)
        setupObserver(viewModel.loadingLiveData to ::progressObserver)

        // These two use the nullable variant because null means no discount code or gift card is
        // applied, which resets the label.
        setupNullableObserver(viewModel.discountMessageLiveData to ::discountMessageObserver)
        setupNullableObserver(viewModel.giftCardMessageLiveData to ::giftCardMessageObserver)

        setupObserver(viewModel.subtotalLiveData to ::subtotalObserver)
        setupObserver(viewModel.discountErrorLiveData to ::discountErrorObserver)
        setupObserver(viewModel.giftCardErrorLiveData to ::giftCardErrorObserver)
        setupObserver(viewModel.hasDiscountLiveData to ::hasDiscountObserver)
        setupObserver(viewModel.errorLiveData to ::errorObserver)
        setupObserver(viewModel.showQuickUpdateLiveEvent to ::showQuickUpdate)
    }

    /**
     * General errors from the model are all shown under the payment-failure title.
     */
    private fun errorObserver(error: String) {
        (activity as? BaseActivity)?.showAlertDialog(
            title = getString(BaseR.string.failed_to_process_payment_title),
            message = error,
        )
    }

    private fun discountErrorObserver(errorMessage: String) {
        (activity as? BaseActivity)?.showAlertDialog(
            title = getString(BaseR.string.discount_error_title),
            message = errorMessage,
        )
    }

    private fun giftCardErrorObserver(errorMessage: String) {
        (activity as? BaseActivity)?.showAlertDialog(
            title = getString(BaseR.string.gift_card_error_title),
            message = errorMessage,
        )
    }

    private fun discountMessageObserver(code: String?) {
        // A blank or null code restores the default colour and prompt; otherwise the label turns
        // green and shows, for example, SAVE10 inside the applied-code text.
        requireView().findViewById<TextView>(R.id.discountCode)?.text = if (code.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.discountCode)
                ?.setTextResourceColor(BaseR.color.cart_discount_color)
            getString(BaseR.string.apply_discount)
        } else {
            requireView().findViewById<TextView>(R.id.discountCode)
                ?.setTextResourceColor(BaseR.color.cart_discount_color_green)
            getString(BaseR.string.applied_discount_code, code)
        }
    }

    private fun giftCardMessageObserver(giftCardValue: BigDecimal?) {
        // Any non-null value, zero included, counts as applied and is shown as currency; null
        // resets the prompt and colour.
        requireView().findViewById<TextView>(R.id.giftCardCode)?.text = if (giftCardValue != null) {
            requireView().findViewById<TextView>(R.id.giftCardCode)
                ?.setTextResourceColor(BaseR.color.cart_discount_color_green)
            getString(BaseR.string.applied_gift_card, giftCardValue.asCurrency)
        } else {
            requireView().findViewById<TextView>(R.id.giftCardCode)
                ?.setTextResourceColor(BaseR.color.cart_discount_color)
            getString(BaseR.string.apply_gift_card)
        }
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator)?.visible()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator)?.gone()
        }
    }

    private fun hasDiscountObserver(hasDiscount: Boolean?) {
        // Null is treated like false. setPaintFlags replaces the whole flag set, so the
        // strike-through branch sets only that flag and the other branch clears every flag.
        if (hasDiscount == true) {
            requireView().findViewById<TextView>(R.id.subtotal)
                ?.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            requireView().findViewById<TextView>(R.id.finalSubtotal)?.visible()
        } else {
            requireView().findViewById<TextView>(R.id.subtotal)?.setPaintFlags(0)
            requireView().findViewById<TextView>(R.id.finalSubtotal)?.gone()
        }
    }

    private fun finalSubtotalObserver(subtotal: String) {
        // The text is set even while hasDiscountObserver keeps this line hidden.
        requireView().findViewById<TextView>(R.id.finalSubtotal)?.text = subtotal
    }

    private fun subtotalObserver(subtotal: String) {
        // A blank string hides the subtotal; a later non-blank one sets the text and shows the row
        // again.
        if (subtotal.isBlank()) {
            requireView().findViewById<TextView>(R.id.subtotal)?.gone()
        } else {
            requireView().findViewById<TextView>(R.id.subtotal)?.text = subtotal
            requireView().findViewById<TextView>(R.id.subtotal)?.visible()
        }
    }

    private fun showQuickUpdate(cartItem: CartItem) {
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // to the activity.
        QuickUpdateCartItemDialogFragment.newInstance(cartItem).apply {
            show(this@CartFragment.childFragmentManager, tag)
        }
    }

    private fun onProductsChange(products: List<CartItem>) {
        adapter.products = products
        if (viewsNeedAnimation) {
            viewsNeedAnimation = false
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.scheduleLayoutAnimation()
        }

        // An empty list shows the placeholder; any items hide it again.
        if (products.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.placeholder)?.visible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.placeholder)?.gone()
        }
    }

    private fun onItemCountChange(count: Int) {
        requireView().findViewById<TextView>(R.id.itemsCount)?.let {
            // count is passed twice: once to pick the plural form and once as the format argument,
            // so 1 gives the singular text and 3 gives the plural text with 3 filled in.
            it.text = resources.getQuantityString(
                BaseR.plurals.cart_items_count, count, count
            )
        }
    }
}
