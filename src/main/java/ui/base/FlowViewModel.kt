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

abstract class FlowViewModel(replay: Int = 0) : ViewModel() {
    /**
     * The single extra slot with DROP_OLDEST keeps emits from suspending; a newer event replaces
     * an unread older one.
     */
    private val events = MutableSharedFlow<Any?>(
        replay = replay,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Lazy so the abstract initialState() is not called from this constructor, before subclass
     * properties exist.
     */
    private val mutableState: MutableStateFlow<Any?> by lazy {
        MutableStateFlow(initialState())
    }

    abstract fun initialState(): Any?

    suspend fun emitValue(value: () -> Any?) {
        events.emit(value.invoke())
    }

    fun currentState(): Any? {
        return getState().value
    }

    fun getEvents(): SharedFlow<Any?> {
        return events.asSharedFlow()
    }

    fun getState(): StateFlow<Any?> {
        return mutableState.asStateFlow()
    }

    /**
     * Only drops replayed events for later subscribers.
     */
    fun clearEvents() {
        events.resetReplayCache()
    }

    fun emitEvent(event: () -> Any?) {
        events.tryEmit(event())
    }

    fun updateState(newState: (Any?) -> Any?) {
        mutableState.update {
            newState.invoke(it)
        }
    }
}
