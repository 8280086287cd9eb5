/*
 * Callback the order rows use to report the tapped order.
 */
package co.belvirex.app.order.utils.llisteners

import com.shopify.buy3.Storefront

interface OnOrderClickListener {
    fun onOrderClick(order: Storefront.Order)
}
