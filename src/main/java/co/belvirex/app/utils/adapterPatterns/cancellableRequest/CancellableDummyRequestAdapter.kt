/*
 * Meets the CancellableRequest return type when no call is pending; cancelling it has no effect.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

/** For work that finished at once: nothing to cancel. */
class CancellableDummyRequestAdapter : CancellableRequest {
    override fun cancel() = Unit
}
