/*
 * Adds a product variant to the user's wishlist. It first asks the user repository for the user id
 * and passes along a callback. That callback sends the id and the variant's raw id to the wishlist
 * repository, which posts the resulting wishlist to the view model's live data.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.exceptions.NoVariantsToRemoveFromWishlistException
import com.shopify.buy3.Storefront

/**
 * Holds the action to add the selected variant to wishlist.
 *
 */
internal class AddSelectedVariantToWishListAction(private val viewModel: ProductDetailsViewModel) :
    (Storefront.Product, Storefront.ProductVariant) -> Unit {

    override fun invoke(product: Storefront.Product, variant: Storefront.ProductVariant) {
        viewModel.userRepository.getUserId(
            viewModel.addSelectedItemToWishListCallWithUserId(product, variant),
            viewModel::onError
        )
    }

    private fun ProductDetailsViewModel.addSelectedItemToWishListCallWithUserId(
        product: Storefront.Product,
        variant: Storefront.ProductVariant
    ): (String?) -> Unit {

        return { userId ->

            wishListRepository.addItemToWishList(
                customerId = userId,
                variantRawId = rawIdHelper.rawId(variant),
                product = product,
                listener = wishListLiveData::postValue,
                onError = {
                    if (it !is NoVariantsToRemoveFromWishlistException) {
                        // NoVariantsToRemoveFromWishlistException is ignored, and any other error
                        // becomes an update error event.
                        sendUpdateWishListErrorEvent(it)
                    }
                }
            )


            // Runs once addItemToWishList has been called, whether or not its onError callback
            // fires.
            AnalyticsHelper.logFavoritedItem(product)
        }
    }

}
