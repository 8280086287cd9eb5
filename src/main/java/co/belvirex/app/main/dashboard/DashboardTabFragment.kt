/*
 * Shows one dashboard tab as a list of settings blocks and turns taps on those blocks into
 * navigation to other screens. newInstance stores an optional block name in the arguments.
 * onViewCreated builds the adapter, attaches it, hands that name to the view model and then
 * observes blocks, product events and progress. The adapter calls back through the three listener
 * interfaces. Most callbacks start an activity directly, while block and FourSixty product taps
 * are passed to the view model instead.
 */
package co.belvirex.app.main.dashboard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.foursixty.modules.FourSixtyActivity
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.main.R
import co.belvirex.app.models.foursixty.FourSixtyProduct
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.modules.GlideApp
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.isPdfUrl
import co.belvirex.app.utils.extensions.safePutExtra
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.transitionOptions
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.fragment_dashboard_tab.*
import java.io.Serializable

class DashboardTabFragment : BaseFragment(), ItemsClickListener, FourSixtyListener, ProductWithVariantIdListener {
    companion object {
        /**
         * With no name, null is stored under the key, so processArguments reads back null and the
         * view model is initialised with null.
         */
        fun newInstance(multiBlockName: String? = null): DashboardTabFragment {
            val fragment = DashboardTabFragment()
            val bundle = Bundle().apply {
                putString("multiBlockName", multiBlockName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created lazily on first use in onViewCreated. Because it is scoped to this fragment through
     * ViewModelProvider(this), it outlives recreation of the fragment's view.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(DashboardTabViewModel::class.java)
    }

    /**
     * Nullable because it is built in onViewCreated, not at construction. Every use goes through
     * ?. and does nothing while it is still null.
     */
    private var adapter: DashboardTabAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is passed three times, once for each listener role. The adapter must exist
        // before setupView attaches it and before the observers deliver items, or setupItems would
        // silently drop the first list.
        adapter = DashboardTabAdapter(GlideApp.with(this), this, this, this)
        setupView()
        processArguments()
        registerObservers()
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row whenever the tab comes back to the foreground, so rows pick up changes
        // made on screens opened from here.
        adapter?.notifyDataSetChanged()
    }

    private fun processArguments() {
        val multiBlockName = arguments?.getString("multiBlockName")
        // Runs before registerObservers, so the view model knows its block name before any
        // LiveData is observed.
        viewModel.init(multiBlockName)
    }

    private fun setupView() {
        recyclerView.adapter = adapter
        // Video blocks are never recycled
        recyclerView.recycledViewPool.setMaxRecycledViews(DashboardBlockType.VIDEO.value, 0)
    }

    private fun registerObservers() {
        viewModel.run {
            setupObserver(blocksLiveData to ::setupItems)
            setupObserver(showProductLiveEvent to ::showProduct)
            setupObserver(progressLiveData to ::progressObserver)
        }
    }

    private fun setupItems(items: List<SettingsBlock>) {
        adapter?.items = items
    }

    /**
     * Reached through showProductLiveEvent. If the fragment has no context, the event is dropped
     * without navigating.
     */
    private fun showProduct(product: Storefront.Product) {
        context?.packageName?.let { packageName ->
            val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                putExtra("product", product as Serializable)
            }
            startActivity(intent)
        }
    }

    private fun progressObserver(show: Boolean) {
        progressIndicator.setVisible(show)
    }

    /**
     * Unlike the other product overloads, this one also forwards the collection id and the
     * plus-size flag to the details screen.
     */
    override fun onProductClicked(
        product: Storefront.Product,
        collectionId: String?,
        isFromPlusSizeCollection: Boolean
    ) {
        activity?.packageName?.let { packageName ->
            val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                putExtra("product", product as Serializable)
                putExtra("collection_id", collectionId)
                putExtra("isFromPlusSizeCollection", isFromPlusSizeCollection)
            }
            // The request is started on the activity, so the result with code 42 goes to the
            // activity's onActivityResult, not to this fragment.
            activity?.startActivityForResult(intent, 42)
        }
    }

    override fun onBlockWithProductClicked(block: SettingsBlock) {
        // Block taps only notify the view model. Any navigation comes back through the observed
        // events.
        viewModel.onBlockWithProductClicked(block)
    }

    override fun onCollectionClicked(collection: Storefront.Collection) {
        activity?.packageName?.let { packageName ->
            val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
                // collection_id and title are added only inside this block, so the detail screen
                // gets them only when safePutExtra cannot pass the collection itself.
                safePutExtra("collection", collection as Serializable?) {
                    putExtra("collection_id", collection.id.toString())
                    putExtra("title", collection.filteredTitle)
                }
            }

            // The enter and exit animations are applied right after startActivity so they replace
            // the default transition for this launch.
            activity?.startActivity(intent)
            activity?.overridePendingTransition(co.belvirex.app.R.anim.enter, co.belvirex.app.R.anim.exit)
        }
    }

    override fun onWebPageClick(url: String) {
        // PDF links go to an external viewer through ACTION_VIEW. If no app can handle it,
        // startActivity throws ActivityNotFoundException and the tap is ignored.
        if (url.isPdfUrl()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
                try {
                    startActivity(it)
                } catch (e: ActivityNotFoundException) {
                }
            }
        } else {
            // Non-PDF links open in the app's own web view screen instead of an external app.
            activity?.packageName?.let { packageName ->
                val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName).apply {
                    putExtra("url", url)
                    putExtra("title", "")
                }
                activity?.startActivity(intent)
            }
        }
    }

    override fun onSearchClicked(view: View, hint: String?) {
        context?.packageName?.let { packageName ->
            val intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName).apply {
                putExtra("hint", hint)
            }

            // The transition is built from the tapped view. If the fragment is detached, activity
            // is null and nothing starts.
            val options = activity?.transitionOptions(view)
            activity?.startActivity(intent, options)
        }
    }

    override fun onProductClicked(productWithVariantId: ProductWithVariantId) {
        showProductWithVariantId(productWithVariantId)
    }

    private fun showProductWithVariantId(productWithVariantId: ProductWithVariantId) {
        // Both lookups need an attached activity. Either being null skips navigation.
        activity?.packageName?.let { packageName ->
            activity?.let {
                val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                    putExtra("product", productWithVariantId.product as Serializable)
                    // The variant id lets the details screen start on a specific variant rather
                    // than the product alone.
                    putExtra("variant_id", productWithVariantId.variantId)
                }
                it.startActivityForResult(intent, 42)
            }
        }
    }

    override fun onProductClicked(product: FourSixtyProduct) {
        // FourSixty products are resolved by the view model. Any result reaches showProduct
        // through showProductLiveEvent.
        viewModel.onProductClicked(product)
    }

    override fun onViewAllClicked() {
        // An explicit class intent, unlike the other screens, which are resolved through
        // AddressableActivities by package name.
        val intent = Intent(activity, FourSixtyActivity::class.java)
        activity?.startActivity(intent)
    }
}
