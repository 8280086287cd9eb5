/*
 * Connects LiveData to callbacks, taking each LiveData and its callback as a Pair so a screen can
 * register them in one call. The variants differ in how they treat null: they skip it, pass it on,
 * or ignore the value entirely. refresh makes observers run again with the value they already
 * have.
 */
package co.belvirex.app.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Observes the LiveData of the pair with its callback; null values are skipped, so a LiveData of
 * a nullable type can feed a callback that takes a non-null value.
 */
fun <T : Any> LifecycleOwner.setupObserver(observable: Pair<LiveData<out T?>, (T) -> Unit>) =
    setupObserver(this, observable)

/**
 * The JVM name keeps this static function apart from the extension above, which compiles to the
 * same signature.
 */
@JvmName("setupObserverFor")
fun <T : Any> setupObserver(owner: LifecycleOwner, observable: Pair<LiveData<out T?>, (T) -> Unit>) {
    val (liveData, callback) = observable
    // A null value never reaches the callback, so it can take a non-null T.
    liveData.observe(owner, Observer { value -> value?.let(callback) })
}

/**
 * Like setupObserver, but null values reach the callback too.
 */
fun <T> LifecycleOwner.setupNullableObserver(observable: Pair<LiveData<T>, (T?) -> Unit>) {
    val (liveData, callback) = observable
    liveData.observe(this, Observer { value -> callback(value) })
}

/**
 * For events that carry no value: the callback runs on every emission, null included.
 */
fun <T> LifecycleOwner.setupSingleEventObserver(observable: Pair<LiveData<T>, () -> Unit>) =
    setupSingleEventObserver(this, observable)

@JvmName("setupSingleEventObserverFor")
fun <T> setupSingleEventObserver(owner: LifecycleOwner, observable: Pair<LiveData<T>, () -> Unit>) {
    val (liveData, callback) = observable
    // The emitted value is ignored; only the fact that one arrived counts.
    liveData.observe(owner, Observer { callback() })
}

/** Re-emits the current value. */
fun <T> MutableLiveData<T>.refresh() {
    // Assigning the same value still notifies active observers. setValue works only on the main
    // thread.
    value = value
}
