// Stand-in for the Shopify Storefront API server (placeholder, replaced below).
package com.shopify.buy3.server

import com.shopify.buy3.internal.Selection

class StorefrontServer {
    fun execute(selection: Selection, isMutation: Boolean): Any = throw UnsupportedOperationException()

    companion object {
        fun forShop(domain: String, token: String) = StorefrontServer()
    }
}
