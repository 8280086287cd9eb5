/*
 * Runs checkout operations against the Shopify Storefront GraphQL API. Each public method builds a
 * query or mutation with CheckoutQueries and sends it through ShopifyHelper, then turns the
 * payload into app Checkout or Payment models and reports through success and failure callbacks.
 * Card checkout chains three steps: vaulting the card, the completion mutation and payment
 * polling. Each step swaps the inner request held by one CancellableRequestStrategy, so cancelling
 * reaches whichever step is in flight. Out-of-stock user errors are parsed by line-item index and
 * by the digits in their message, then matched back to cart items.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.creditcard.CreditCardDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.allErrorMessages
import co.belvirex.app.utils.extensions.shopify.firstMessage
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.OutOfStockProduct
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CheckoutCompleteWithCreditCardV2Payload
import com.shopify.buy3.Storefront.CheckoutUserError
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2
import com.shopify.buy3.Storefront.MoneyInput
import com.shopify.buy3.Storefront.TransactionStatus
import com.shopify.graphql.support.ID
import java.util.UUID

object CheckoutDataSource : BaseCheckoutDataSource(), CheckoutDataSourceInterface {

  /**
   * The explicit getter only returns the stored constant, so it behaves like a plain val.
   */
  override val thanksMessage: String = "thank_you"
    get() = field

  /**
   * Discount code apply
   */
  override fun applyDiscount(discountCode: String, id: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // Success needs both an empty or null user-error list and a non-null checkout. When there is
    // no payload at all, failure gets a bare Exception.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.discountQuery(discountCode, ID(id)), {
      it.checkoutDiscountCodeApplyV2?.let { payload ->
        if (payload.checkoutUserErrors.isNullOrEmpty() && payload.checkout != null) {
          success(payload.checkout.asCheckout())
        } else {
          // This is `let`, not `?.let`, so it also runs when the error list is empty. The message
          // then becomes "" with a null code. Every "Discount code " in the server message is
          // removed, so "Discount code ABC is invalid" becomes "ABC is invalid".
          payload.checkoutUserErrors.firstOrNull().let { error ->
            failure(
              UserException(error?.message?.replace("Discount code ", "") ?: "", errorCode = error?.code))
          }
        }
      } ?: failure(Exception())
    }, failure)
  }

  /**
   * Discount code remove
   */
  override fun removeDiscountCode(checkoutId: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // The failure text comes from the first user error via firstMessage.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.removeDiscountQuery(ID(checkoutId)), {
      it.checkoutDiscountCodeRemove?.let { payload ->
        if (payload.checkoutUserErrors.isNullOrEmpty() && payload.checkout != null) {
          success(payload.checkout.asCheckout())
        } else {
          failure(Exception(payload.checkoutUserErrors.firstMessage))
        }
      }
    }, failure)
  }

  /**
   * Gift card apply
   */
  override fun applyGiftCard(giftCard: String, id: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // Unlike the discount methods, a null error list does not count as empty here. It falls into
    // the failure branch with a null message and code.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.giftCardQuery(giftCard, ID(id)), { mutation ->
      mutation.checkoutGiftCardsAppend?.let { payload ->
        if (payload.checkoutUserErrors?.isEmpty() == true && payload.checkout != null) {
          success(payload.checkout.asCheckout())
        } else {
          payload.checkoutUserErrors.firstOrNull().let { error ->
            failure(UserException(error?.message, errorCode = error?.code))
          }
        }
      } ?: failure(Exception())
    }, failure)
  }

  /**
   * Gift card remove
   */
  override fun removeGiftCard(giftCardID: ID, checkoutId: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // A missing payload is reported with an explicit message rather than a bare Exception.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.removeGiftCardQuery(giftCardID, ID(checkoutId)), {
      it.checkoutGiftCardRemoveV2?.let { payload ->
        if (payload.checkoutUserErrors.isNullOrEmpty() && payload.checkout != null) {
          success(payload.checkout.asCheckout())
        } else {
          failure(Exception(payload.checkoutUserErrors.firstMessage))
        }
      } ?: failure(Exception("Error to remove gift card: failed to get response payload"))
    }, failure)
  }

  /**
   * Update checkout with Address
   */
  override fun updateCheckout(id: String, address: CheckoutAddress, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // A successful address update does not call the caller's success directly. It first fetches
    // shipping rates, then applies the first rate through the shipping-rate overload of
    // updateCheckout, which gets the caller's original callbacks.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutQuery(ID(id), address), {
      it.checkoutShippingAddressUpdateV2.let { payload ->
        val checkoutErrors = payload.checkoutUserErrors
        if (checkoutErrors?.isEmpty() == true && payload.checkout != null) {
          // Inside this lambda, `success` still means the method parameter, because a local val is
          // not in scope in its own initializer. The caller's callback is therefore what reaches
          // the shipping-rate update. With no rates, or when that update returns no request,
          // failure gets a bare Exception.
          val success: (checkout: Checkout) -> Unit = { checkout ->
            checkout.shippingRates.firstOrNull()?.let { shippingRate ->
              this.updateCheckout(id, shippingRate, success, failure) ?: failure(Exception())
            } ?: failure(Exception())
          }
          // The returned request covers only the address mutation started above; this fetch and
          // the later rate update run on their own.
          fetchShippingRates(id, success, failure)
        } else {
          // All user error messages are joined into one UserException.
          failure(
            UserException(payload.checkoutUserErrors.allErrorMessages))
        }
      }
    }, failure)
  }

  /**
   * Update merchant Note
   */

  override fun updateCheckoutNote(id: String, merchantNote: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {

    // Success needs a non-null, empty error list and a non-null checkout; anything else fails with
    // all error messages combined.
    return ShopifyHelper.mutationCancellableCall(
      CheckoutQueries.updateCheckoutNoteQuery(ID(id), merchantNote), { response ->
        response.checkoutAttributesUpdateV2.let { payload ->
          val checkoutErrors = payload.checkoutUserErrors
          if (checkoutErrors?.isEmpty() == true && payload.checkout != null) {
            success(payload.checkout.asCheckout())
          } else {
            failure(UserException(payload.checkoutUserErrors.allErrorMessages))
          }
        }
      }, failure
    )
  }

  /**
   * Update checkout with Email
   */
  override fun updateCheckout(id: String, email: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // This follows the same success rule as the note update: no user errors and a checkout
    // present.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutQuery(ID(id), email), {
      it.checkoutEmailUpdateV2.let { payload ->
        val checkoutErrors = payload.checkoutUserErrors
        if (checkoutErrors?.isEmpty() == true && payload.checkout != null) {
          success(payload.checkout.asCheckout())
        } else {
          failure(UserException(payload.checkoutUserErrors.allErrorMessages))
        }
      }
    }, failure)
  }

  /**
   * Update checkout with lineItems
   */
  override fun updateCheckoutLineItems(id: String, items: List<CartItem>, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // User errors are not checked here. Any returned checkout counts as success, and only a
    // missing checkout gives GraphError.Unknown.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.updateCheckoutLineItemsQuery(ID(id), items), {
      it.checkoutLineItemsReplace?.checkout?.let { checkout ->
        success(checkout.asCheckout())
      } ?: failure(GraphError.Unknown())
    }, failure)
  }

  /**
   * New Checkout Method With CreditCard
   */
  override fun completeCheckoutWithCreditCard(checkout: Checkout, creditCard: CreditCard, cartProducts: List<CartItem>, billingAddress: CheckoutAddress, success: (Checkout) -> Unit, failure: (Exception) -> Unit):
      CancellableRequest? {
    // This one holder is returned to the caller. Each later step stores its own request in it, so
    // cancel always targets the current step.
    val cancellableRequest = CancellableRequestStrategy()
    cancellableRequest.cancellableRequest =
        //first, create a vault entry for the credit card details so we have an id with which the purchase call can be made
        CreditCardDataSource.vaultCreditCard(creditCard, success = { vaultId ->
          val paymentSettings = BelvirexConfiguration.shop?.paymentSettings
          val currency = paymentSettings?.currencyCode
          // check if payment settings are correct, then retrieve the payment from the vault to finish the checkout
          if (BelvirexConfiguration.shop != null && paymentSettings != null && currency != null) {
            // The amount is the checkout's total, combined with the shop's currency code. A new
            // random UUID string is made for each call, and vaultId comes from the vault step.
            val paymentInput = CreditCardPaymentInputV2(MoneyInput(checkout.totalPriceV2?.amount, currency), UUID.randomUUID().toString(), billingAddress.toMailingAddress(), vaultId)

            // Once the completion mutation starts, it replaces the vault request in the holder.
            cancellableRequest?.cancellableRequest = finishCheckoutWithCreditCard(checkout, paymentInput, success = { payload ->
              payload.payment?.let { payment ->
                if (payload.checkoutUserErrors.isNotEmpty()) {
                  failure(UserException(payload.checkoutUserErrors.allErrorMessages))
                } else {
                  // Payment polling runs only when a payment came back with no user errors. On a
                  // payment with no error message, success receives the checkout passed in, not a
                  // refreshed copy.
                  cancellableRequest.cancellableRequest = pollForPayment(payment.id.toString(), success = { paymentResponse ->
                    if (paymentResponse.errorMessage.isNullOrEmpty()) {
                      success(checkout)
                    } else {
                      failure(UserException(paymentResponse.errorMessage))
                    }
                  }, failure = {
                    failure(UserException(it.message ?: ""))
                  })
                }
              } ?: run {
                // With no payment, out-of-stock errors take precedence over generic user errors.
                // No errors at all gives a bare Exception.
                if (payload.checkoutUserErrors.isNotEmpty()) {
                  val outOfStockErrors = parseOutOfStockProducts(payload)
                  if (outOfStockErrors.isNotEmpty()) {
                    // Error indices with no matching cart position are dropped from the product
                    // list, but their messages stay in the text.
                    val products = outOfStockErrors.mapNotNull { cartProducts.getOrNull(it.index) }
                    // Each message is followed by a newline, so messages "A" and "B" give
                    // "A\nB\n".
                    val message = outOfStockErrors.fold(StringBuilder(""), { acc, e -> acc.append("${e.message}\n") }).toString()
                    failure(OutOfStockError(products, message))
                  } else {
                    failure(UserException(payload.checkoutUserErrors.allErrorMessages))
                  }
                } else {
                  failure(Exception())
                }
              }
            }, failure = failure)
          } else {
            // This branch runs when the shop, its payment settings or its currency code is not
            // loaded.
            failure(Exception())
          }
        }, failure = failure)
    // This returns right away while the vault call is still running; the inner request changes as
    // steps go on.
    return cancellableRequest
  }

  /**
   * New Checkout Method for finishing free Checkout
   */
  override fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // The checks run in a fixed order: out-of-stock first, then any other user error, then a
    // missing checkout. Success is the only remaining case.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.completeFreeCheckoutQuery(ID(checkout.id)), { payload ->
      val userErrors = payload.checkoutCompleteFree?.checkoutUserErrors ?: emptyList()
      // As a side effect, this sets the count on matched cart items to the available quantity.
      val outOfStockError = getOutOfStockError(userErrors, cartProducts)
      val checkout = payload.checkoutCompleteFree?.checkout?.asCheckout()
      when {
        outOfStockError != null -> failure(outOfStockError)
        userErrors.isNotEmpty() -> failure(UserException(userErrors.allErrorMessages))
        checkout == null -> failure(Exception("Failed to complete Free Checkout: checkout returned null"))
        else -> success(checkout)
      }
    }, failure)
  }

  override fun fetchCheckout(id: String, success: (Checkout) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {
    // The call is retried while it fails or while the returned checkout is not yet marked ready. A
    // node that is not a Checkout ends in GraphError.Unknown.
    return ShopifyHelper.cancellableCallWithRetry(CheckoutQueries.fetchCheckoutQuery(ID(id)), { result ->
      when (result) {
        is GraphCallResult.Failure -> true
        is GraphCallResult.Success -> (result.response.data?.node as? Storefront.Checkout)?.ready != true
      }
    }) { response ->
      (response.node as? Storefront.Checkout)?.asCheckout()?.let(success) ?: failure(GraphError.Unknown())
    }
  }

  override fun pollForCheckout(checkout: Checkout, success: (checkout: Checkout) -> Unit): CancellableRequest? {

    // Retries continue while the call fails or the checkout has no order id yet; the arguments 30
    // and 5000L are passed through to the handler unchanged.
    val retryHandler = ShopifyHelper.buildRetryHandler(30, 5000L) { result ->
      when (result) {
        is GraphCallResult.Failure -> true
        is GraphCallResult.Success -> (result.response.data?.node as? Storefront.Checkout)?.order?.id == null
      }
    }

    // This method has no failure callback; only a checkout that has an order reaches success.
    return CancellableQueryGraphCallAdapter(ShopifyHelper.observableCallWithRetry(CheckoutQueries.orderQuery(ID(checkout.id)), retryHandler, {
      success((it.node as Storefront.Checkout).asCheckout())
    }))
  }

  override fun pollForPayment(paymentId: String, success: (payment: Payment) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {

    // This keeps polling until the transaction status is SUCCESS or FAILURE. A failed call also
    // triggers another poll.
    return ShopifyHelper.cancellableCallWithRetry(CheckoutQueries.pollForPaymentQuery(ID(paymentId)), { result ->
      val payment = (result as? GraphCallResult.Success<Storefront.QueryRoot>)?.response?.data?.node as? Storefront.Payment
      // keep polling until the transaction has either succeeded or failed
      result is GraphCallResult.Failure || (payment?.transaction?.statusV2 != TransactionStatus.SUCCESS && payment?.transaction?.statusV2 != TransactionStatus.FAILURE)
    }, { response ->
      val payment = response.node as? Storefront.Payment
      // Any status other than SUCCESS, including FAILURE, is reported as GraphError.Unknown
      // carrying the payment's error message.
      val status = payment?.transaction?.statusV2
      if (status == TransactionStatus.SUCCESS) {
        // The SUCCESS status was read through `payment?`, so payment cannot be null here.
        success(payment!!.asPayment())
      } else {
        failure(GraphError.Unknown(payment?.errorMessage))
      }
    })
  }

  //This should always be called after vaulting a credit card
  internal fun finishCheckoutWithCreditCard(checkout: Checkout, paymentInput: CreditCardPaymentInputV2, success: (Storefront.CheckoutCompleteWithCreditCardV2Payload) -> Unit, failure: (Exception) -> Unit): CancellableRequest? {

    // The raw payload goes to success, and the caller decides between payment, user errors and
    // out-of-stock handling. A missing payload gives GraphError.Unknown.
    return ShopifyHelper.mutationCancellableCall(CheckoutQueries.completeCheckoutWithCreditCardQuery(ID(checkout.id), paymentInput), { response ->
      response.checkoutCompleteWithCreditCardV2?.let(success) ?: failure(GraphError.Unknown())
    }, failure)
  }

  //Out of stock products
  internal fun getOutOfStockError(userErrors: List<CheckoutUserError>, cartProducts: List<CartItem>): OutOfStockError? {
    // Each parsed error's index picks a cart item, and that item's count is overwritten with the
    // available quantity. Returns null when no index matches a cart item.
    return parseOutOfStockProducts(userErrors).mapNotNull { product ->
      cartProducts.getOrNull(product.index)?.apply {
        count = product.availableQuantity
      }
    }.takeIf { it.isNotEmpty() }?.let { products ->
      var str = ""
      // The error list is parsed a second time to build the message, so the text also includes
      // errors whose index matched no cart item.
      parseOutOfStockProducts(userErrors).forEach {
        str += it.message + "\n"
      }
      OutOfStockError(products, message = str)
    }
  }

  private fun parseOutOfStockProducts(checkoutUserErrors: List<CheckoutUserError>?): List<OutOfStockProduct> {
    // Only errors whose field path has at least two entries are kept, and the second entry is read
    // as the line-item index. The quantity is all digits in the message joined together, so field
    // ["lineItems","2"] with "Only 3 left" gives index 2 and quantity 3.
    return checkoutUserErrors?.filter { it.field?.size.orZero() >= 2 }
        ?.mapNotNull { error ->
          try {
            OutOfStockProduct(error.field!![1].toInt(), error.message!!.replace("[^0-9]+".toRegex(), """""").toInt(), error.message!!)
          } catch (e: Exception) {
            // A non-numeric index, a message without digits or a null message throws inside the
            // try, and that error is skipped.
            null
          }
        }
        ?: emptyList()
  }

  /**
   * This overload serves the card-checkout payload. It drops null errors first and uses
   * toIntOrNull instead of catching exceptions.
   */
  private fun parseOutOfStockProducts(payload: CheckoutCompleteWithCreditCardV2Payload): List<OutOfStockProduct> {
    return payload.checkoutUserErrors.filterNotNull().filter { it.field?.size.orZero() >= 2 }.mapNotNull { error ->
      val index = error.field!![1].toIntOrNull()
      if (index != null) {
        // As in the list overload, an error with a non-numeric index or a message with no digits
        // is skipped here.
        error.message!!.replace("[^0-9]+".toRegex(), """""").toIntOrNull()?.let { quantity ->
          OutOfStockProduct(index, quantity, error.message!!)
        }
      } else null
    }
  }
}
