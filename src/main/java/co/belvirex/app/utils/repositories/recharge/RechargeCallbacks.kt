package co.belvirex.app.utils.repositories.recharge

/**
 * Called when a Recharge call succeeded with nothing to return.
 */
typealias Callback = () -> Unit

/**
 * Called with the cause when a Recharge call failed.
 */
typealias FailureCallback = (Throwable) -> Unit
