/*
 * Shows the list of collections from CollectionListViewModel and opens the next screen on a tap.
 * onViewCreated builds the adapter, attaches it, subscribes to the item and loading LiveData, then
 * starts the fetch. The observers push new lists into the adapter and toggle the progress bar. The
 * fragment also handles the adapter's callbacks. Items with sub items open SubItemsActivity, other
 * items open the collection screen, and a search bar tap opens search.
 */
package co.belvirex.app.collectionlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.collectionlist.viewHolders.CollectionsAdapter
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.search.utils.listeners.SearchBarListener
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.transitionOptions
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.safePutExtra

import com.bumptech.glide.Glide

class CollectionListFragment : BaseFragment(), OnCollectionItemClickListener, SearchBarListener {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider, so it
     * outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CollectionListViewModel::class.java)
    }

    var adapter: CollectionsAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_collection_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide.with(this) ties image loading to this fragment's lifecycle; the fragment itself is
        // passed twice.
        adapter = CollectionsAdapter(Glide.with(this), this, this)

        setupView()
        registerObservers()

        // Observers are registered first so the loading state and the list produced by this fetch
        // reach the UI.
        viewModel.fetchCollections()

        AnalyticsHelper.logBrowseOpened()
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(collectionItemsLiveData to ::collectionItemsObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator).visible()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressIndicator).gone()
        }
    }

    private fun collectionItemsObserver(collectionItems: List<CollectionItem>) {
        adapter?.collectionItems = collectionItems
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scheduleLayoutAnimation()
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val subItems = collectionItem.navigationItem?.subItems

        // Nothing is started when the fragment has no activity, since packageName comes from it.
        activity?.packageName?.let { packageName ->
            val intent: Intent

            // For example, a navigation item with two subItems goes to SubItemsActivity. A null or
            // empty list, including a missing navigation item, goes to the collection screen.
            if (!subItems.isNullOrEmpty()) {
                collectionItem.title?.let {
                    AnalyticsHelper.logBrowseSubMenuCollectionOpened(it)
                }

                intent = Intent(context, SubItemsActivity::class.java)
                intent.putExtra("navigationItem", collectionItem.navigationItem)
                intent.putExtra("title", collectionItem.title)
            } else {
                collectionItem.collection?.let {
                    AnalyticsHelper.logBrowseCollectionClicked(it)
                }

                intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName)
                intent.safePutExtra("collection", collectionItem.collection) {
                    // When collection is null this puts the text "null", because calling
                    // toString() on a null id returns that string.
                    intent.putExtra("collection_id", collectionItem.collection?.id.toString())
                }
                intent.putExtra("title", collectionItem.title)
            }

            context?.startActivity(intent)
            // Called right after startActivity so the enter and exit animations replace the
            // default transition.
            activity?.overridePendingTransition(co.belvirex.app.R.anim.enter, co.belvirex.app.R.anim.exit)
        }
    }

    override fun onSearchBarClicked(view: View, hint: String) {
        context?.packageName?.let { packageName ->
            val intent: Intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName)

            intent.putExtra("hint", hint)

            // Without an activity, options is null and the startActivity call below is skipped
            // entirely.
            val options = activity?.transitionOptions(view)
            activity?.startActivity(intent, options)
        }
    }
}
