/*
 * Sets up the toolbar and list, then connects the view model's LiveData to the adapter and the
 * progress bar. The navigation item from the intent is given to the view model only after both
 * observers are attached. Taps come back through OnCollectionItemClickListener and open the
 * collection screen with a slide transition.
 */
package co.belvirex.app.collectionlist.subitems

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.viewHolders.CollectionSubItemAdapter
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.safePutExtra
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import com.bumptech.glide.Glide

/**
 * The sub-collections of a navigation item ("navigationItem"), under its banner; a tap opens the
 * collection.
 */
class SubItemsActivity : BaseToolbarActivity(), OnCollectionItemClickListener {

    /**
     * Created on first use through ViewModelProvider, so the same view model outlives a
     * configuration change.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SubItemsViewModel::class.java) }
    private var adapter: CollectionSubItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subitems)

        findViewById<Toolbar>(R.id.toolbar).apply {
            // The title comes from the "title" extra and may be null.
            setupToolbar(this, intent.getStringExtra("title"))
            updateToolbarItemsColor()
            updateBackgroundColor()
        }

        adapter = CollectionSubItemAdapter(Glide.with(this), this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Only set when the layout does not already supply one.
            if (layoutManager == null) layoutManager = LinearLayoutManager(this@SubItemsActivity)
            adapter = this@SubItemsActivity.adapter
        }

        // Each new value replaces the adapter's data as a whole.
        setupObserver(viewModel.collectionSubItemsDataLiveData to { data -> adapter?.collectionSubItemsData = data })
        setupObserver(viewModel.loadingLiveData to { isLoading: Boolean ->
            findViewById<ProgressBar>(R.id.progressIndicator).setVisible(isLoading)
        })

        // A missing extra, or one of another type, gives null.
        viewModel.navigationItem = intent.getSerializableExtra("navigationItem") as? NavigationItem
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName)
        // The block given to safePutExtra puts "collection_id" as the id's string form; a null
        // collection yields the text "null".
        intent.safePutExtra("collection", collectionItem.collection) {
            intent.putExtra("collection_id", collectionItem.collection?.id.toString())
        }
        intent.putExtra("title", collectionItem.title)
        startActivity(intent)
        // The transition comes from the base app module's resources, not this module's R.
        overridePendingTransition(co.belvirex.app.R.anim.enter, co.belvirex.app.R.anim.exit)
    }
}
