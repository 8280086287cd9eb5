/*
 * Shows the review screen for a pending order and lets the user pick a shipping rate before
 * confirming. Rates arrive as an intent extra and go to the view model. The activity then binds
 * the view model's progress, checkout, product and rate LiveData to views. Choosing a rate in the
 * spinner makes the view model update the checkout, and the refreshed checkout comes back through
 * the same observer. The card shown comes from the masked wallet held in
 * GooglePayCheckoutRepository. The submit button only returns RESULT_OK to the caller.
 */
package co.belvirex.app.checkout.modules.revieworder

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.adapters.ShippingRateAdapter
import co.belvirex.app.models.Card
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_review_order.*

class ReviewOrderActivity : BaseToolbarActivity() {

    // Created on first access, so the first use of viewModel in onCreate builds it.
    private val viewModel: ReviewOrderViewModel by lazy(::getViewModel)
    private val adapter by lazy {
        ReviewProductsAdapter(Glide.with(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_order)
        // The view model posts the rates with postValue, and LiveData hands its latest value to an
        // observer once that observer becomes active. The rates therefore still reach the observer
        // that setupObservers registers afterwards.
        getShippingRates()
        setupObservers()
        setupView()
        setupListeners()
    }

    private fun getShippingRates() {
        viewModel.setupShippingRates(
                (intent.getSerializableExtra("shipping_rates") as? Array<*>)?.map {
                    it as ShippingRate
                }
        )
    }

    private fun setupView() {
        recyclerView.adapter = adapter
        setupToolbar(toolbar)
        toolbar.updateToolbarItemsColor()
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(progress to this@ReviewOrderActivity::progressObserver)
            setupObserver(checkout to this@ReviewOrderActivity::checkoutObserver)
            setupObserver(productsLiveData to this@ReviewOrderActivity::productsObserver)
            setupObserver(shippingRates to this@ReviewOrderActivity::shippingRatesObserver)
        }
    }

    private fun shippingRatesObserver(shippingRates: List<ShippingRate>) {
        // Each emission replaces both the adapter and the listener. The listener captures this
        // exact list, so a spinner position indexes the same list the adapter shows.
        shippingRateSpinner.adapter = ShippingRateAdapter(shippingRates, this)
        shippingRateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A Spinner may also report its initial selection, so binding a new list can
                // trigger an update for the first rate.
                viewModel.updateShippingRate(shippingRates[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun checkoutObserver(checkout: Checkout) {
        // Only the first payment description is used. Without a wallet or descriptions, the card
        // views keep whatever the layout set.
        val newCard = GooglePayCheckoutRepository.maskedWallet?.paymentDescriptions?.getOrNull(0)?.let {
            Card.newCard(
                    it
            )
        }
        newCard?.let { card ->
            cardText.text = getString(co.belvirex.app.R.string.card_masked, card.lastDigits)
            card.image?.let {
                cardImage.setImageResource(it)
            }
        }
        subtotal.text = checkout.subtotalPrice?.getAsCurrency()
        // An empty string stands in when the checkout has no shipping line.
        shipping.text = checkout.shippingLine?.price?.getAsCurrency() ?: ""
        tax.text = checkout.totalTax?.getAsCurrency()
        total.text = getString(
                co.belvirex.app.R.string.value_currency,
                checkout.totalPrice?.getAsCurrency(),
                checkout.currencyCode
        )
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        itemsCount.text =
                resources.getQuantityString(
                        co.belvirex.app.R.plurals.cart_items_count,
                        checkout.itemsCount,
                        checkout.itemsCount
                )
        shippingName.text = checkout.shippingAddress?.fullName
        shippingAddress.text = checkout.shippingAddress?.address
    }

    private fun productsObserver(products : List<CartItem>){
        adapter.products = products
    }

    private fun setupListeners(){
        // No order request is made here; the caller decides what an OK result means.
        submitOrder.setSafeOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            progressIndicator.visible()
        } else {
            progressIndicator.gone()
        }
    }

}
