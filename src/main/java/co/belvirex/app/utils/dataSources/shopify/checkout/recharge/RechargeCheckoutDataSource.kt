/*
 * Builds checkout requests for named server calls and turns each reply into a RechargeCheckout
 * handed to the caller's success or failure callback. Every request carries the configured appId
 * plus call-specific pairs, and all operations end in buildRechargeCall, which makes a
 * CancellableParseCallAdapter. Updates and fetches send the checkout token as "checkoutToken"
 * together with one changed field. The address, note, email and discount updates rewrap failures
 * as UserException, while creation, line-item updates and fetches pass them through unchanged.
 * Cart items become line-item maps, and subscription items get extra interval, price and product
 * fields.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.recharge

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.RechargeCheckout
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableParseCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.extensions.asHashMap
import co.belvirex.app.utils.extensions.shopify.safePrice
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.UserException
import com.google.gson.Gson
import org.json.JSONObject
import java.util.Locale

object RechargeCheckoutDataSource : CheckoutDataSourceInterface {
    override val thanksMessage: String = "checkout.rechargeapps.com/r/purchase/thanks"

    /**
     * The appId pair is placed first, so if a caller passes its own "appId" pair, that later entry
     * replaces the configured value in the map.
     */
    private fun buildParams(vararg params: Pair<String, Any?>): HashMap<String, Any?> {
        return hashMapOf(
            "appId" to ConfigDataSource.appId,
            *params
        )
    }

    private fun buildRechargeCall(
        callName: String,
        params: HashMap<String, Any?>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableParseCallAdapter {
        // When the call reports an exception, the results are ignored, and only the exception's
        // localized message is kept in a plain Exception, so its original type is lost.
        return CancellableParseCallAdapter(callName, params) { results, exception ->
            if (exception != null) {
                failure(Exception(exception.localizedMessage))
            } else {
                try {
                    // If "checkout" is missing or is not a map, an empty map is used, and parsing
                    // then yields a RechargeCheckout with unset fields instead of reporting a
                    // failure.
                    val checkoutParams: HashMap<*, *> =
                        results?.get("checkout") as? HashMap<*, *> ?: hashMapOf<String, Any>()
                    // The server map goes to JSON text and back through Gson, so its keys must
                    // match RechargeCheckout's field names or serialized names to be filled in.
                    val checkoutJson = JSONObject(checkoutParams as Map<*, *>)
                    val rechargeCheckout =
                        Gson().fromJson(checkoutJson.toString(), RechargeCheckout::class.java)

                    // This call sits inside the try, so an exception thrown by the caller's
                    // success callback is caught and also sent to failure.
                    success(rechargeCheckout)
                } catch (e: Exception) {
                    failure(e)
                }
            }
        }
    }

    private fun updateCheckoutCall(
        checkoutId: String,
        param: Pair<String, Any?>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // The token is added before the changed field, so a param whose key is also
        // "checkoutToken" replaces the token value.
        return buildRechargeCall(
            "integrations_recharge_updateCheckout",
            buildParams(
                "checkoutToken" to checkoutId,
                param
            ),
            success,
            failure
        )
    }

    // Reports failures as UserException so the message can be shown to the user
    private fun updateCheckoutCallWithException(
        checkoutId: String,
        param: Pair<String, Any?>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // Only the failure path changes: the original exception's localized message is kept and
        // its type is replaced by UserException.
        return updateCheckoutCall(
            checkoutId,
            param,
            success
        ) { exception ->
            failure(
                UserException(exception.localizedMessage)
            )
        }
    }

    override fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return buildRechargeCall(
            "integrations_recharge_createCheckout",
            buildParams(
                "line_items" to cartItems.cartItemsToRechargeLineItems(),
                "email" to userEmail
            ),
            success,
            failure
        )
    }

    override fun updateCheckout(
        id: String,
        address: CheckoutAddress,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // Replaces the country code with its English display name, e.g.
        // "US" becomes "United States" on any device; this mutates the caller's address
        // object before it is sent.
        address.countryName = Locale("", address.countryCode.orEmpty()).getDisplayCountry(Locale.ENGLISH)

        // The address is sent as a map under "shipping_address", and its country name is filled in
        // just before that.
        return updateCheckoutCallWithException(
            id,
            "shipping_address" to address.asHashMap(),
            success,
            failure
        )
    }

    override fun updateCheckoutLineItems(
        id: String,
        items: List<CartItem>,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // Line-item changes use the plain update, so their failures reach the caller as ordinary
        // exceptions rather than UserException.
        return updateCheckoutCall(
            id,
            "line_items" to items.cartItemsToRechargeLineItems(),
            success,
            failure
        )
    }

    override fun updateCheckoutNote(
        id: String,
        merchantNote: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return updateCheckoutCallWithException(
            id,
            "note" to merchantNote,
            success,
            failure
        )
    }

    override fun updateCheckout(
        id: String,
        email: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return updateCheckoutCallWithException(
            id,
            "email" to email,
            success,
            failure
        )
    }

    override fun fetchCheckout(
        id: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        // The extra pair uses the same key and value as the token, so the map holds one entry and
        // no field is changed; the reply is simply the current checkout.
        return updateCheckoutCall(
            id,
            "checkoutToken" to id,
            success,
            failure
        )
    }

    override fun applyDiscount(
        discountCode: String,
        id: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {
        return updateCheckoutCallWithException(
            id,
            "discount_code" to discountCode,
            success,
            failure
        )
    }

    /**
     * A one-time item with count 2 becomes a map of quantity 2 and the variant's raw id;
     * subscription items also get the fields added below.
     */
    private fun List<CartItem>.cartItemsToRechargeLineItems(): List<HashMap<String, Any?>> {
        return map { cartItem ->
            hashMapOf<String, Any?>(
                "quantity" to cartItem.count,
                "variant_id" to RawIdHelper.rawId(cartItem.variant)
            ).also { rechargeLineItems ->
                if (cartItem.isSubscription) {
                    // Both interval frequencies take the same selected value, and price falls back
                    // to the variant's safePrice when rechargePrice is null; a missing
                    // rechargeProduct leaves the interval fields null.
                    rechargeLineItems.putAll(
                        hashMapOf<String, Any?>(
                            "charge_interval_frequency" to cartItem.rechargeProduct?.selectedIntervalFrequency,
                            "order_interval_frequency" to cartItem.rechargeProduct?.selectedIntervalFrequency,
                            "order_interval_unit" to cartItem.rechargeProduct?.orderIntervalUnit?.formatUnit(),
                            "price" to (cartItem.rechargePrice ?: cartItem.variant.safePrice),
                            "product_id" to RawIdHelper.rawId(cartItem.product)
                        )
                    )
                }
            }
        }
    }
}
