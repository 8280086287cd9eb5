// Registers the stand-ins for the shared core's servers: the Simplistic wish list service, the
// Recharge cloud functions, the promo banner and consistent cart cloud functions.
package co.belvirex.stubserver

object SharedCoreRoutes {
    fun register(server: StubServer) {
        WishlistRoutes.register(server)
        RechargeFunctions.register(server.parse)
        CartFunctions.register(server.parse)
    }
}
