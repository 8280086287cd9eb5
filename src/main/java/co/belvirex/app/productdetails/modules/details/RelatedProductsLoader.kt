/*
 * Loads related products by id into the view model's live data. The view model's loadingCount is
 * decremented when the lookup succeeds, when it fails, and when there are no ids.
 */
package co.belvirex.app.productdetails.modules.details

import android.util.Log

/**
 * Takes care of loading the related products.
 *
 **/
internal class RelatedProductsLoader(
    private val viewModel: ProductDetailsViewModel
) : (List<String>) -> Unit {

    override fun invoke(ids: List<String>) {
        if (ids.isNotEmpty()) {
            viewModel.productsDataSource.findProductsById(
                ids,
                { products ->
                    viewModel.loadingCount--
                    viewModel.relatedProductsLiveData.postValue(products)
                },
                {
                    viewModel.loadingCount--
                    Log.e(TAG, it.localizedMessage, it)
                }
            )
        } else {
            // An empty list skips the lookup but still decrements, which keeps the count balanced.
            viewModel.loadingCount--
        }
    }

    private companion object {
        private const val TAG = "ProductDetailsViewModel"
    }
}
