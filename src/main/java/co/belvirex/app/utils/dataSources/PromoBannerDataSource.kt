/*
 * Builds the cart payload for the integrations_ym_calculatePromos cloud function, runs it through
 * Parse, and turns its answer back into cart items. formatCartDiscountJson produces the params.
 * deserializeCartItemsFromPromoBannerJSON reads the returned cart.line_items into id, quantity and
 * property records. cartItemsFromDeserializedItems then pairs those records with fetched variants
 * to rebuild CartItems.
 */
package co.belvirex.app.utils.dataSources

import co.belvirex.app.models.DeserializedCartItemRepresentation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.safePrice
import co.belvirex.app.utils.helpers.RawIdHelper

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.shopify.buy3.Storefront

import kotlin.math.min

object PromoBannerDataSource : PromoBannerDataSourceInterface {

    /**
     * Upper bound on how many collection handles are joined into a line's _collection_ids.
     */
    private const val MAX_COLLECTION_IDS = 100

    /**
     * Converts decimal prices to integer minor units.
     */
    private const val priceMultiplier = 100

    override fun updateCartWithPromoBanners(params: Map<String, Any?>,
                                            success: ((response: HashMap<String, Any>) -> Unit)?,
                                            failure: ((Exception: Exception) -> Unit)?) {
        ParseCloud.callFunctionInBackground("integrations_ym_calculatePromos", params, FunctionCallback<HashMap<String, Any>> { jsonMap: HashMap<String, Any>?, exception: ParseException? ->
            exception?.let {
                failure?.invoke(it)
                // An exception wins: success is not called even if a map was also returned.
                return@FunctionCallback
            }
            // A null result is delivered as an empty map, so callers always receive a non-null
            // map.
            success?.invoke(jsonMap ?: hashMapOf())
        })
    }

    override fun formatCartDiscountJson(products: List<CartItem>,
                                        finalSubtotal: Double,
                                        itemsCount: Int): Map<String, Any> {
        // Never changed, so the returned total_discount is always 0.
        var totalDiscount = 0
        val cartList: MutableList<Map<String, Any>> = arrayListOf()
        products.forEach {
            val productId = RawIdHelper.rawId(it.product)
            // Truncated per unit before multiplying by quantity. For example, price 12.5 × 100 =
            // 1250, and with count 2 the line price is 2500.
            val originalLinePrice = ((it.product.price.toDouble() * priceMultiplier).toInt() * it.count)
            val variantId = RawIdHelper.rawId(it.variant)
            // These fixed values send every line undiscounted; no discount is computed here.
            val previousDiscount = 0
            val isDiscounted = false
            val originalPrice = originalLinePrice
            val discountedPrice = originalPrice
            val discounts: List<Map<String, Any>> = listOf()
            val quantity = it.count
            val variant = mapOf("id" to variantId, "compare_at_price" to (it.variant.compareAtPrice?.toDouble() ?: 0.0), "price" to it.variant.safePrice.toDouble())

            // Collection handles of the product, capped at MAX_COLLECTION_IDS.
            // Falls back to the cart item's "_collection_ids" custom attribute when none are available.
            val collectionIds = it.product.collections?.edges?.mapNotNull { collection -> collection?.node?.handle }
            // Equals the list size, or 0 when no collections are available.
            val collectionCount = if (collectionIds?.size.orZero() > 0) collectionIds?.size.orZero() else 0
            // With 150 handles only the first 100 are joined; with none, the join is empty or
            // null.
            var joinedCollectionIds = collectionIds?.subList(0, min(MAX_COLLECTION_IDS, collectionCount))?.joinToString(separator = ",")

            if (joinedCollectionIds.isNullOrBlank()) {
                // May still be null when the attribute is absent, and is sent as such.
                joinedCollectionIds = it.customAttributes?.get("_collection_ids")
            }

            val properties = mapOf("_collection_ids" to joinedCollectionIds)

            // Prepare the cart discount JSON that will be passed into the function
            cartList.add(mapOf("id" to variantId,
                    "line_price" to originalLinePrice,
                    "original_line_price" to originalLinePrice,
                    "is_discounted" to isDiscounted,
                    "has_line_price_changed" to false,
                    "have_properties_changed" to false,
                    "quantity" to quantity,
                    "discounts" to discounts,
                    "variant_id" to variantId,
                    "title" to it.product.title,
                    "price" to originalLinePrice,
                    "original_price" to originalPrice,
                    "total_discount" to previousDiscount,
                    "discounted_price" to discountedPrice,
                    "product_id" to productId,
                    "handle" to it.product.handle,
                    "variant" to variant,
                    "properties" to properties
            ))
        }
        // Truncates rather than rounds: 19.5 becomes 1950 and is reused for every subtotal field.
        val finalSubtotalInPennies = (finalSubtotal * 100).toInt()
        return mapOf("original_total_price" to finalSubtotalInPennies,
                "subtotal" to finalSubtotalInPennies,
                "total_discount" to totalDiscount,
                "item_count" to itemsCount,
                "subtotal_price" to finalSubtotalInPennies,
                "subtotal_price_was" to finalSubtotalInPennies,
                "discounts" to listOf<Any>(),
                "line_items" to cartList)
    }

    override fun deserializeCartItemsFromPromoBannerJSON(jsonMap: HashMap<String, Any>): List<DeserializedCartItemRepresentation> {
        // Unchecked casts: a response without cart.line_items falls through to the empty list
        // below.
        val lineItems = (jsonMap["cart"] as? HashMap<String, Any>)?.get("line_items") as? List<HashMap<String, Any>>
        lineItems?.let {
            // A line is dropped when its quantity is not an Int, its properties map is missing, or
            // its variant has no String id.
            return it.mapNotNull { lineItem ->
                val qty = lineItem["quantity"] as? Int ?: return@mapNotNull null
                val properties = hashMapOf<String, String>()
                val lineProperties = lineItem["properties"] as? HashMap<String, Any> ?: return@mapNotNull null
                lineProperties.let { property ->
                    (property["_collection_ids"] as? String)?.let { ids ->
                        properties["_collection_ids"] = ids
                    }
                    (property["_discounted_price"] as? String)?.let { discountedPrice ->
                        properties["_discounted_price"] = discountedPrice
                    }
                    // Only the first discount is kept.
                    val discounts = property["_discounts"] as? List<*>
                    val discount = discounts?.firstOrNull() as? HashMap<String, Any>
                    discount?.let { discountItem ->
                        val amount = (discountItem["amount"] as? Double ?: (discountItem["amount"] as? Int)?.toDouble() ?: 0.0).toString()
                        val message = discountItem["message"] as? String ?: ""
                        val type = discountItem["type"] as? String ?: ""

                        properties["_discounts"] = "${amount};${message};${type}"
                    }
                }

                val variant = lineItem["variant"] as? HashMap<String, Any> ?: hashMapOf()
                val variantId = variant["id"] as? String

                variantId?.let { id ->
                    DeserializedCartItemRepresentation(
                            id = RawIdHelper.toVariantId(id),
                            quantity = qty,
                            customAttributes = properties)
                }
            }
        }

        return listOf()
    }

    override fun cartItemsFromDeserializedItems(deserializedCartItems: List<DeserializedCartItemRepresentation>,
                                                variants: List<Storefront.ProductVariant>): List<CartItem> {
        // zip pairs records with variants by position and drops the surplus of the longer list, so
        // both lists must share the same order. Any pair whose ids differ is discarded.
        val cartItems = deserializedCartItems.zip(variants).filter {
            it.first.id == it.second.id.toString()
        }

        return cartItems.mapNotNull {
            val product = it.second.product ?: return@mapNotNull null
            // A missing quantity becomes -1.
            val quantity = it.first.quantity ?: -1
            val customAttributes = it.first.customAttributes ?: hashMapOf()

            CartItem(product = product,
                    variant = it.second,
                    count = quantity,
                    customAttributes = customAttributes)
        }
    }
}
