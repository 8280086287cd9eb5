// Part of the stub server (see StubServer): the Shopify stand-in's shop pages at each shop's primary domain
// (https://localhost:1338/shops/<shop>, primaryDomainUrl in stubs/shopify/*.json): an order's status page (its
// statusUrl) and a checkout's web page (its webUrl), whose Pay button completes the checkout as a paid web
// checkout and goes on to the checkout's thank_you page.
package co.belvirex.stubserver

import com.shopify.buy3.server.StorefrontServer

object ShopPageRoutes {

    fun register(server: StubServer) {
        server.route("GET", "/shops/{shop}/orders/{token}/authenticate") { request ->
            page(shop(request)?.orderStatusPage(request.pathParams.getValue("token")))
        }
        server.route("*", "/shops/{shop}/checkouts/{token}") { request ->
            val shop = shop(request)
            val token = request.pathParams.getValue("token")
            val key = request.query["key"]
            val errors = if (request.method == "POST") shop?.payWebCheckout(token, key) else null
            if (errors?.isEmpty() == true) StubResponse(303, ByteArray(0), headers = mapOf("Location" to "${request.path}/thank_you?key=$key"))
            else page(shop?.checkoutPage(token, key, errors.orEmpty()))
        }
        server.route("GET", "/shops/{shop}/checkouts/{token}/thank_you") { request ->
            page(shop(request)?.checkoutPage(request.pathParams.getValue("token"), request.query["key"]))
        }
    }

    private fun shop(request: StubRequest) = StorefrontServer.forShopPages(request.pathParams.getValue("shop"))

    private fun page(html: String?) =
        if (html == null) StubResponse(404, "Not found", "text/plain") else StubResponse(200, html, "text/html; charset=utf-8")
}
