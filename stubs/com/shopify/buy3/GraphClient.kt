// Stand-in for com.shopify.buy3.GraphClient of the Shopify Mobile Buy SDK (not served on Maven): the Storefront
// API client. Instead of calling https://<shop>/api/graphql it hands each recorded query or mutation to the
// in-process Storefront server (com.shopify.buy3.server.StorefrontServer) that answers from stubs/shopify/shop.json.
package com.shopify.buy3

import android.content.Context
import com.shopify.buy3.server.StorefrontServer

class GraphClient private constructor(
    val context: Context,
    val shopDomain: String,
    val accessToken: String
) {

    fun queryGraph(query: Storefront.QueryRootQuery): QueryGraphCall =
        QueryGraphCall(this, query)

    fun mutateGraph(mutation: Storefront.MutationQuery): MutationGraphCall =
        MutationGraphCall(this, mutation)

    internal val server: StorefrontServer
        get() = StorefrontServer.forShop(shopDomain, accessToken)

    companion object {
        /** Builds a client for the shop domain ("my-shop.myshopify.com") and its Storefront access token. */
        @JvmStatic
        fun build(context: Context, shopDomain: String, accessToken: String): GraphClient {
            require(shopDomain.isNotBlank()) { "shopDomain is empty" }
            require(accessToken.isNotBlank()) { "accessToken is empty" }
            return GraphClient(context.applicationContext ?: context, shopDomain, accessToken)
        }
    }
}
