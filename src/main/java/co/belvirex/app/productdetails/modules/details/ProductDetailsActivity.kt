/*
 * Shows one product's detail screen and forwards the user's actions to ProductDetailsViewModel.
 * onCreate inflates the layout, passes the launching intent's extras to the view model, subscribes
 * to its LiveData streams and then wires click handlers. Each observer below only updates views or
 * starts another screen; purchase, wish-list, review and subscription decisions are made in the
 * view model. Views also call back into this activity as ItemsClickListener,
 * FavoriteButtonListener and SisterProductClickListener. Opening the cart or another product
 * finishes this screen, and going back after a launch with request_code 1057 returns the favorite
 * state to the caller.
 */
package co.belvirex.app.productdetails.modules.details

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RatingBar

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.modules.fullimage.FullImageActivity
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity
import co.belvirex.app.productdetails.modules.installmentpaymentdialog.InstallmentPaymentDialogFragment
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.storecredit.StoreCreditActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.ProductColorAdapter
import co.belvirex.app.productdetails.utils.adapters.RelatedProductsAdapter
import co.belvirex.app.productdetails.utils.adapters.UserReviewAdapter
import co.belvirex.app.productdetails.utils.helpers.PagerSnapHelper
import co.belvirex.app.productdetails.utils.listeners.ProductOptionsSelectionListener
import co.belvirex.app.productdetails.utils.listeners.SisterProductClickListener
import co.belvirex.app.productdetails.utils.pokos.InstallmentPaymentViewData
import co.belvirex.app.productdetails.utils.pokos.VariantSpinnersData
import co.belvirex.app.productdetails.utils.viewHolders.ImageCarouselAdapter
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.CollectionResultAction
import co.belvirex.app.utils.extensions.share
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.imageWithMessageDialog
import co.belvirex.app.utils.extensions.showSessionRequiredToTrackFavsAlertDialog
import co.belvirex.app.utils.extensions.showSubscriptionOptionsDialog
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.hideToolbarTitle
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.getCompatDrawable
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.shopUrl
import co.belvirex.app.utils.listeners.FavoriteButtonListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.SimpleOnItemSelectedListener
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.ItemPrice
import co.belvirex.app.utils.pokos.ProductTagData
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption

import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.varunest.sparkbutton.SparkButton

import kotlinx.android.synthetic.main.activity_product_details.*

class ProductDetailsActivity : GooglePayBaseActivity(), ItemsClickListener, FavoriteButtonListener, SisterProductClickListener {

    // Obtained from ViewModelProvider on first use, so the same instance is kept across
    // configuration changes and is shared by every observer and click handler below.
    private val viewModel by lazy { ViewModelProvider(this)[ProductDetailsViewModel::class.java] }

    // Created in onCreate before setupView attaches it to the carousel RecyclerView. It receives
    // image URLs in carouselImagesUrlsObserver and reports taps to onImageClick.
    private var productImagesAdapter: ImageCarouselAdapter? = null

    private var relatedProductsAdapter: RelatedProductsAdapter? = null
    // Kept so that selectedImageIndexObserver can pass it, through setPositionToIgnoreChange, the
    // position that is about to be set in code.
    private var snapHelper: PagerSnapHelper? = null
    // Product URL used by the share menu item. It is empty until setupLinks runs, and stays empty
    // when the product has no shopUrl.
    private var shareString = ""
    // Read in onPrepareOptionsMenu. The observer only stores it, so a change appears the next time
    // the menu is prepared.
    private var shareProductMenuItemVisibility = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter must exist before setupView assigns it to recyclerView, otherwise the
        // carousel would be given a null adapter.
        productImagesAdapter = ImageCarouselAdapter(Glide.with(this), ::onImageClick)

        // setupView calls setContentView, which the synthetic view references in every later step
        // depend on.
        setupView()
        // The view model gets the intent data before observing starts. Plain LiveData hands a new
        // observer its latest value, so values set during onCreate still reach the views.
        processIntent()
        registerObservers()
        registerClicks()

        supportPostponeEnterTransition()
    }

    // Returning true makes the inflated menu display.
    override fun onCreateOptionsMenu(menu: Menu?) = true.also {
        menuInflater.inflate(co.belvirex.app.productdetails.R.menu.menu_product_details, menu)
    }

    // Shows or hides the share item using the flag stored by showShareProductButtonObserver. A
    // null menu is skipped.
    override fun onPrepareOptionsMenu(menu: Menu?) = true.also {
        menu?.findItem(co.belvirex.app.productdetails.R.id.shareProduct)?.isVisible = shareProductMenuItemVisibility
    }

    // Every item is reported as handled, including ids that are not matched here. Home goes
    // through onBackPressed so that the favorite result can be set.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
            // Shares shareString, which is still empty if no product has been set up yet.
            co.belvirex.app.productdetails.R.id.shareProduct -> share(shareString)
        }

        return true
    }

    // The result is set before supportFinishAfterTransition so the caller receives it. For any
    // other request code, or when the extra is missing, the activity simply finishes.
    override fun onBackPressed() {
        ((intent.getSerializableExtra("request_code") as? Int).orZero()).let {
            // Only the launch request code 1057 produces a FAVORITE_PRODUCT result. A missing or
            // non-Int extra is turned into zero through orZero.
            if (it == 1057) {
                setResultAction(CollectionResultAction.FAVORITE_PRODUCT)
            }
        }

        supportFinishAfterTransition()
    }

    // Builds the result intent. For FAVORITE_PRODUCT it adds the current variant from the view
    // model and whether favoriteButton is checked at this moment.
    private fun setResultAction(resultAction: CollectionResultAction) {
        val intent = Intent().apply {
            putExtra("action", resultAction)
            if (resultAction == CollectionResultAction.FAVORITE_PRODUCT) {
                putExtra("product_favorite", viewModel.getProductVariant())
                putExtra("add_in_wish_list", findViewById<SparkButton>(co.belvirex.app.productdetails.R.id.favoriteButton).isChecked)
            }
        }

        setResult(Activity.RESULT_OK, intent)
    }

    // Opens the tapped carousel image full screen, using a fade in place of the default activity
    // animation.
    private fun onImageClick(urlImage: String) {
        startActivity(Intent(this, FullImageActivity::class.java).apply {
            putExtra("url", urlImage)
        })
        overridePendingTransition(co.belvirex.app.R.anim.fade_in, co.belvirex.app.R.anim.fade_out)
    }

    private fun showWebViewActivity(url: String, @StringRes title: Int) {
        // toUpperCase without a locale argument uses the device default locale for the title
        // passed to the web view screen.
        val titleToShow = getString(title).toUpperCase()
        AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("url", url)
            putExtra("title", titleToShow)
        }.let { startActivity(it) }
    }

    // Every extra is optional. A missing or mistyped value arrives as null, and the plus-size flag
    // defaults to false. ProductDetailsViewModel.onCreate decides which of these values it uses.
    private fun processIntent() {
        viewModel.onCreate(
            intent?.getSerializableExtra("product") as? Storefront.Product,
            intent?.getSerializableExtra("variant_id") as? String,
            intent?.getSerializableExtra("product_handle") as? String,
            intent?.getSerializableExtra("product_id") as? String,
            intent?.getSerializableExtra("collection_id") as? String,
            intent?.getBooleanExtra("isFromPlusSizeCollection", false).orFalse()
        )
    }

    // Each tap is forwarded to the view model, which answers through the streams observed in
    // registerObservers.
    private fun registerClicks() {
        installmentPaymentLayout.setSafeOnClickListener { viewModel.onInstallmentPaymentClicked() }

        addToBagSectionView.setAddToBagClickListener {
            viewModel.addToCartClicked()
        }

        addToBagSectionView.setGooglePayButtonClickListener {
            viewModel.googlePayClicked()
        }

        addToBagSectionView.setNotifyWhenAvailableClickListener {
            viewModel.onNotifyBISClicked()
        }

        viewAllReviews.setSafeOnClickListener {
            viewModel.viewAllReviews()
        }

        descriptionButton.setSafeOnClickListener {
            viewModel.descriptionClicked()
        }

        // Tapping a star on the empty-review panel opens the write-review screen with the chosen
        // rating.
        firstReviewRatingBar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                if(fromUser) {
                    // Resets the bar so it is empty when the user returns. The programmatic change
                    // calls back with fromUser false and is ignored, so it does not loop.
                    ratingBar?.rating = 0.0f
                    // Nothing opens if the product has not loaded yet.
                    viewModel.productLiveData.value?.let { product ->
                        showWriteReview(rating, product)
                    }
                }
            }
        }

        storeCreditButton.setSafeOnClickListener { viewModel.onStoreCreditClicked() }

        fraudPreventionButton.setSafeOnClickListener { viewModel.onFraudPreventionButtonClicked() }
    }

    private fun setupView() {
        setContentView(co.belvirex.app.productdetails.R.layout.activity_product_details)

        setupToolbar(toolbar)
        hideToolbarTitle()

        // Draws the compare-at price struck through; itemPriceObserver later only changes its
        // visibility and text.
        itemPriceCompareAt.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // Check changes on the favorite button come back to this activity through onEvent.
        favoriteButton.setEventListener(this)

        recyclerView.adapter = productImagesAdapter
        // The indicator and snapHelper are both bound to the same recyclerView that holds the
        // image carousel.
        circleIndicator.setRecyclerView(recyclerView)
        snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(recyclerView) }

        // Taps on sister products come back through onSisterProductClicked.
        sisterProductsView.listener = this
    }

    private fun registerObservers() {
        // Each pair binds one view model stream to a handler. The streams passed to
        // setupSingleEventObserver drive navigation or one-off dialogs, such as opening the cart,
        // the store credit screen or the installment dialog.
        setupObserver(viewModel.addToBagSectionData.addToCartTextRes to AddToCartButtonTextObserver(addToBagSectionView))
        setupObserver(viewModel.addToBagSectionData.productAvailability to ProductAvailabilityObserver(addToBagSectionView))
        setupObserver(viewModel.addToBagSectionData.showGooglePay to GooglePayVisibilityObserver(addToBagSectionView))
        setupObserver(viewModel.productLiveData to ::setupInfo)
        setupObserver(viewModel.carouselImagesUrlsLiveData to ::carouselImagesUrlsObserver)
        setupObserver(viewModel.productNameLiveData to ::setupProductName)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.productReviewLiveData to ::productReviewObserver)
        setupObserver(viewModel.usersReviewsLiveData to ::usersReviewsObserver)
        setupObserver(viewModel.isInWishList to ::isInWishListObserver)
        setupObserver(viewModel.loggedInLiveData to ::loggedInLiveDataObserver)
        setupObserver(viewModel.showNotLoggedInLiveEvent to ::showNotLoggedInObserver)
        setupObserver(viewModel.itemPriceLiveData to ::itemPriceObserver)
        setupObserver(viewModel.showFavorite to ::showFavoriteObserver)
        setupObserver(viewModel.productWithReviewSingleEvent to ::showReviewsActivity)
        setupObserver(viewModel.productDescriptionSingleEvent to ::showProductDescription)
        setupObserver(viewModel.googlePayProductCheckout to ::googlePayObserver)
        setupObserver(viewModel.relatedProductsLiveData to ::relatedProductsObserver)
        setupObserver(viewModel.promoBannerConfigLiveData to ::promoBannerConfigObserver)
        setupObserver(viewModel.variantSpinnersDataLiveData to ::variantSpinnersDataObserver)
        setupObserver(viewModel.showSubscriptionLiveData to ::subscriptionObserver)
        setupObserver(viewModel.subscriptionSelectionLiveEvent to ::subscriptionSelectionObserver)
        setupSingleEventObserver(viewModel.showCartLiveEvent to ::showCartObserver)
        setupObserver(viewModel.updateWishListErrorLiveEvent to ::updateWishListErrorObserver)
        setupObserver(viewModel.genericErrorLiveData to ::genericErrorObserver)
        setupObserver(viewModel.showLoginDialogLiveEvent to ::showLoginDialogObserver)
        setupSingleEventObserver(viewModel.showSubscribedToMessageBisLiveEvent to ::showSubscribedToBisMessageObserver)
        setupSingleEventObserver(viewModel.storeCreditNavigationLiveEvent to ::navigateToStoreCredit)
        setupObserver(viewModel.showStoreCreditButtonLiveEvent to ::showStoreCreditButtonVisibilityObserver)
        setupObserver(viewModel.selectedImageIndexLiveData to ::selectedImageIndexObserver)
        setupObserver(viewModel.productTagDataLiveEvent to ::productTagObserver)
        setupObserver(viewModel.fraudPreventionNavigationLiveEvent to ::fraudPreventionNavigationObserver)
        setupObserver(viewModel.showFraudPreventionButtonLiveEvent to ::showFraudPreventionButtonObserver)
        setupObserver(viewModel.showShareProductButtonLiveData to ::showShareProductButtonObserver)
        setupObserver(viewModel.installmentPaymentViewLiveData to ::installmentPaymentObserver)
        setupSingleEventObserver(viewModel.showInstallmentPaymentDialogLiveEvent to ::showInstallmentPaymentDialogObserver)
        setupObserver(viewModel.showOptionSpinnerLiveEvent to ::showOptionSpinnerObserver)
        setupObserver(viewModel.addProductErrorLiveEvent to ::addProductErrorObserver)
        // Visibility and content of the sister products are handled by helper objects that wrap
        // sisterProductsView, not by methods of this activity.
        setupObserver(viewModel.showSisterProductsLiveData to BooleanPropertySetter(SisterProductsVisibility(sisterProductsView)))
        setupObserver(viewModel.sisterProductsSelectorItemLiveData to SisterProductsBinder(sisterProductsView))
        setupObserver(viewModel.showProductDetailsByHandleSingleEvent to ::showProductDetailsByHandleObserver)
    }

    // The installment row is shown only when data arrives, and nothing here hides it again.
    private fun installmentPaymentObserver(installmentPaymentData: InstallmentPaymentViewData) {
        installmentPaymentLayout.visible()
        installmentPaymentText.text = installmentPaymentData.message
        installmentPaymentLogo.setImageDrawable(
            ContextCompat.getDrawable(this, installmentPaymentData.image)
        )
    }

    private fun showInstallmentPaymentDialogObserver() {
        // Each event creates a new dialog fragment and shows it on supportFragmentManager.
        InstallmentPaymentDialogFragment.newInstance().let { dialog ->
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) progressIndicator.visible() else progressIndicator.gone()
    }

    // The user had already toggled the button when the wish-list request failed, so flipping
    // isChecked restores the state from before the tap.
    private fun updateWishListErrorObserver(errorRes: String) {
        showErrorDialog(errorRes)
        backFavoriteButtonToPreviousState()
    }

    private fun backFavoriteButtonToPreviousState() {
        favoriteButton.isChecked = !favoriteButton.isChecked
    }

    private fun setupInfo(product: Storefront.Product) {
        setupLinks(product)
    }

    private fun setupProductName(productName: String) {
        itemName.text = productName
    }

    // The share URL falls back to an empty string. The size guide and shipping buttons are made
    // visible only when a URL exists, and nothing here hides them again.
    private fun setupLinks(product: Storefront.Product) {
        shareString = product.shopUrl.orEmpty()

        getSizeGuideUrl(product)?.let {
            showSizeGuide(it)
        }

        BelvirexConfiguration.settings?.themeOptions?.shippingInfoUrl?.let {
            showShippingInfo(it)
        }
    }

    private fun showSizeGuide(url: String) {
        sizeGuideButton.visible()
        sizeGuideButton.setSafeOnClickListener {
            showWebViewActivity(url, co.belvirex.app.R.string.size_guide)
        }
    }

    private fun showShareProductButtonObserver(showShareProduct: Boolean) {
        shareProductMenuItemVisibility = showShareProduct
    }

    private fun showShippingInfo(url: String) {
        shippingInfoButton.visible()
        shippingInfoButton.setSafeOnClickListener {
            showWebViewActivity(url, co.belvirex.app.R.string.shipping_info)
        }
    }

    private fun showStoreCreditButtonVisibilityObserver(show: Boolean) {
        storeCreditButton.setVisible(show)
    }

    private fun showFraudPreventionButtonObserver(show: Boolean) {
        fraudPreventionButton.setVisible(show)
    }

    private fun navigateToStoreCredit() {
        Intent(this, StoreCreditActivity::class.java).let {
            startActivity(it)
        }
    }

    private fun fraudPreventionNavigationObserver(fraudPreventionUrl: String) {
        showWebViewActivity(fraudPreventionUrl, co.belvirex.app.R.string.fraud_prevention)
    }

    // Picks the size guide source by the configured store identifier. Any other store uses the
    // theme's sizeGuideUrl, and a null result leaves setupLinks without a size guide button.
    private fun getSizeGuideUrl(product: Storefront.Product): String? = when(BelvirexConfiguration.app?.shopifyStore) {
        "fnova" -> getFashionNovaSizeGuide(product)
        else -> BelvirexConfiguration.settings?.themeOptions?.sizeGuideUrl
    }

    @Suppress("KotlinConstantConditions")
    private fun getFashionNovaSizeGuide(product: Storefront.Product): String = product.tags?.takeIf {
        it.contains("Mens")
    }?.run {
        val keyWord = "".takeIf { it.isNotEmpty() }
        "".takeIf { keyWord != null }.orEmpty()
    }.orEmpty()

    // Hands the prepared cart item to the Google Pay checkout in GooglePayBaseActivity.
    private fun googlePayObserver(cartItem: CartItem) {
        super.googlePayProductCheckout(cartItem)
    }

    // A null or empty list leaves the section as it was. Otherwise a new adapter is created on
    // every emission and given the whole list.
    private fun relatedProductsObserver(relatedProducts: List<Storefront.Product>?) {
        if (relatedProducts.isNullOrEmpty()) return

        relatedProductsLayout.visible()

        relatedProductsAdapter = RelatedProductsAdapter(Glide.with(this), this)
        relatedProductsRecyclerView.adapter = relatedProductsAdapter
        relatedProductsAdapter?.products = relatedProducts
    }

    // The text color is replaced by white when it equals the background, so the label stays
    // readable. For example, text and background both 0xFF000000 give white text. A missing text
    // or background color leaves the view's current one.
    private fun promoBannerConfigObserver(promoBannerConfig: PromoBannerConfig) {
        promoBannerLabel.text = promoBannerConfig.text
        promoBannerConfig.textColor?.let { color ->
            val colorValue = promoBannerConfig.backgroundColor?.let { bgColor ->
                if(color == bgColor) getCompatColor(co.belvirex.app.R.color.white) else color
            } ?: color
            promoBannerLabel.setTextColor(colorValue)
        }
        promoBannerConfig.backgroundColor?.let { bgColor ->
            promoBannerLabel.setBackgroundColor(bgColor)
        }
        promoBannerLabel.visible()
    }

    // Tells snapHelper the position being set in code before scrolling. The indicator update is
    // posted to the main looper, so it runs after this call returns.
    private fun selectedImageIndexObserver(index: Int) {
        snapHelper?.setPositionToIgnoreChange(index)
        recyclerView.scrollToPosition(index)
        Handler().post { circleIndicator.setCurrentPosition(index) }
    }

    private fun variantSpinnersDataObserver(data: VariantSpinnersData) {
        // The two checks are independent, so options and colors can appear together, and options
        // also need hasValidData. Neither check hides the layout when its list is empty.
        if (data.productOptions.isNotEmpty() && data.hasValidData()) {
            spinnerLayouts.visible()
            setupProductOptions(data.productOptions)
        }

        if (data.productColors.isNotEmpty()) {
            spinnerLayouts.visible()
            setupProductColors(data.productColors, data.selectedColorIndex)
        }
    }

    private fun setupProductOptions(productOptions: List<ProductOption>) {
        optionsSelector.visible()

        // Every change in the selector is sent to the view model as the full list of selected
        // options.
        optionsSelector.bind(productOptions, object : ProductOptionsSelectionListener {
            override fun onSelectedOptionsUpdated(options: List<Storefront.SelectedOption>) {
                viewModel.productOptionsValuesSelected(options)
            }
        })

        spinnerDivider.visible()
    }

    private fun setupProductColors(productColors: List<Storefront.Product>, currentSelection: Int) {
        productColorsLayout.visible()

        productColorsSpinner.adapter = ProductColorAdapter(productColors, Glide.with(this), this)
        productColorsSpinner.setSelection(currentSelection)

        // A Spinner fires onItemSelected once for the initial setSelection or layout. This flag
        // drops that first call, so showing the current color does not reopen a product page.
        var isFirstSelection = true
        productColorsSpinner.onItemSelectedListener =
            SimpleOnItemSelectedListener { item ->
                (item as? Storefront.Product)?.also {
                    if (isFirstSelection.not()) {
                        // Each color is a separate product, so it opens through onProductClicked,
                        // which starts a new details screen and finishes this one.
                        onProductClicked(it)
                    }
                }
                isFirstSelection = false
            }
    }

    // A generic error ends this screen: the dialog callback finishes the activity.
    private fun genericErrorObserver(errormessage: Int) {
        showErrorDialog(errormessage) { finish() }
    }

    private fun showLoginDialogObserver(alertDialogData: ImageWithMessageDialogData) {
        // The dialog's positive action opens the login screen through showLogin.
        imageWithMessageDialog(
            alertDialogData.message,
            alertDialogData.backgroundUrl,
            alertDialogData.addMargins,
            alertDialogData.positiveMessage
        ) { showLogin() }
    }

    private fun showSubscribedToBisMessageObserver() {
        showAlertDialog(getString(co.belvirex.app.R.string.notify_when_available_confirmation))
    }

    private fun showReviewsActivity(productReviews: ProductWithReview) {
        Intent(this, ReviewsActivity::class.java).apply {
            putExtra("product_with_reviews", productReviews)
            startActivity(this)
        }
    }

    // With no reviews, the panel inviting a first rating is shown. Otherwise the list is shown,
    // and its view-all action goes to the view model, just like the viewAllReviews button.
    private fun usersReviewsObserver(usersReviews: List<Review>) {
        if (usersReviews.isEmpty()) {
            addFirstReviewPanel.visible()
        } else {
            reviewsPanel.visible()
            reviewsRecyclerView.adapter = UserReviewAdapter(this, usersReviews) {
                viewModel.viewAllReviews()
            }
        }
    }

    private fun showFavoriteObserver(showFavorite: Boolean) {
        favoriteContainer.setVisible(showFavorite)
    }

    private fun loggedInLiveDataObserver(loggedIn: Boolean) {
        // The overlay click target is shown while logged out. Logging in later enables the button
        // and hides notLoggedClick.
        if (loggedIn.not()) {
            notLoggedClick.visible()
            notLoggedClick.setSafeOnClickListener { viewModel.onNotLoggedClicked() }
        } else {
            notLoggedClick.gone()
        }
        favoriteButton.isEnabled = loggedIn
    }

    private fun showNotLoggedInObserver(errormessage: String) {
        showSessionRequiredToTrackFavsAlertDialog(errormessage)
    }

    private fun isInWishListObserver(inWishList: Boolean) {
        favoriteButton.isChecked = inWishList
    }

    // Average rating and total count come from the same review summary, and both views become
    // visible only once a summary arrives.
    private fun productReviewObserver(review: ProductReview) {
        ratingBar.visible()
        rattingCount.visible()
        ratingBar.rating = review.averageRating
        rattingCount.text = review.total.toString()
    }

    private fun subscriptionObserver(show: Boolean) {
        subscriptionView.setVisible(show)
    }

    private fun subscriptionSelectionObserver(options: List<RechargeSubscriptionOption>) {
        // The purchase type the user picks in the dialog is sent back to the view model.
        showSubscriptionOptionsDialog(this, options) { purchaseType ->
            viewModel.purchaseTypeSelected(purchaseType)
        }
    }

    // Finishes after starting the cart, so going back from the cart skips this product page.
    private fun showCartObserver() {
        AddressableActivities.CART_ACTIVITY.getIntentFor(packageName).let {
            startActivity(it)
        }
        supportFinishAfterTransition()
    }

    // The compare-at price appears only when there is a discount. The current price text and its
    // color resource are applied on every emission.
    private fun itemPriceObserver(itemPrice: ItemPrice) {
        if (itemPrice.hasDiscount()) {
            itemPriceCompareAt.visible()
            itemPriceCompareAt.text = itemPrice.originalPrice.getAsCurrency()
        } else {
            itemPriceCompareAt.gone()
        }
        itemCurrentPrice.text = itemPrice.currentPrice.getAsCurrency()
        itemCurrentPrice.setTextColor(ContextCompat.getColor(this, itemPrice.priceColor))
    }

    private fun carouselImagesUrlsObserver(imagesUrls: List<String>) {
        // forceUpdateItemCount is called after the adapter's images are replaced, so the
        // indicator's count follows the new list.
        productImagesAdapter?.setImages(imagesUrls)
        circleIndicator.forceUpdateItemCount()
    }

    private fun showProductDescription(description: String) {
        Intent(this, ProductDescriptionActivity::class.java).apply {
            putExtra("productDescription", description)
            startActivity(this)
        }
    }

    // Passes the tapped star rating and the product currently held in productLiveData.
    private fun showWriteReview(review: Float, productVariant: Storefront.Product) {
        Intent(this, WriteReviewActivity::class.java).apply {
            putExtra("product_review", review)
            putExtra("product", productVariant)
            startActivity(this)
        }
    }

    private fun showLogin() {
        AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName).let {
            // Starts the login screen for a result with request code 44.
            startActivityForResult(it, 44)
        }
    }

    // Text color, background and text are all resources chosen by the view model. The tag becomes
    // visible on the first emission.
    private fun productTagObserver(tagData: ProductTagData) {
        productTag.apply {
            setTextColor(getCompatColor(tagData.textColorRes))
            background = getCompatDrawable(tagData.backgroundRes)
            text = getString(tagData.textRes)
            setVisible(true)
        }
    }

    private fun showOptionSpinnerObserver(productOption: ProductOption) {
        // Lets the view model open the selector for one specific option.
        optionsSelector.performClick(productOption)
    }

    private fun addProductErrorObserver(message: String) {
        showErrorDialog(message)
    }

    // Replaces this screen with a new details screen that is given only the product handle.
    private fun showProductDetailsByHandleObserver(handle: String) {
        AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("product_handle", handle)
            startActivity(this)
        }

        supportFinishAfterTransition()
    }

    // Called for related products and by the color spinner. It starts a new details screen with
    // the product extra and then finishes this one.
    override fun onProductClicked(product: Storefront.Product, collectionId: String?, isFromPlusSizeCollection: Boolean) {
        AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("product", product)
            startActivity(this)
        }

        supportFinishAfterTransition()
    }

    // buttonState is the SparkButton state after the tap: checked adds the selected variant to the
    // wish list, and unchecked removes the product.
    override fun onEvent(button: ImageView?, buttonState: Boolean) {
        if (buttonState) {
            viewModel.addSelectedVariantToWishList()
        } else {
            viewModel.removeProductFromWishList()
        }
    }

    // The index is passed unchanged; the view model works out which sister product it refers to.
    override fun onSisterProductClicked(index: Int) {
        viewModel.onSisterProductClicked(index)
    }
}
