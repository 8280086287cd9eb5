/*
 * Shows the list of notifications and routes a tap on one to a product, collection or cart screen.
 * Observers on the view model push the notification data, the loading state and one-off errors
 * into the adapter, progress bar, empty-state view and error dialog. The fragment is itself the
 * adapter's click listener, and each destination screen is started from an intent built for this
 * package with its extras.
 */
package co.belvirex.app.notifications.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.adapters.NotificationAdapter
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.utils.customviews.EmptyStateView
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.safePutExtra
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.safeLet

import com.shopify.buy3.Storefront

class NotificationsFragment : BaseFragment(), NotificationClickListener {

    /**
     * Created with the fragment and passed the fragment as its click listener, so taps arrive in
     * onNotificationClicked.
     */
    private val adapter = NotificationAdapter(this)

    /**
     * Scoped to this fragment, so the same view model and its data are reused while the fragment
     * is kept.
     */
    private val viewModel: NotificationsViewModel by lazy {
        ViewModelProvider(this).get(NotificationsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, and this returns null when there is no
        // container.
        return container?.inflate(R.layout.fragment_notifications, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupView()
    }

    private fun setupView() {
        // Hidden at first; notificationsObserver decides later whether it shows.
        requireView().findViewById<EmptyStateView>(R.id.emptyStateView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun showProductDetailsScreen(product: Storefront.Product) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("product", product)
        startActivity(intent)
    }

    /**
     * Used for variant notifications, adding the variant id and an optional collection id, which
     * may be null, to the product extra.
     */
    internal fun showProductDetailsScreen(variantId: String, product: Storefront.Product, collectionId: String?) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("product", product)
        intent.putExtra("variant_id", variantId)
        intent.putExtra("collection_id", collectionId)
        startActivity(intent)
    }

    private fun showCollectionScreen(collection: Storefront.Collection) {
        val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName)
        // The block puts the collection id as a string, and safePutExtra decides when it runs.
        intent.safePutExtra("collection", collection) {
            intent.putExtra("collection_id", collection.id.toString())
        }
        intent.putExtra("title", collection.title)
        startActivity(intent)
    }

    private fun showCart() {
        val intent = AddressableActivities.CART_ACTIVITY.getIntentFor(packageName)
        startActivity(intent)
    }

    private fun setupObservers() {
        setupObserver(viewModel.notificationsDataLiveData to ::notificationsObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        // The error observer receives no value and only opens a dialog with a fixed message.
        setupSingleEventObserver(viewModel.notificationsErrorLiveData to ::notificationsErrorObserver)
    }

    private fun notificationsObserver(notificationsData: NotificationsData) {
        adapter.setNotificationsData(notificationsData)
        // The empty state appears only when the received list has no items.
        requireView().findViewById<EmptyStateView>(R.id.emptyStateView).setVisible(notificationsData.notifications.isEmpty())
    }

    private fun progressObserver(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressIndicator).setVisible(isLoading)
    }

    private fun notificationsErrorObserver() {
        baseActivity?.showErrorDialog(co.belvirex.app.R.string.notifications_error)
    }

    /**
     * Checks in a fixed order and acts on the first match: product, then variant, then collection,
     * then the cart flag. For example, a notification with both a product and a collection opens
     * product details.
     */
    override fun onNotificationClicked(notification: Notification) {
        if (notification.product != null) {
            notification.product?.let {
                showProductDetailsScreen(it)
            }
        } else if (notification.variant != null) {
            // Requires both the variant id and the variant's product, and passes the collection
            // through RawIdHelper.rawId when one is set.
            safeLet(notification.variantId, notification.variant?.product) { variantId, product ->
                showProductDetailsScreen(variantId, product, notification.collection?.let { RawIdHelper.rawId(it) })
            }
        } else if (notification.collection != null) {
            notification.collection?.let {
                showCollectionScreen(it)
            }
        } else if (notification.showCartOnClick) {
            showCart()
        }
    }
}
