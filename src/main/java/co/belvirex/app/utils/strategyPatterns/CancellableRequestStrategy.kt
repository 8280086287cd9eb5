/*
 * Wraps a replaceable CancellableRequest behind one fixed handle, so a caller can keep a single
 * object across several requests.
 */
package co.belvirex.app.utils.strategyPatterns

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * A handle whose request can be swapped while a job moves from step to step; cancel() cancels the
 * current one.
 */
class CancellableRequestStrategy(var cancellableRequest: CancellableRequest? = null) : CancellableRequest {
    override fun cancel() {
        // Does nothing when no request is set.
        cancellableRequest?.cancel()
    }
}
