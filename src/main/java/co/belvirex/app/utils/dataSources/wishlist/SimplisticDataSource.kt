/*
 * Keeps a customer's wishlist on the remote Simplistic integration, turning each operation into a
 * Retrofit call built from the integration's URL and key and signed with a per-customer ctk hash.
 * Fetching first resolves the user id through UserRepository and then runs the call directly. Adds
 * and removes are handed to WishlistNetworkRequestHelper, which answers through listener and
 * onError callbacks. Batch removal sends one call per variant and uses counters shared by the
 * callbacks to report once, after the last call finishes. The ctk hash is computed once and then
 * cached in PreferencesHelper.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.R
import co.belvirex.app.models.WishItem
import co.belvirex.app.models.WishList
import co.belvirex.app.models.WishListRemoveRequestBody
import co.belvirex.app.models.WishListRequestBody
import co.belvirex.app.models.WishListResponse
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.apiservices.WishListService
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.exceptions.MultipleExceptionsException
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.exceptions.WishlistUpdateAlreadyRequestedException
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.HmacSHA256Helper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.helpers.wishlistnetworkrequesthelper.WishlistNetworkRequestHelper
import co.belvirex.app.utils.helpers.wishlistnetworkrequesthelper.WishlistNetworkRequestHelperInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository

import com.shopify.buy3.Storefront

import retrofit2.Call

object SimplisticDataSource: WishlistInterface {

    /**
     * Lazy, so the helper is only built when an add or remove first needs it.
     */
    private val wishlistNetworkRequestHelper: WishlistNetworkRequestHelperInterface by lazy { WishlistNetworkRequestHelper() }
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository

    private fun getSimplisticUrl() = IntegrationsValues.SIMPLISTIC.url.orEmpty()

    /**
     * Null when no Simplistic integration is available; isEnabled then reports false and
     * createWishListService returns null.
     */
    private fun getSimplisticIntegration(): Integration? =
        IntegrationsValues.getIntegration(IntegrationsValues.SIMPLISTIC)

    //region Public Functions
    override fun isEnabled(): Boolean =
        getSimplisticIntegration()?.enabled ?: false

    /**
     * Every failure here (failed repository lookup, null user id, no service, a response without a
     * wishlist) reports the same generic message; only errors raised by runService itself pass
     * through unchanged.
     */
    override fun fetchWishlist(
        success: (WishList) -> Unit,
        onError: (Throwable) -> Unit
    ) {

        UserRepository.getUserId(
            action = { userId ->

                userId?.let {
                    // Null when the integration is missing, which leads to the generic error
                    // below.
                    val service = createWishListService()?.getWishList(
                        customerId = userId,
                        ctkHash = getCtkHash(userId),
                    )

                    if (service != null) {
                        service.runService(
                            success = { response ->

                                if (response.wishList != null) {
                                    success(response.wishList)
                                } else {
                                    onError(Throwable("Error fetching simplistic wishlist"))
                                }

                            },
                            onError = {
                                onError(it)
                            }
                        )
                    } else {
                        onError(Throwable("Error fetching simplistic wishlist"))
                    }
                } ?: onError(Throwable("Error fetching simplistic wishlist"))

            },
            failure = { onError(Throwable("Error fetching simplistic wishlist")) }
        )
    }

    /**
     * The 250 limit is checked against the wishlist passed in by the caller, with no server round
     * trip; a null list or null items count as zero.
     */
    override fun addItemToWishlist(
        customerId: String?,
        variantRawId: String,
        product: Storefront.Product,
        wishList: WishList?,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {

        val failException = Exception("Failed to add item to wishlist")

        // For example, a list already holding 250 items is rejected before any request, while one
        // holding 249 items goes ahead.
        if (wishList?.items?.size.orZero() >= 250) {
            onError?.invoke(
                UserException(
                    resourceRepository.getString(R.string.reach_max_favorites_error_message, 250)
                )
            )
            return
        }

        // A null customerId, or a service that cannot be built, ends in failException without any
        // request being sent.
        customerId?.let {
            WishListRequestBody(
                customerId = customerId,
                productId = RawIdHelper.rawId(product),
                variantId = variantRawId,
                productUrl = product.handle,
                ctkHash = getCtkHash(customerId)
            ).let { body ->
                createWishListService()?.addVariant(body)?.let {
                    wishlistNetworkRequestHelper.addVariantToWishlist(
                        variantId = variantRawId,
                        serviceCall = it,
                        listener = { wishList ->
                            if (wishList != null) {
                                // On success, the added product is moved to the front of the
                                // returned list before the caller sees it.
                                listener?.invoke(fixWishList(wishList, product))
                            } else {
                                onError?.invoke(Throwable())
                            }
                        },
                        onError = { throwable -> onError?.invoke(throwable) }
                    )
                } ?: onError?.invoke(failException)
            }
        } ?: onError?.invoke(failException)
    }

    /**
     * Builds the remove call and passes the caller's callbacks straight to the helper; if there is
     * no customer or no integration, nothing is sent.
     */
    override fun removeVariantFromWishList(
        customerId: String?,
        variantRawId: String,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        createRemoveFromWishlistService(customerId, variantRawId)?.let {
            wishlistNetworkRequestHelper.removeVariantIdFromWishlist(
                variantId = variantRawId,
                serviceCall = it,
                listener = listener,
                onError = onError
            )
        } ?: onError?.invoke(Exception("Failed to remove variant from wishlist"))
    }

    /**
     * Creates one service call per variant to remove them from the wishlist.
     *
     * The listeners are called only once all service calls have finished; if any of them failed,
     * [onError] is called instead of [listener].
     */
    override fun removeVariantsFromWishList(
        customerId: String?,
        variantsRawIds: List<String>,
        listener: ((WishList) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Variants whose call cannot be built are dropped without notice; a null customerId drops
        // every one of them and leads to the empty check below.
        val servicesById = variantsRawIds.mapNotNull { variantId ->
            createRemoveFromWishlistService(customerId, variantId)?.let { serviceCall ->
                variantId to serviceCall
            }
        }

        if (servicesById.isEmpty()) {
            onError?.invoke(NoVariantsToRemoveFromWishlistException())
            return
        }

        // These locals are shared by every callback below; a result is reported only when the
        // count of finished calls equals servicesById.size.
        var completedRequestsCount = 0
        val exceptions = mutableListOf<Throwable>()
        var lastWishList: WishList? = null

        // Records the latest wishlist so that an error finishing last can still report success
        // with it.
        fun tryToCallListener(wishList: WishList) {
            lastWishList = wishList
            completedRequestsCount++

            if (completedRequestsCount == servicesById.size) {
                if (exceptions.isNotEmpty()) {
                    onError?.invoke(exceptions.narrowToOneException())
                } else {
                    listener?.invoke(wishList)
                }
            }
        }

        servicesById.forEach { (variantId, serviceCall) ->
            wishlistNetworkRequestHelper.removeVariantIdFromWishlist(
                variantId = variantId,
                serviceCall = serviceCall,
                listener = { wishList ->
                    tryToCallListener(wishList)
                },
                onError = { throwable ->
                    if (throwable !is WishlistUpdateAlreadyRequestedException) {
                        exceptions.add(throwable)
                    }
                    completedRequestsCount++

                    if (completedRequestsCount == servicesById.size) {
                        // When an error callback finishes last, a stored wishlist from an earlier
                        // success is reported as success if no real errors were recorded; with no
                        // earlier success, for example when every call was already requested, this
                        // last throwable is passed on.
                        val finalWishList = lastWishList
                        if (exceptions.isNotEmpty()) {
                            onError?.invoke(exceptions.narrowToOneException())
                        } else if (finalWishList != null) {
                            listener?.invoke(finalWishList)
                        } else {
                            onError?.invoke(throwable)
                        }
                    }
                },
            )
        }
    }
    //endregion

    //region Private Functions

    /**
     * Creates the service call that removes a variant from the customer's wishlist,
     * or null when there is no customer or no service.
     */
    private fun createRemoveFromWishlistService(customerId: String?, variantRawId: String): Call<WishListResponse>? {

        // A null customerId yields null, so no call is built.
        return customerId?.let {
            WishListRemoveRequestBody(
                customerId = customerId,
                variantId = variantRawId,
                ctkHash = getCtkHash(customerId),
            )
        }?.let { body ->
            return createWishListService()?.removeVariant(body)
        }
    }

    /**
     * A fresh Retrofit client is created on each call, using the integration's key as the API key.
     */
    internal fun createWishListService(): WishListService? {
        return getSimplisticIntegration()?.let {
            RetrofitHelper.createClient(
                baseUrl = getSimplisticUrl(),
                apiKey = it.key
            ).create(WishListService::class.java)
        }
    }

    /**
     * Moves the wishlist item of the given product to the first position.
     */
    internal fun fixWishList(wishList: WishList, product: Storefront.Product): WishList {
        // Reorders a mutable copy and then assigns it back, so the passed WishList is changed in
        // place and the same instance is returned.
        val items: MutableList<WishItem> = wishList.items.toMutableList()

        // Only the first item with a matching product id moves; for example [A, B, C] with product
        // C becomes [C, A, B], and with no match the order stays the same.
        items.firstOrNull() {
            it.productId == RawIdHelper.rawId(product)
        }?.let {
            items.remove(it)
            items.add(0, it)
        }
        wishList.items = items.toList()
        return wishList
    }

    /**
     * Generates or returns the hash for a given user ID.
     *
     * @param userId The user ID to generate the hash for.
     * @return The ctk hash for the user.
     */
    internal fun getCtkHash(userId: String?): String {
        // A non-blank stored hash is returned as is, whatever userId is passed; only a null or
        // blank value leads to a new hash being computed and stored.
        var ctkHash: String? = PreferencesHelper.ctkHash

        if (ctkHash.isNullOrBlank()) {
            // HMAC-SHA256 of userId, keyed with the integration key.
            ctkHash = HmacSHA256Helper.encode(getSimplisticIntegration()?.key.orEmpty(), userId)
            PreferencesHelper.ctkHash = ctkHash
        }

        return ctkHash.orEmpty()
    }

    /**
     * If the list has only one exception then returns that exception, otherwise creates [MultipleExceptionsException]
     */
    internal fun List<Throwable>.narrowToOneException(): Throwable {
        // One exception is returned unchanged; two or more collapse into a
        // MultipleExceptionsException that does not carry the individual ones. Callers only use
        // this on a non-empty list.
        return if (size == 1) {
            first()
        }
        else {
            MultipleExceptionsException()
        }
    }
    //endregion
}
