/*
 * Selects an applied gift card's amountUsed and balance fields, their MoneyV2 variants through two
 * nested definitions, and the card's last characters.
 */
package co.belvirex.app.utils.extensions

import com.shopify.buy3.Storefront

object ShopifyQueriesFragmentForCheckout4 : Storefront.AppliedGiftCardQueryDefinition {
    override fun define(query: Storefront.AppliedGiftCardQuery) {
        query.amountUsed().balance()
            .balanceV2(ShopifyQueriesFragmentForCheckout4Nested1)
            .amountUsedV2(ShopifyQueriesFragmentForCheckout4Nested2)
            .lastCharacters()
    }
}
