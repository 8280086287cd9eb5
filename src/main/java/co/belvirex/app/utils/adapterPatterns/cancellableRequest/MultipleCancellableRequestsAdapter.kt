/*
 * Groups several requests behind one handle. Nulls are dropped both at construction and in add,
 * and cancel calls every held request in the order it was added, each time cancel is called.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

/** Holds several requests and cancels them together. */
class MultipleCancellableRequestsAdapter(vararg requests: CancellableRequest?) : CancellableRequest {

    private val requests = requests.filterNotNull().toMutableList()

    fun add(request: CancellableRequest?) {
        request?.let { requests.add(it) }
    }

    override fun cancel() {
        requests.forEach { it.cancel() }
    }
}
