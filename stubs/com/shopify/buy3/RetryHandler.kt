// Stand-in for com.shopify.buy3.RetryHandler of the Shopify Mobile Buy SDK (not served on Maven): how often and
// how far apart a call is sent again while its condition asks for another try.
package com.shopify.buy3

import java.util.concurrent.TimeUnit

class RetryHandler<T : Storefront.Response<*>> private constructor(
    val maxCount: Int,
    private val delayMs: Long,
    private val condition: (GraphCallResult<T>) -> Boolean
) {
    internal fun shouldRetry(result: GraphCallResult<T>): Boolean = condition(result)

    internal fun delayMillis(attempt: Int): Long = delayMs

    class Builder<T : Storefront.Response<*>> internal constructor(private val delayMs: Long) {
        private var maxCount = Int.MAX_VALUE
        private var condition: (GraphCallResult<T>) -> Boolean = { it is GraphCallResult.Failure }

        fun maxCount(count: Int) = apply { maxCount = count }
        fun retryWhen(condition: (GraphCallResult<T>) -> Boolean) = apply { this.condition = condition }
        fun build() = RetryHandler(maxCount, delayMs, condition)
    }

    /**
     * Only a fixed delay is offered here; the library also builds handlers with
     * exponentialBackoff.
     */
    companion object {
        /** A fixed delay between tries. */
        fun <T : Storefront.Response<*>> delay(delay: Long, timeUnit: TimeUnit): Builder<T> =
            Builder(timeUnit.toMillis(delay))
    }
}
