/*
 * Fetches the notifications once when created, then enriches them in a fixed chain: products, then
 * variants, then collections. Each step attaches the matching Shopify object to every notification
 * before calling the next. A step with no ids skips its request, and a failed request just moves
 * on, so only the notifications fetch itself can raise the error event. The progress flag is on
 * from the start of the chain until the enriched list is posted together with the app's main logo.
 */
package co.belvirex.app.notifications.modules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.notifications.utils.repositories.NotificationRepository
import co.belvirex.app.notifications.utils.repositories.NotificationRepositoryInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent

/**
 * Loads the notifications, then the Shopify products, variants and collections they point at, so a
 * tap can open them.
 */
class NotificationsViewModel(
    private val notificationRepository: NotificationRepositoryInterface = NotificationRepository
) : ViewModel() {

    /**
     * Posted once per load, after all three lookups have finished or failed.
     */
    val notificationsDataLiveData = MutableLiveData<NotificationsData>()
    val progressLiveData = MutableLiveData<Boolean>()
    /**
     * Fires only when the notifications themselves could not be fetched.
     */
    val notificationsErrorLiveData = SingleLiveEvent<Unit>()

    init {
        // Runs once per ViewModel, so a screen recreated while the ViewModel lives reuses the
        // loaded data.
        fetchNotifications()
    }

    private fun fetchNotifications() {
        // postValue is used throughout, so the repository and data source callbacks can publish
        // from any thread.
        progressLiveData.postValue(true)
        notificationRepository.fetchNotifications(
            success = { notifications -> fetchProducts(notifications) },
            failure = {
                progressLiveData.postValue(false)
                notificationsErrorLiveData.postCall()
            }
        )
    }

    /**
     * A notification whose product, variant or collection cannot be found still shows; only its tap
     * does less.
     */
    private fun fetchProducts(notifications: List<Notification>) {
        // Ids are converted and deduplicated so each product is asked for once; e.g. three
        // notifications on the same product give one id.
        val productIds = notifications.mapNotNull { it.productId?.let(RawIdHelper::toProductId) }.distinct()
        if (productIds.isEmpty()) {
            fetchVariants(notifications)
            return
        }
        ShopifyProductsDataSource.findProductsById(productIds, success = { products ->
            notifications.forEach { notification ->
                val productId = notification.productId?.let(RawIdHelper::toProductId)
                // Products are matched by their id's string against the converted id; a
                // notification with no match gets null.
                notification.product = products.firstOrNull { it.id.toString() == productId }
            }
            fetchVariants(notifications)
        }, failure = {
            fetchVariants(notifications)
        })
    }

    private fun fetchVariants(notifications: List<Notification>) {
        val variantIds = notifications.mapNotNull { it.variantId?.let(RawIdHelper::toVariantId) }.distinct()
        if (variantIds.isEmpty()) {
            fetchCollections(notifications)
            return
        }
        // Variants are matched on their raw id against the notification's unconverted variantId.
        ShopifyVariantsDataSource.findVariantsById(variantIds, success = { variants ->
            notifications.forEach { notification ->
                notification.variant = variants.firstOrNull { RawIdHelper.rawId(it) == notification.variantId }
            }
            fetchCollections(notifications)
        }, failure = {
            fetchCollections(notifications)
        })
    }

    private fun fetchCollections(notifications: List<Notification>) {
        // Collection ids that do not parse as Long are dropped; e.g. "abc" is skipped while "42"
        // becomes 42.
        val collectionIds = notifications.mapNotNull { it.collectionId?.toLongOrNull() }.distinct()
        if (collectionIds.isEmpty()) {
            onNotificationsReady(notifications)
            return
        }
        ShopifyCollectionsDataSource.getCollectionsWithProducts(collectionIds, onSuccess = { collections ->
            notifications.forEach { notification ->
                notification.collection = collections.firstOrNull { RawIdHelper.rawId(it) == notification.collectionId }
            }
            onNotificationsReady(notifications)
        }, onError = {
            onNotificationsReady(notifications)
        })
    }

    private fun onNotificationsReady(notifications: List<Notification>) {
        progressLiveData.postValue(false)
        // The logo is null when the app configuration is not loaded.
        notificationsDataLiveData.postValue(NotificationsData(notifications, BelvirexConfiguration.app?.mainLogo))
    }
}
