/*
 * Callback that receives the updated list of selected Storefront product options.
 */
package co.belvirex.app.productdetails.utils.listeners

import com.shopify.buy3.Storefront

interface ProductOptionsSelectionListener {
    fun onSelectedOptionsUpdated(options: List<Storefront.SelectedOption>)
}
