/*
 * Base ViewModel that exposes UI state as a StateFlow and one-off events as a SharedFlow. The
 * state is created from initialState() on first access and changed only through updateState.
 * Events are sent with either the suspending emitValue or the non-suspending emitEvent.
 */
package ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class FlowViewModel<S>(replay: Int = 0) : ViewModel() {
    /**
     * With one extra buffer slot and DROP_OLDEST, emitting never suspends and tryEmit never fails.
     * When replay is 0 and nobody is collecting, an event is simply lost.
     */
    private val eventsFlow = MutableSharedFlow<Any?>(
        replay = replay,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Lazy creation keeps the abstract initialState() from running inside this base constructor,
     * before subclass fields are initialized.
     */
    private val mutableState: MutableStateFlow<S> by lazy {
        MutableStateFlow(initialState())
    }

    abstract fun initialState(): S

    suspend fun emitValue(route: () -> Any?) {
        eventsFlow.emit(route.invoke())
    }

    fun currentState(): S {
        return getState().value
    }

    fun getEvents(): SharedFlow<Any?> {
        return eventsFlow.asSharedFlow()
    }

    fun getState(): StateFlow<S> {
        return mutableState.asStateFlow()
    }

    /**
     * Only the replay cache is cleared, so later collectors stop receiving past events.
     */
    fun clearEvents() {
        eventsFlow.resetReplayCache()
    }

    fun emitEvent(event: () -> Any?) {
        eventsFlow.tryEmit(event())
    }

    /**
     * JvmName keeps these getters from clashing with the getState() and getEvents() methods on the
     * JVM.
     */
    val state: StateFlow<S> @JvmName("stateFlow") get() = getState()

    val events: SharedFlow<Any?> @JvmName("eventFlow") get() = getEvents()

    fun updateUiState(newState: S.() -> S) = updateState(newState)

    /**
     * MutableStateFlow.update retries when another thread changes the state first, so newState may
     * run more than once and should have no side effects.
     */
    fun updateState(newState: (S) -> S) {
        mutableState.update {
            newState.invoke(it)
        }
    }
}
