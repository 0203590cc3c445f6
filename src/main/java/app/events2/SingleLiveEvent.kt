/*
 * Wraps MutableLiveData so each value reaches observers at most once. setValue raises a shared
 * pending flag, and every observer added through observe is wrapped so it forwards a value only if
 * it clears that flag first.
 */
package app.events2

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T: Any?> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        hasActiveObservers()

        val function: (T) -> Unit = { dispatchIfPending(observer, it) }
        super.observe(owner, Observer(function))
    }

    override fun setValue(value: T) {
        // The flag is raised before super.setValue because LiveData dispatches to active observers
        // synchronously inside that call on the main thread.
        pending.set(true)
        super.setValue(value)
    }

    // Delivers the value only once per update
    private fun dispatchIfPending(observer: Observer<in T>, value: T) {
        // The flag is shared, so with several observers only the first one called after a setValue
        // gets the value, and the rest skip it.
        if (pending.compareAndSet(true, false)) observer.onChanged(value)
    }

}
