/*
 * Builds Shopify Storefront checkout requests from app models and turns each GraphQL result into a
 * Checkout or an exception passed to the caller's callbacks. Each method gives a query from
 * CheckoutQueries to ShopifyHelper, which runs it and returns a CancellableRequest. The response
 * handler then checks the payload before calling success. Shipping rates are polled until the
 * checkout reports them ready.
 */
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
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

/**
 * Abstract only in its declaration: it overrides all three interface methods, so subclasses
 * inherit working calls.
 */
abstract class BaseCheckoutDataSource: BaseCheckoutDataSourceInterface {

    override fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        success: (Checkout) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest {

        Storefront.CheckoutCreateInput().apply {
            userEmail?.let { setEmail(it) }
            setLineItemsInput(Input.value(
                cartItems.map {
                    // Makes one line item per cart entry, with the quantity taken from count. For
                    // example, two CartItems with counts 1 and 3 give two inputs, with no merging
                    // of duplicate variants.
                    Storefront.CheckoutLineItemInput(it.count, it.variant.id).setCustomAttributes(it.attributesInput)
                }
            ))
        }.let { input ->

            return ShopifyHelper.mutationCancellableCall(
                CheckoutQueries.createCheckoutQuery(input),
                {
                    with(it.checkoutCreate) {

                        // Success needs all three conditions: a non-null error list, an empty
                        // list, and a returned checkout. A null list goes to failure even when a
                        // checkout is present.
                        if (checkoutUserErrors != null && checkoutUserErrors!!.isEmpty() && checkout != null) {
                            success(checkout.asCheckout())
                        } else {
                            // User errors are wrapped in a UserException. Network-level failures
                            // reach the failure callback passed below instead.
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
                // Uses the same acceptance rule as createCheckout, applied to the shipping-line
                // update payload.
                with(it.checkoutShippingLineUpdate) {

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

    /**
     * The retry predicate and the final handler apply the same readiness test. So a node that
     * isn't a Checkout, or rates that aren't ready, ends as GraphError.Unknown rather than
     * success.
     */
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

        // A call that still fails, or whose rates are still not ready, after the last try goes to
        // the failure callback.
        return ShopifyHelper.cancellableCallWithRetry(
            CheckoutQueries.shippingRatesQuery(ID(checkoutID)),
            retryHandler,
            failure
        ) {
            (it.node as? Storefront.Checkout)?.takeIf { checkout -> checkout.availableShippingRates?.ready == true }
                ?.let { checkout -> success(checkout.asCheckout()) } ?: failure(GraphError.Unknown())
        }
    }

}
