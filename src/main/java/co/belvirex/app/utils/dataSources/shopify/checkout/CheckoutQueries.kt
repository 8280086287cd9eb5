/*
 * Builds Shopify Storefront GraphQL query and mutation objects for one checkout's lifecycle,
 * without sending any of them. The lifecycle covers creating and reading the checkout, changing
 * discounts, gift cards, address, shipping line, email, note and line items, completing it, and
 * then reading the payment, order number and shipping rates. Most mutations select the changed
 * checkout through fragmentForCheckout and its errors through fragmentForError, so callers can
 * parse every response the same way. Every method except creation targets an existing checkout or
 * payment by its ID.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.extensions.fragmentForCheckout
import co.belvirex.app.utils.extensions.fragmentForError
import co.belvirex.app.utils.extensions.fragmentForPayment

import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CheckoutCreateInput
import com.shopify.buy3.Storefront.CheckoutLineItemInput
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.buy3.Storefront.TokenizedPaymentInputV2
import com.shopify.graphql.support.ID

/**
 * Stateless: each function builds a fresh query tree from its arguments alone.
 */
object CheckoutQueries {

    /**
     * Asks for the new checkout and its user errors in the same payload, so a rejected input is
     * reported in the response instead of only through an empty checkout.
     */
    fun createCheckoutQuery(input: CheckoutCreateInput): MutationQuery =
        Storefront.mutation {
            it.checkoutCreate(input) { queryCreatePayload ->
                queryCreatePayload.checkout { queryCheckout ->
                    queryCheckout.fragmentForCheckout()
                }.checkoutUserErrors { query ->
                    query.fragmentForError()
                }
            }
        }

    /**
     * The node lookup takes any global ID; the onCheckout inline fragment fills fields only when
     * that node is a Checkout.
     */
    fun fetchCheckoutQuery(checkoutID: ID): QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(checkoutID) { nodeQuery ->
                nodeQuery.onCheckout { it.fragmentForCheckout() }
            }
        }

    fun discountQuery(discountCode: String, checkoutID: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutDiscountCodeApplyV2(discountCode, checkoutID) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    fun removeDiscountQuery(checkoutID: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutDiscountCodeRemove(checkoutID) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    /**
     * The mutation appends a list, so the single code is wrapped: one gift card per call.
     */
    fun giftCardQuery(giftCard: String, checkoutID: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutGiftCardsAppend(listOf(giftCard), checkoutID) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    /**
     * Removal goes by the applied card's ID, not by the code string that giftCardQuery sent.
     */
    fun removeGiftCardQuery(giftCardID: ID, checkoutID: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutGiftCardRemoveV2(giftCardID, checkoutID) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    /**
     * Maps a Google Pay masked wallet's shipping address onto a Storefront mailing address.
     */
    fun updateCheckoutQuery(checkoutID: ID, maskedWallet: MaskedWallet): MutationQuery {
        return with(maskedWallet.buyerShippingAddress) {
            val input = Storefront.MailingAddressInput().apply {
                setCity(locality)
                setCountry(countryCode)
                setProvince(administrativeArea)
                setZip(postalCode)
                // Inside apply the innermost receiver is the input, which has its own address1 and
                // address2 properties, so the wallet's values must be named through this@with;
                // locality and the other fields have no such clash.
                setAddress1(this@with.address1)
                setAddress2(this@with.address2)
                // The wallet holds one full name: text before the first space is the first name
                setFirstName(name.substringBefore(" "))
                // substringAfter keeps everything after the first space, and both calls return the
                // whole string when there is no space: "Mary Ann Lee" gives "Mary" and "Ann Lee",
                // while "Lee" gives "Lee" for both names.
                setLastName(name.substringAfter(" "))
            }
            Storefront.mutation { mutation ->
                mutation.checkoutShippingAddressUpdateV2(input, checkoutID) { payload ->
                    payload.checkout { it.fragmentForCheckout() }
                        .checkoutUserErrors { it.fragmentForError() }
                }
            }
        }
    }

    /**
     * The app's own address is converted by toMailingAddress and then sent through the same
     * mutation as the wallet overload.
     */
    fun updateCheckoutQuery(checkoutID: ID, address: CheckoutAddress): MutationQuery {
        val input = address.toMailingAddress()
        return Storefront.mutation { mutation ->
            mutation.checkoutShippingAddressUpdateV2(input, checkoutID) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
            }
        }
    }

    /**
     * The handle is passed through unchanged, including null.
     */
    fun updateShippingRateQuery(checkoutID: ID, shippingRateHandle: String?): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutShippingLineUpdate(checkoutID, shippingRateHandle) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
            }
        }

    /**
     * Shares its name with the two address overloads; the String parameter type selects this email
     * update.
     */
    fun updateCheckoutQuery(checkoutID: ID, email: String): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutEmailUpdateV2(checkoutID, email) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
            }
        }

    /**
     * The attributes input sets only the note.
     */
    fun updateCheckoutNoteQuery(checkoutID: ID, merchantNote: String): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutAttributesUpdateV2(
                checkoutID,
                Storefront.CheckoutAttributesUpdateV2Input().setNote(merchantNote)
            ) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
            }
        }

    /**
     * Completes with a wallet payment token and selects the payment, not the checkout; the result
     * is followed up through the payment queries below.
     */
    fun completeCheckoutQuery(checkoutID: ID?, paymentInput: TokenizedPaymentInputV2): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteWithTokenizedPaymentV2(checkoutID, paymentInput) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .payment { it.fragmentForPayment() }
            }
        }

    /**
     * Replaces the whole line-item list with the cart: each CartItem becomes one input with its
     * count as quantity, its variant ID and its custom attributes. For example, counts 3 and 1
     * give two lines with quantities 3 and 1. Errors are read from userErrors here, not
     * checkoutUserErrors.
     */
    fun updateCheckoutLineItemsQuery(checkoutID: ID, cartItems: List<CartItem>): MutationQuery {
        val lineItems = cartItems.map {
            CheckoutLineItemInput(it.count, it.variant.id)
                .apply { setCustomAttributes(it.attributesInput) }
        }
        return Storefront.mutation { mutation ->
            mutation.checkoutLineItemsReplace(lineItems, checkoutID) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .userErrors { it.fragmentForError() }
            }
        }
    }

    /**
     * Selects both the payment and the checkout, so one response gives the payment and the updated
     * checkout.
     */
    fun completeCheckoutWithCreditCardQuery(checkoutID: ID, paymentInput: CreditCardPaymentInputV2): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteWithCreditCardV2(checkoutID, paymentInput) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .payment { it.fragmentForPayment() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    /**
     * No payment input is sent; only the checkout ID.
     */
    fun completeFreeCheckoutQuery(checkoutID: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteFree(checkoutID) { payload ->
                payload.checkoutUserErrors { it.fragmentForError() }
                    .checkout { it.fragmentForCheckout() }
            }
        }

    /**
     * Builds the same selection as pollForPaymentQuery but accepts a null ID.
     */
    fun retrievePaymentQuery(paymentID: ID?): QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(paymentID) { nodeQuery ->
                nodeQuery.onPayment { it.fragmentForPayment() }
            }
        }

    fun pollForPaymentQuery(paymentID: ID): QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(paymentID) { nodeQuery ->
                nodeQuery.onPayment { it.fragmentForPayment() }
            }
        }

    /**
     * Selects only the order number of the order linked to the checkout.
     */
    fun orderQuery(checkoutID: ID): QueryRootQuery =
        Storefront.query { rootQuery ->
            rootQuery.node(checkoutID) { nodeQuery ->
                nodeQuery.onCheckout { checkout ->
                    checkout.order { it.orderNumber() }
                }
            }
        }

    /**
     * The return type is inferred as QueryRootQuery. The ready flag tells whether the rate list is
     * complete, so callers can read each rate's handle, title and price only after it is set.
     */
    fun shippingRatesQuery(checkoutID: ID) =
        Storefront.query { rootQuery ->
            rootQuery.node(checkoutID) { nodeQuery ->
                nodeQuery.onCheckout { checkout ->
                    checkout.availableShippingRates { rates ->
                        rates.ready().shippingRates { it.handle().title().price() }
                    }
                }
            }
        }
}
