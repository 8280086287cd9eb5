/*
 * A single callback that ends a store-locator session; the Boolean carries the outcome.
 */
package co.belvirex.app.storeLocator.utils.listeners

/**
 * The host of the store locator, told when a store was chosen (success) or the choice failed.
 */
interface StoreLocatorListener {
    fun onFinish(success: Boolean)
}
