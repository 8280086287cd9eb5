/*
 * Lists FourSixty images below a fixed header and opens product details for a tapped product. The
 * header shows at once, and the image list replaces it only if the data source is enabled and its
 * fetch succeeds. A shared loading counter keeps the progress bar up while either the list fetch
 * or a product lookup is running. Every callback returns to the UI thread before touching views.
 */
package co.belvirex.app.foursixty.modules

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.foursixty.R
import co.belvirex.app.foursixty.utils.adapters.FourSixtyAdapter
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.foursixty.utils.sealeds.FourSixtyItem
import co.belvirex.app.models.foursixty.FourSixtyProduct
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.dataSources.foursixty.FourSixtyDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.modules.GlideApp
import java.io.Serializable

/**
 * Every shoppable Instagram image of the store, under the FourSixty header; a product opens its
 * details.
 */
class FourSixtyActivity : BaseToolbarActivity(), FourSixtyListener {

    private lateinit var adapter: FourSixtyAdapter
    /**
     * Number of requests in flight; the progress bar shows while it is above zero, e.g. the list
     * fetch plus one product lookup gives 2.
     */
    private var loadingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_four_sixty)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this)
            updateToolbarItemsColor()
            updateBackgroundColor()
        }

        adapter = FourSixtyAdapter(GlideApp.with(this), this)
        findViewById<RecyclerView>(R.id.fourSixtyRecyclerView).apply {
            if (layoutManager == null) layoutManager = LinearLayoutManager(this@FourSixtyActivity)
            adapter = this@FourSixtyActivity.adapter
        }

        fetchModels()
    }

    private fun fetchModels() {
        // The header alone comes first, so the screen has content even when the source is off or
        // the fetch fails.
        adapter.setFourSixtyItems(mutableListOf(FourSixtyItem.Header))
        // When disabled, only the header stays and no spinner is shown.
        if (!FourSixtyDataSource.isEnabled()) return
        setLoading(+1)
        FourSixtyDataSource.fetchFourSixtyModels({ response ->
            runOnUiThread {
                setLoading(-1)
                adapter.setFourSixtyItems(mutableListOf<FourSixtyItem>(FourSixtyItem.Header).apply {
                    // No size ratio is supplied for these images.
                    response.results.forEach { add(FourSixtyItem.Model(it, null)) }
                })
            }
        }, { _ ->
            runOnUiThread { setLoading(-1) }
        })
    }

    private fun setLoading(delta: Int) {
        // Each +1 is matched by a -1 in both the success and the failure callback, so the count
        // returns to zero.
        loadingCount += delta
        findViewById<ProgressBar>(R.id.progressBar).setVisible(loadingCount > 0)
    }

    override fun onProductClicked(product: FourSixtyProduct) {
        // A product without a remote id cannot be looked up, so the tap does nothing.
        val remoteId = product.remoteId ?: return
        setLoading(+1)
        ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId(remoteId), { found ->
            runOnUiThread {
                setLoading(-1)
                // A lookup that finds nothing only stops the spinner.
                found?.let {
                    startActivity(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                        // The found product is passed whole as the "product" extra.
                        putExtra("product", it as Serializable)
                    })
                }
            }
        }, { _ ->
            runOnUiThread { setLoading(-1) }
        })
    }

    // This screen already shows every image.
    override fun onViewAllClicked() = Unit
}
