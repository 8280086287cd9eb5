/*
 * Selects only the country code and currency code fields of payment settings.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesShop1 : Storefront.PaymentSettingsQueryDefinition {
    override fun define(query: Storefront.PaymentSettingsQuery) {
        query.countryCode().currencyCode()
    }
}
