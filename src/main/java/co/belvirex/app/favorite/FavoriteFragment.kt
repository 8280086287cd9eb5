/*
 * Shows the user's wish list in a grid and reacts to the events that FavoriteViewModel publishes.
 * After the view is created, setupView builds the adapter and passes it the view model twice,
 * since the view model implements both FavoriteListener and ScrollBottomListener. setupObservers
 * then binds each of the view model's LiveData fields to a handler here. List updates go to the
 * adapter, and the empty and loading flags toggle views. An item event opens product details, and
 * a share event turns a user id into an HMAC-signed wish-list link that is handed to the
 * activity's share extension.
 */
package co.belvirex.app.favorite

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.favorite.utils.adapters.FavoriteAdapter
import co.belvirex.app.favorite.utils.sealeds.FavoriteItem
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.share
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.helpers.HmacSHA256Helper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.Glide

class FavoriteFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives
     * configuration changes, and the wish-list fetch started in its init runs once per instance.
     */
    private val viewModel: FavoriteViewModel by lazy {
        ViewModelProvider(this).get(FavoriteViewModel::class.java)
    }

    /**
     * Assigned in setupView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FavoriteAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent container the fragment returns no view, so onViewCreated and the setup
        // below do not run.
        return container?.inflate(R.layout.fragment_favorite)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: an observer may receive the current LiveData value as soon as it is
        // registered, and productsWithVariantIdObserver needs the adapter that setupView creates.
        setupView()
        setupObservers()
    }

    private fun setupView() = requireView().run {
        adapter = FavoriteAdapter(Glide.with(this@FavoriteFragment), viewModel, viewModel)

        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        // The span lookup is installed only when the RecyclerView's layout manager is a grid; any
        // other manager keeps its own layout.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 0 takes the full row, every other type one column
                    val viewTypes =
                        adapter.getItemViewType(position) != 0
                    return if (viewTypes) 1 else 2
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupObservers() = viewModel.run {
        setupObserver(this@FavoriteFragment, favoriteItemsLiveData to ::productsWithVariantIdObserver)
        setupObserver(this@FavoriteFragment, showEmptyView to ::showEmptyViewObserver)
        setupObserver(this@FavoriteFragment, progressLiveData to ::progressObserver)
        setupObserver(this@FavoriteFragment, shareClickSingleEvent to ::buildUrlToShareObserver)
        setupObserver(this@FavoriteFragment, itemClickSingleEvent to ::itemObserver)
    }

    private fun itemObserver(productWithVariantId: ProductWithVariantId) {
        // Nothing happens while the fragment has no activity. Because startActivityForResult is
        // called inside activity?.run, the result with request code 42 goes to the hosting
        // activity's onActivityResult, not to this fragment.
        activity?.packageName?.let { packageName ->
            activity?.run {
                val intent =
                    AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                        putExtra("product", productWithVariantId.product)
                        putExtra("variant_id", productWithVariantId.variantId)
                    }
                startActivityForResult(intent, 42)
            }
        }
    }

    private fun buildUrlToShareObserver(userId: String) {
        val urlToShare = Uri.Builder().run {
            scheme("https")
            authority(BelvirexConfiguration.getApp()?.shopifyDomain)
            appendPath("pages")
            appendPath("wishlist-view")
            appendQueryParameter("cid", userId)
            // The token is keyed with the store's wish-list key and derived from the same userId as
            // cid, so the two parameters always belong together.
            val key = IntegrationsValues.getIntegration(IntegrationsValues.SIMPLISTIC)?.key.orEmpty()
            appendQueryParameter("ctk", HmacSHA256Helper.encode(key, userId))
        }

        // The formatted share_wish_list text is followed directly by the URL, with no separator
        // added here.
        val textToShare =
            getString(co.belvirex.app.R.string.share_wish_list, getString(co.belvirex.app.R.string.app_name)) + urlToShare.build()

        shareWishList(textToShare)
    }

    private fun shareWishList(textToShare: String) {
        activity?.share(textToShare)
    }

    private fun productsWithVariantIdObserver(items: List<FavoriteItem>) {
        // Each list posted by the view model already holds every loaded page, so the adapter
        // receives the full list and not just the newest page.
        adapter.setItems(items)
    }

    /**
     * The list and the placeholder are always switched together, so exactly one of them is visible
     * after each update.
     */
    private fun showEmptyViewObserver(show: Boolean) {
        if (show) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
            requireView().findViewById<LinearLayout>(R.id.placeholder).visible()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
            requireView().findViewById<LinearLayout>(R.id.placeholder).gone()
        }
    }

    /**
     * The view model posts true before each page request and false in both its success and failure
     * callbacks.
     */
    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator).visible()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator).gone()
        }
    }
}
