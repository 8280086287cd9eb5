package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import com.shopify.buy3.Storefront

/**
 * An error to show to the user: a text, a string resource, and the Shopify checkout error code
 * when one came with it.
 */
class UserException(
    message: String? = null,
    @StringRes val messageRes: Int? = null,
    val errorCode: Storefront.CheckoutErrorCode? = null
) : Exception(message)
