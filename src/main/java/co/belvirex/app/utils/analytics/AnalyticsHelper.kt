/*
 * Sends the app's analytics events to a set of per-store analytics clients and, for most events,
 * also to a second tracker, analyticsHelperV2. setup fills the client list from the store's
 * enabled integrations and sets each client up. Later calls go to whatever list the last setup
 * built, so before any setup they reach no client at all. Each log method builds a map of string
 * attributes with the private builders, sends it to every client through logEvent, and then calls
 * its own typed method on analyticsHelperV2. Null optional values become empty strings, so every
 * map holds only non-null strings.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.joinStringToLogString
import co.belvirex.app.utils.extensions.joinToLogString
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.shopUrl
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepository

import com.shopify.buy3.Storefront

/**
 * Being an object, its client list is process-wide state shared by every caller. It is itself an
 * AnalyticsInterface, so it takes the same calls it forwards to each client.
 */
object AnalyticsHelper : AnalyticsInterface {

    /**
     * Built on first access, which is setup or whichever log method runs first. It is handed the
     * shared helper and repository objects rather than values read from them.
     */
    private val analyticsHelperV2 by lazy {
        AnalyticsHelperV2(
            PreferencesHelper,
            CartRepository,
            FeatureFlagRepository,
            RawIdHelper,
            BelvirexConfiguration
        )
    }

    /**
     * Built at each setup from the integrations the loaded store enables, so a store switch drops
     * the clients (and keys) of the store left.
     */
    private var clients: List<AnalyticsInterface> = emptyList()

    /**
     * Turns each enabled integration into a client, matched by name. mapNotNull drops every
     * integration whose branch returns null. For example, an enabled list of a Klaviyo entry with
     * a null key plus an Airship entry yields only [AirshipManager]. Duplicates are not removed,
     * so an integration listed twice would produce two clients.
     */
    private fun buildClients(): List<AnalyticsInterface> = run {
        IntegrationsValues
            .getEnabledAnalyticsIntegrations()
            .mapNotNull {
                // Read once into a local so the null checks below smart-cast it to a non-null
                // String for the constructors.
                val key = it.key
                when {
                    // The name and the key must both match. A Klaviyo or Heap entry with no key
                    // falls through to else and produces no client, instead of a client built
                    // without a key.
                    it.name == IntegrationsValues.KLAVIYO.value && key != null -> {
                        KlaviyoManager(IntegrationsValues.KLAVIYO.url, key)
                    }
                    it.name == IntegrationsValues.HEAP.value && key != null -> {
                        HeapManager(key)
                    }
                    // Airship and Sailthru take no key, so they are built whenever they are
                    // enabled, even if their key is null.
                    it.name == IntegrationsValues.AIRSHIP.value -> {
                        AirshipManager()
                    }
                    it.name == IntegrationsValues.SAILTHRU.value -> {
                        SailthruAnalyticsManager()
                    }
                    else -> {
                        // Names not matched above, for example integrations that are not analytics
                        // ones, are skipped without error.
                        null
                    }
                }
            }
    }

    /**
     * The list is replaced before any client is set up, so the forEach only reaches clients of the
     * current store. Clients get the application context, while analyticsHelperV2 gets the context
     * as passed. Calling setup again makes new client instances; the old ones are not asked to
     * clear data.
     */
    override fun setup(context: Context, appId: String) {
        val applicationContext = context.applicationContext
        clients = buildClients()
        clients.forEach { client -> client.setup(applicationContext, appId) }
        analyticsHelperV2.setup(context, appId)
    }

    /**
     * If this runs before setup, clients is still empty and only analyticsHelperV2 sees the user.
     */
    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        clients.forEach { client -> client.setupLoggedInUser(userEmail, shopifyUserId) }
        analyticsHelperV2.setupLoggedInUser(userEmail, shopifyUserId)
    }

    /**
     * Only analyticsHelperV2 is told; the per-store clients get no call for this.
     */
    override fun updateAppLaunchSource() {
        analyticsHelperV2.updateAppLaunchSource()
    }

    /**
     * Clears user data in both the clients and analyticsHelperV2, mirroring setupLoggedInUser.
     */
    override fun clearUserData() {
        clients.forEach { client -> client.clearUserData() }
        analyticsHelperV2.clearUserData()
    }

    /**
     * Reaches only the clients. analyticsHelperV2 never gets this generic event; each log method
     * calls a typed V2 method instead. The one-argument calls in this object compile through a
     * default for customAttributes inherited from AnalyticsInterface.
     */
    override fun logEvent(event: AnalyticsEvents, customAttributes: HashMap<String, String>?) {
        clients.forEach { client -> client.logEvent(event, customAttributes) }
    }

    /**
     * Only the clients get the subscription; there is no V2 counterpart.
     */
    override fun subscribeToBIS(variantId: String) {
        clients.forEach { client -> client.subscribeToBIS(variantId) }
    }

    /**
     * Adds collection title and ID to the three block keys, so the map sent to clients has five
     * keys.
     */
    fun logCollectionBlockClicked(block: SettingsBlock, collection: Storefront.Collection) {
        val attrs = buildActionBlockAttributes(block)
        attrs["Collection Title"] = collection.filteredTitle ?: ""
        attrs["Collection ID"] = RawIdHelper.rawId(collection)
        logEvent(AnalyticsEvents.COLLECTION_BLOCK_TAPPED, attrs)

        analyticsHelperV2.trackCollectionBlockClicked()
    }

    fun logWebPageBlockClicked(block: SettingsBlock) {
        val attrs = buildActionBlockAttributes(block)
        logEvent(AnalyticsEvents.WEB_BLOCK_TAPPED, attrs)

        analyticsHelperV2.trackWebPageBlockClicked()
    }

    /**
     * Sent with no attributes, so clients get a null attribute map through the inherited default.
     */
    fun logSearchBarBlockClicked() {
        logEvent(AnalyticsEvents.SEARCH_BAR_BLOCK_TAPPED)

        analyticsHelperV2.trackSearchBarBlockClicked()
    }

    /**
     * Only the block type is taken from the block here, unlike the action-block builder, which
     * also sends destination and action.
     */
    fun logSingleCollectionCardProductClicked(block: SettingsBlock, product: Storefront.Product) {
        val attrs = buildBlockProductAttributes(block, product)
        logEvent(AnalyticsEvents.SINGLE_COLLECTION_CARD_PRODUCT_TAPPED, attrs)

        analyticsHelperV2.trackSingleCollectionCardProductClicked()
    }

    fun logSingleCollectionCarouselCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection,
    ) {
        val attrs = buildBlockCollectionAttributes(block, collection)
        logEvent(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_COLLECTION_TAPPED, attrs)

        analyticsHelperV2.trackSingleCollectionCarouselCollectionClicked()
    }

    fun logSingleCollectionCarouselProductClicked(
        block: SettingsBlock,
        product: Storefront.Product,
    ) {
        val attrs = buildBlockProductAttributes(block, product)
        logEvent(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_PRODUCT_TAPPED, attrs)

        analyticsHelperV2.trackSingleCollectionCarouselProductClicked()
    }

    fun logFeaturedProductsGridProductClicked(block: SettingsBlock, product: Storefront.Product) {
        val attrs = buildBlockProductAttributes(block, product)
        logEvent(AnalyticsEvents.FEATURED_PRODUCTS_GRID_PRODUCT_TAPPED, attrs)

        analyticsHelperV2.trackFeaturedProductsGridProductClicked()
    }

    fun logCollectionsCarouselCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection,
    ) {
        val attrs = buildBlockCollectionAttributes(block, collection)
        logEvent(AnalyticsEvents.COLLECTIONS_CAROUSEL_COLLECTION_TAPPED, attrs)

        analyticsHelperV2.trackCollectionsCarouselCollectionClicked()
    }

    fun logMultipleCollectionsCirclesCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection,
    ) {
        val attrs = buildBlockCollectionAttributes(block, collection)
        logEvent(AnalyticsEvents.MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_TAPPED, attrs)

        analyticsHelperV2.trackMultipleCollectionsCirclesCollectionClicked()
    }

    fun logBrowseOpened() {
        logEvent(AnalyticsEvents.BROWSE_OPENED)

        analyticsHelperV2.trackBrowseOpened()
    }

    fun logBrowseSubMenuCollectionOpened(submenuTitle: String) {
        val attrs = HashMap<String, String>()
        attrs["SubMenu Collection Title"] = submenuTitle
        logEvent(AnalyticsEvents.BROWSE_SUB_MENU_COLLECTION_OPENED, attrs)

        analyticsHelperV2.trackBrowseSubMenuCollectionOpened()
    }

    fun logBrowseCollectionClicked(collection: Storefront.Collection) {
        val attrs = buildCollectionAttributes(collection)
        logEvent(AnalyticsEvents.BROWSE_COLLECTION_TAPPED, attrs)

        analyticsHelperV2.trackBrowseCollectionClicked()
    }

    fun logCollectionViewed(collection: Storefront.Collection) {
        val attrs = buildCollectionAttributes(collection)
        logEvent(AnalyticsEvents.COLLECTION_VIEWED, attrs)

        // Unlike most V2 calls above, this one gets the collection object itself, not just a
        // signal that the event happened.
        analyticsHelperV2.trackCollectionViewed(collection)
    }

    fun logCollectionProductClicked(product: Storefront.Product) {
        val attrs = buildCollectionProductAttributes(product)
        logEvent(AnalyticsEvents.COLLECTION_PRODUCT_TAPPED, attrs)

        analyticsHelperV2.trackCollectionProductClicked()
    }

    /**
     * collectionId goes only to analyticsHelperV2; the clients' attributes describe the product
     * alone.
     */
    fun logProductViewed(product: Storefront.Product, collectionId: String?) {
        val attrs = buildProductAttributes(product)
        logEvent(AnalyticsEvents.PRODUCT_VIEWED, attrs)

        analyticsHelperV2.trackProductViewed(product, collectionId)
    }

    /**
     * Clients get the product-level attributes only; the chosen variant goes only to
     * analyticsHelperV2.
     */
    fun logAddedToCart(product: Storefront.Product, variant: Storefront.ProductVariant) {
        val attrs = buildAddProductAttributes(product)
        logEvent(AnalyticsEvents.ADDED_TO_CART, attrs)

        analyticsHelperV2.trackAddedToCart(product, variant)
    }

    /**
     * Clients get the same ADDED_TO_CART event and attributes as logAddedToCart, so for them a
     * quantity increase looks like a new add. Only analyticsHelperV2 can tell the two apart.
     */
    fun logIncreasedCartItemQuantity(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
    ) {
        val attrs = buildAddProductAttributes(product)
        logEvent(AnalyticsEvents.ADDED_TO_CART, attrs)

        analyticsHelperV2.trackIncreasedCartItemQuantity(product, variant)
    }

    /**
     * The removal uses the general product attributes (title, handle, ID, plain price), not the
     * add-to-cart set.
     */
    fun logProductRemoved(product: Storefront.Product) {
        val attrs = buildProductAttributes(product)
        logEvent(AnalyticsEvents.REMOVE_FROM_CART, attrs)

        analyticsHelperV2.trackRemovedFromCart(product)
    }

    /**
     * Clients get the variant picked by the selected options; analyticsHelperV2 gets no product
     * data.
     */
    fun logFavoritedItem(product: Storefront.Product) {
        val attrs = buildWishlistProductAttributes(product)
        logEvent(AnalyticsEvents.FAVORITED_ITEM, attrs)

        analyticsHelperV2.trackFavoritedItem()
    }

    /**
     * Account creation and login send the same fixed attributes, so only the event name tells them
     * apart.
     */
    fun logCreateAccount() {
        val attrs = buildAccountAttributes()
        logEvent(AnalyticsEvents.CREATE_ACCOUNT, attrs)

        analyticsHelperV2.trackCreateAccount()
    }

    fun logLoggedIn() {
        val attrs = buildAccountAttributes()
        logEvent(AnalyticsEvents.LOGGED_IN, attrs)

        analyticsHelperV2.trackLoggedIn()
    }

    fun logLoggedOut() {
        logEvent(AnalyticsEvents.LOGGED_OUT)

        analyticsHelperV2.trackLoggedOut()
    }

    fun logSignInSignUp() {
        logEvent(AnalyticsEvents.SIGNIN_SIGNUP)

        analyticsHelperV2.trackSignInSignUp()
    }

    fun logLeftMenuTapped() {
        logEvent(AnalyticsEvents.LEFT_MENU_TAPPED)

        analyticsHelperV2.trackLeftMenuTapped()
    }

    /**
     * Each missing menu field is sent as an empty string, so all three keys are always present.
     */
    fun logLeftMenuItemClicked(settingsMenu: SettingsMenu) {
        val attrs = HashMap<String, String>()
        attrs["Menu Item Type"] = settingsMenu.type ?: ""
        attrs["Menu Item Title"] = settingsMenu.title ?: ""
        attrs["Menu Item Destination"] = settingsMenu.destination ?: ""
        logEvent(AnalyticsEvents.LEFT_MENU_ITEM_TAPPED, attrs)

        analyticsHelperV2.trackLeftMenuItemClicked()
    }

    /**
     * The result count is sent as a decimal string, for example 42 becomes "42". analyticsHelperV2
     * gets only the search term.
     */
    fun logProductSearch(searchTerm: String, totalResults: Int) {
        val attrs = HashMap<String, String>()
        attrs["Search Query"] = searchTerm
        attrs["Search Results"] = totalResults.toString()
        attrs["Source"] = "Mobile App"
        logEvent(AnalyticsEvents.PRODUCT_SEARCH, attrs)

        analyticsHelperV2.trackProductSearched(searchTerm)
    }

    fun logCartOpened() {
        logEvent(AnalyticsEvents.OPENED_CART)

        analyticsHelperV2.trackCartOpened()
    }

    /**
     * The attributes describe the cart as it is when this is called, so calling it after the cart
     * is emptied would report zero items.
     */
    fun logCartClosed(cartRepository: CartRepositoryInterface) {

        logEvent(AnalyticsEvents.CART_VALUES, buildCartItemsAttributes(cartRepository))

        analyticsHelperV2.trackCartClosed()
    }

    /**
     * Clients get the event built from the passed repository. The V2 call reads the global
     * CheckoutRepository instead and is skipped when its checkout is null.
     */
    fun logCheckoutCreated(cartRepository: CartRepositoryInterface) {
        logEvent(AnalyticsEvents.CHECKOUT_CREATED, buildCheckoutAttributes(cartRepository))
        CheckoutRepository.checkout?.let { checkout ->
            analyticsHelperV2.trackCheckoutCreated(checkout)
        }
    }

    /**
     * Only analyticsHelperV2 is told; clients receive no event for this. The type is passed as its
     * raw value.
     */
    fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType) {
        analyticsHelperV2.trackCheckoutCreatedV2(checkout, checkoutType.rawValue)
    }

    /**
     * The address string goes to every client as given, under the key ShippingAddress.
     */
    fun logAddedShippingInfo(address: String) {
        val props = HashMap<String, String>()
        props["ShippingAddress"] = address
        logEvent(AnalyticsEvents.ADDED_SHIPPING_INFO, props)

        analyticsHelperV2.trackAddedShippingInfo()
    }

    /**
     * The entered email is sent as an attribute to every client; analyticsHelperV2 only learns
     * that it happened.
     */
    fun logUserEnteredEmailAddress(email: String) {
        val props = HashMap<String, String>()
        props["Email"] = email
        logEvent(AnalyticsEvents.USER_ENTERED_EMAIL_ADDRESS, props)

        analyticsHelperV2.trackUserEnteredEmailAddress()
    }

    fun logAddedPaymentInfo() {
        logEvent(AnalyticsEvents.ADDED_PAYMENT_INFO)

        analyticsHelperV2.addedPaymentInfo()
    }

    /**
     * Clients get the cart attributes plus prices and transaction ID. analyticsHelperV2 gets only
     * the checkout.
     */
    fun logGooglePayCartCheckoutSuccess(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String,
    ) {
        logEvent(
            AnalyticsEvents.CART_GOOGLE_PAY_TAPPED,
            buildGooglePayCartCheckoutAttributes(cartRepository, transactionId)
        )

        analyticsHelperV2.trackCartGooglePayTapped(checkout)
    }

    /**
     * For a single-product Google Pay purchase, the attributes come from the one cart item passed
     * in, not from the cart repository.
     */
    fun logGooglePayProductCheckoutSuccess(
        checkout: Checkout,
        cartItem: CartItem,
        transactionId: String,
    ) {
        logEvent(
            AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED,
            buildGooglePayProductCheckoutAttributes(cartItem, transactionId)
        )

        analyticsHelperV2.trackProductGooglePayTapped(checkout)
    }

    /**
     * Clients get the finished-checkout attributes, which leave out the count, subtotal, method
     * and source that the Google Pay cart event includes.
     */
    fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String,
    ) {
        logEvent(
            AnalyticsEvents.PURCHASE_COMPLETED,
            buildCheckoutFinishedAttributes(cartRepository, transactionId)
        )

        analyticsHelperV2.trackPurchaseCompleted(checkout)
    }

    fun logDiscountApplied(
        cartRepository: CartRepositoryInterface,
        code: String,
    ) {
        // Starts from the cart attributes, so "Total Cart Value" and "Cart subtotal" both come
        // from subtotalAsCurrency and carry the same value.
        val props = buildCartItemsAttributes(cartRepository)
        props["Discount Code"] = code
        props["Method"] = "Cart"
        // This counts cart lines from products. "Product Count" above comes from itemsCount
        // instead, so the two values can differ.
        props["Cart items"] = cartRepository.products.size.toString()
        props["Cart subtotal"] = cartRepository.subtotalAsCurrency ?: ""
        props["Source"] = "Mobile App"

        logEvent(AnalyticsEvents.DISCOUNT_APPLIED, props)

        analyticsHelperV2.trackDiscountApplied(code)
    }

    fun logFavoritedLocation(newStore: String?, oldStore: String?) {
        val props = HashMap<String, String>()
        props["New Store"] = newStore ?: ""
        props["Old Store"] = oldStore ?: ""
        logEvent(AnalyticsEvents.FAVORITED_LOCATION, props)

        analyticsHelperV2.trackFavoritedLocation()
    }

    // region Analytics Attributes
    private fun buildAccountAttributes(): HashMap<String, String> {
        // Fixed values; nothing about the user is read here.
        val attrs = HashMap<String, String>()
        attrs["Method"] = "Shopify account"
        attrs["Source"] = "Mobile App"
        return attrs
    }

    private fun buildCollectionAttributes(collection: Storefront.Collection): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        // A null filtered title becomes an empty string, while the ID is always taken from the
        // collection.
        attrs["Collection Title"] = collection.filteredTitle ?: ""
        attrs["Collection ID"] = RawIdHelper.rawId(collection)
        return attrs
    }

    private fun buildCollectionProductAttributes(product: Storefront.Product): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        attrs["Collection Product Title"] = product.title
        attrs["Collection Product ID"] = RawIdHelper.rawId(product)
        // toPlainString writes the number without exponent notation. It is not currency-formatted,
        // unlike the add-to-cart attributes.
        attrs["Collection Product Price"] = product.price.toPlainString()
        return attrs
    }

    private fun buildProductAttributes(product: Storefront.Product): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        // Keys here have no "Collection" prefix, so the same product gets different key names in
        // the collection-product event and the product-view event.
        attrs["Product Title"] = product.title
        attrs["Product Handle"] = product.handle
        attrs["Product ID"] = RawIdHelper.rawId(product)
        attrs["Product Price"] = product.price.toPlainString()
        return attrs
    }

    private fun buildAddProductAttributes(product: Storefront.Product): HashMap<String, String> {
        val attrs = HashMap<String, String>()

        attrs["ItemId"] = RawIdHelper.rawId(product)
        // When the product has no image, ImageUrl is left out instead of set to empty, so the map
        // holds five or six keys.
        product.image?.let { attrs["ImageUrl"] = it }
        attrs["Title"] = product.title
        // When the currency text is null, it is sent as an empty string, so the key is always
        // present.
        attrs["CompareAtPrice"] = product.compareAtPrice.asCurrency ?: ""
        attrs["Price"] = product.price.asCurrency ?: ""
        attrs["Url"] = product.shopUrl

        return attrs
    }

    private fun buildWishlistProductAttributes(product: Storefront.Product): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        // When no variant matches the selected options, Variant Id is an empty string.
        attrs["Variant Id"] = product.variantBySelectedOptions?.let { RawIdHelper.rawId(it) } ?: ""
        attrs["Favorite Item Title"] = product.title ?: ""
        attrs["Product Handle"] = product.handle
        attrs["Product ID"] = RawIdHelper.rawId(product)
        attrs["Source"] = "Mobile App"
        return attrs
    }

    private fun buildActionBlockAttributes(block: SettingsBlock): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        attrs["Block Type"] = block.type ?: ""
        attrs["Block Destination"] = block.destination ?: ""
        attrs["Block Action"] = block.action ?: ""
        return attrs
    }

    private fun buildBlockProductAttributes(
        block: SettingsBlock,
        product: Storefront.Product,
    ): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        // Only the block's type is recorded; destination and action are dropped for product and
        // collection blocks.
        attrs["Block Type"] = block.type ?: ""
        attrs["Product Title"] = product.title
        attrs["Product ID"] = RawIdHelper.rawId(product)
        return attrs
    }

    private fun buildBlockCollectionAttributes(
        block: SettingsBlock,
        collection: Storefront.Collection,
    ): HashMap<String, String> {
        val attrs = HashMap<String, String>()
        attrs["Block Type"] = block.type ?: ""
        attrs["Collection Title"] = collection.filteredTitle ?: ""
        attrs["Collection ID"] = RawIdHelper.rawId(collection)
        return attrs
    }

    /**
     * Each call reads products from the repository, so the lists below all follow the same item
     * order.
     */
    private fun buildCartItemsAttributes(cartRepository: CartRepositoryInterface): HashMap<String, String> {
        val cartItems = cartRepository.products

        val attrs = HashMap<String, String>()
        // Counts from itemsCount, while the title and ID lists come from products; the two may not
        // match in length.
        attrs["Product Count"] = cartRepository.itemsCount.toString()
        attrs["Product Titles"] = cartItems.map { it.product.title }.joinStringToLogString()
        attrs["Product IDs"] = cartItems.map { RawIdHelper.rawId(it.product) }.joinToLogString()
        attrs["Total Cart Value"] = cartRepository.subtotalAsCurrency ?: ""

        return attrs
    }

    /**
     * Builds on the four cart keys and adds five more, giving nine keys in all.
     */
    private fun buildCheckoutAttributes(cartRepository: CartRepositoryInterface): HashMap<String, String> {

        // Keys set after this call would overwrite any of the same name; none of the five added
        // here clash with the four cart keys.
        val attrs = buildCartItemsAttributes(cartRepository)

        val handles = cartRepository.products.map { it.product.handle }
        attrs["Product Handles"] = handles.joinStringToLogString()
        attrs["Method"] = "Cart"
        attrs["Cart items"] = cartRepository.products.size.toString()
        attrs["Cart subtotal"] = cartRepository.subtotalAsCurrency ?: ""
        attrs["Source"] = "Mobile App"

        return attrs
    }

    private fun buildGooglePayCartCheckoutAttributes(
        cartRepository: CartRepositoryInterface,
        transactionId: String,
    ): HashMap<String, String> {

        val cartItems = cartRepository.products

        // Builds on the nine checkout keys and adds two, giving eleven keys.
        val attrs = buildCheckoutAttributes(cartRepository)

        // Prices are listed in the same order as products, matching the Product IDs and
        // Titles lists.
        attrs["Product Prices"] =
            cartItems.map { it.product.price.toPlainString() }.joinToLogString()

        attrs["Transaction ID"] = transactionId
        return attrs
    }

    private fun buildGooglePayProductCheckoutAttributes(
        cartItem: CartItem,
        transactionId: String,
    ): HashMap<String, String> {

        // Wrapped in a one-element list so the list-valued keys use the same joins as the cart
        // events.
        val cartItems = listOf(cartItem)

        val attrs = HashMap<String, String>()
        attrs["Product IDs"] = cartItems.map { RawIdHelper.rawId(it.product) }.joinToLogString()
        attrs["Product Handles"] = cartItems.map { it.product.handle }.joinStringToLogString()
        attrs["Product Titles"] = cartItems.map { it.product.title }.joinStringToLogString()
        attrs["Product Prices"] =
            cartItems.map { it.product.price.toPlainString() }.joinToLogString()
        attrs["Transaction ID"] = transactionId
        // VariantId comes from the cart item's variant. Title and ItemId repeat the single
        // product's title and ID as plain values.
        attrs["VariantId"] = RawIdHelper.rawId(cartItem.variant)
        attrs["Title"] = cartItem.product.title
        attrs["ItemId"] = RawIdHelper.rawId(cartItem.product)

        return attrs
    }

    /**
     * Uses only the product lists and the transaction ID; there is no count, subtotal or method
     * here.
     */
    private fun buildCheckoutFinishedAttributes(
        cartRepository: CartRepositoryInterface,
        transactionId: String,
    ): HashMap<String, String> {

        val cartItems = cartRepository.products

        val attrs = HashMap<String, String>()

        attrs["Product IDs"] = cartItems.map { RawIdHelper.rawId(it.product) }.joinToLogString()
        attrs["Product Handles"] = cartItems.map { it.product.handle }.joinStringToLogString()
        attrs["Product Titles"] = cartItems.map { it.product.title }.joinStringToLogString()
        attrs["Product Prices"] =
            cartItems.map { it.product.price.toPlainString() }.joinToLogString()
        // The transaction ID is passed through unchanged from the caller.
        attrs["Transaction ID"] = transactionId
        return attrs
    }
    // endregion
}
