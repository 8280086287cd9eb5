/*
 * Syncs a signed-in customer's cart with the server through Parse cloud functions keyed by app id
 * and email. Fetching decodes the stored item records, looks up all their products in one batch
 * and rebuilds full cart items; pushing turns items into those records and saves them. Errors only
 * reach the log, and success is never called after one, so callers must not rely on it for
 * clean-up.
 */
package co.belvirex.app.utils.dataSources.consistentcart

import android.util.Log
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.CartItemRep
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepository

import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException

import org.json.JSONArray

/**
 * Keeps a signed-in customer's cart on the server (Parse cloud functions
 * integrations_consistentCart_get / _save), so it follows them between devices.
 */
object ConsistentCartDataSource {

    private const val INTEGRATION_NAME = "consistentCart"
    private const val TAG = "ConsistentCart"

    fun isEnabled(): Boolean = FeatureFlagRepository.isFeatureEnabled(INTEGRATION_NAME)

    /**
     * The stored cart of the customer, rebuilt with its products; items whose product or variant
     * is gone are left out. Failures are only logged.
     */
    fun fetchConsistentCart(email: String, success: (List<CartItem>) -> Unit) {
        val params = hashMapOf<String, Any?>("appId" to ConfigDataSource.appId, "email" to email)
        ParseCloud.callFunctionInBackground("integrations_consistentCart_get", params, FunctionCallback<HashMap<String, Any>> { result: HashMap<String, Any>?, exception: ParseException? ->
            if (exception != null) {
                Log.e(TAG, exception.localizedMessage, exception)
                return@FunctionCallback
            }
            val reps = try {
                // A missing or non-list items value becomes empty, giving an empty cart instead of
                // an error.
                val items = (result?.get("items") as? List<*>).orEmpty()
                // Round-trips the raw Parse list through JSON text so Gson can map it onto
                // CartItemRep.
                Gson().fromJson(JSONArray(items).toString(), Array<CartItemRep>::class.java).toList()
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage, e)
                return@FunctionCallback
            }
            // distinct() asks for each product once when several lines share it, e.g. two sizes of
            // one shirt.
            ShopifyProductsDataSource.findProductsById(reps.map { it.productId }.distinct(), { products ->
                success(reps.mapNotNull { rep ->
                    val product = products.firstOrNull { it.id.toString() == rep.productId }
                    val variant = product?.variantsObjects?.firstOrNull { it.id.toString() == rep.variantId }
                    // Ids are compared as strings, so a rep's ids must equal the product's and
                    // variant's id.toString().
                    if (product != null && variant != null) rep.asCartItem(product, variant) else null
                })
            }, { error -> Log.e(TAG, error.localizedMessage, error) })
        })
    }

    fun pushCart(email: String, items: List<CartItem>) {
        // Serialising and reading back as a List turns the reps into plain maps and lists that the
        // Parse call can send.
        val reps = Gson().fromJson(Gson().toJson(items.map { it.asRep }), List::class.java)
        val params = hashMapOf<String, Any?>("appId" to ConfigDataSource.appId, "email" to email, "items" to reps)
        ParseCloud.callFunctionInBackground("integrations_consistentCart_save", params, FunctionCallback<Any> { _: Any?, exception: ParseException? ->
            exception?.let { Log.e(TAG, it.localizedMessage, it) }
        })
    }
}
