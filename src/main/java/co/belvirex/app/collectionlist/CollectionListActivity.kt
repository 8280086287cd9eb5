/*
 * Hosts a CollectionListFragment in the container view and styles the toolbar through the app's
 * extension helpers.
 */
package co.belvirex.app.collectionlist

import android.os.Bundle

import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.hideToolbarTitle
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor

import kotlinx.android.synthetic.main.activity_collection_list.*

class CollectionListActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before setupView, because the fragment container and toolbar come
        // from it.
        setContentView(R.layout.activity_collection_list)

        setupView()
    }

    private fun setupView() {
        // replace swaps whatever fragment the container holds for a new CollectionListFragment on
        // each onCreate call.
        supportFragmentManager.beginTransaction().replace(R.id.container, CollectionListFragment()).commit()
        setupToolbar(toolbar)
        hideToolbarTitle()
        toolbar.updateToolbarItemsColor()
        toolbar.updateBackgroundColor()
    }
}
