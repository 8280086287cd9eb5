package co.belvirex.app.utils.dataSources.shopify.checkout.base

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.allErrorMessages
import co.belvirex.app.utils.pokos.UserException

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

abstract class BaseCheckoutDataSource: BaseCheckoutDataSourceInterface {

    override fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {

        Storefront.CheckoutCreateInput().apply {
            // Email is set only when given, so a null leaves the input field unset rather than
            // sending null.
            userEmail?.let { setEmail(it) }
            // One line item per cart entry, carrying its count, variant id and custom attributes.
            setLineItemsInput(Input.value(
                cartItems.map {
                    Storefront.CheckoutLineItemInput(it.count, it.variant.id).setCustomAttributes(it.attributesInput)
                }
            ))
        }.let { input ->

            return ShopifyHelper.mutationCancellableCall(
                CheckoutQueries.createCheckoutQuery(input),
                {
                    with(it.checkoutCreate) {

                        // Success needs a non-null, empty error list and a non-null checkout; a
                        // null error list counts as failure even when a checkout came back.
                        if (checkoutUserErrors != null && checkoutUserErrors!!.isEmpty() && checkout != null) {
                            success(checkout.asCheckout())
                        } else {
                            failure(UserException(checkoutUserErrors.allErrorMessages))
                        }

                    }
                },
                failure
            )

        }
    }

    override fun updateCheckout(
        id: String,
        shippingRate: ShippingRate,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest? {

        return ShopifyHelper.mutationCancellableCall(
            CheckoutQueries.updateShippingRateQuery(ID(id), shippingRate.handle),
            {
                with(it.checkoutShippingLineUpdate) {

                    // Same rule as checkout creation: any user error, a null error list or a
                    // missing checkout goes to failure.
                    if (checkoutUserErrors != null && checkoutUserErrors!!.isEmpty() && checkout != null) {
                        success(checkout.asCheckout())
                    } else {
                        failure(UserException(checkoutUserErrors.allErrorMessages))
                    }

                }
            },
            failure
        )
    }

    override fun fetchShippingRates(
        checkoutID: String,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest? {

        // Keep retrying until the checkout reports its shipping rates as ready
        val retryHandler = ShopifyHelper.buildRetryHandler(30) { result: GraphCallResult<Storefront.QueryRoot> ->
            result is GraphCallResult.Failure ||
                ((result as? GraphCallResult.Success)?.response?.data?.node as? Storefront.Checkout)
                    ?.availableShippingRates?.ready != true
        }

        // Unlike the other calls, the failure callback is not passed here, so the caller is not
        // called back through it.
        return ShopifyHelper.cancellableCallWithRetry(
            CheckoutQueries.shippingRatesQuery(ID(checkoutID)),
            retryHandler
        ) {
            // The retry predicate only stops once the node is a Checkout with rates ready, so this
            // cast is expected to hold when success runs.
            success((it.node as Storefront.Checkout).asCheckout())
        }
    }

}
