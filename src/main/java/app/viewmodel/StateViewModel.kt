package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Base view model with a state and one-time events.
 */
abstract class StateViewModel<S> : ViewModel() {
    // One-time Events
    protected open val replay: Int = 0
    /**
     * Lazy, so the overridden replay is read after the subclass is built rather than during base
     * construction.
     */
    private val events: MutableSharedFlow<Any?> by lazy {
        // One extra slot with DROP_OLDEST means emit never suspends; with no collector, older
        // unreplayed events are lost.
        MutableSharedFlow(
            replay = replay,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    /**
     * Sends a one-time [event].
     */
    protected suspend fun sendEvent(event: () -> Any?) = events.emit(event())

    /**
     * Value of the current state.
     */
    fun currentState(): S = state.value

    // States
    /**
     * Initial state for the model.
     */
    protected abstract val initialState: S

    private val mutableState: MutableStateFlow<S> by lazy {
        // Lazy for the same reason: initialState is abstract and only set once the subclass is
        // built.
        MutableStateFlow(initialState)
    }

    /**
     * Broadcaster for the screen state.
     */
    val state: StateFlow<S>
        get() = mutableState.asStateFlow()

    /**
     * Broadcaster for the screen one time events.
     */
    val eventsFlow: SharedFlow<Any?>
        get() = events.asSharedFlow()

    /**
     * Sets the screen state by applying [newState] to the existing state.
     */
    protected fun setState(newState: S.() -> S) {
        // The current value is the receiver and the result replaces it; an equal result emits
        // nothing.
        mutableState.value = state.value.newState()
    }
}
