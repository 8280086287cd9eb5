/*
 * A single pending flag is shared by all observers: setValue raises it and the first active
 * wrapped observer to see the change clears it. With several observers, only one of them gets each
 * value.
 */
package co.belvirex.app.utils.helpers

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers each value once: observers attached later, e.g. after a rotation, do
 * not get the last value again.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each observer is wrapped in a gate on the shared flag; a value that is already consumed
        // is swallowed.
        super.observe(owner, Observer<T> { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is raised before dispatch, because super.setValue notifies active observers
        // synchronously.
        pending.set(true)
        super.setValue(value)
    }

    /** Fires the event with no value. */
    @MainThread
    fun call() {
        value = null
    }

    /** Fires the event with no value from any thread. */
    fun postCall() {
        // postValue ends in the overridden setValue on the main thread, which raises the flag
        // there.
        postValue(null)
    }
}
