/*
 * The common handle the data sources return, so callers can cancel work whichever client started
 * it.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

/** A request in flight that can be called off. */
interface CancellableRequest {
    fun cancel()
}
