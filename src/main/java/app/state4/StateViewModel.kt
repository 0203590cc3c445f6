package app.state4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ra.AdConfigurationEvent
import app.ads.banner.AdState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ViewModel پایه با state، باس رویدادها و دو کانال load/display.
 */
abstract class StateViewModel<S, E>(
    replayEvents: Int = 0,
    reserved1: Long = 0,
    reserved2: Long = 0,
    stateSource: Flow<AdConfigurationEvent>? = null,
    eventSource: Flow<AdConfigurationEvent>? = null,
) : ViewModel() {

    var tag: String? = null
    private var stopAction: (() -> Unit)? = null
    private var startAction: (() -> Unit)? = null

    /** وضعیت اولیه‌ای که هنگام ساخت StateFlow مصرف می‌شود */
    abstract val initialState: S

    /**
     * باس رویدادها؛ در صورت پر شدن بافر، قدیمی‌ترین رویداد حذف می‌شود.
     */
    private val eventBus =
        MutableSharedFlow<E>(
            replayEvents,
            1,
            BufferOverflow.DROP_OLDEST
        )

    /** StateFlow اصلی؛ در اولین دسترسی با initialState ساخته می‌شود. */
    private val stateHolder: MutableStateFlow<S> by lazy {
        // Lazy because initialState is overridden in a subclass and is not yet set while this base
        // class initializes. The first read of state or currentState builds the flow.
        MutableStateFlow(initialState)
    }

    /** دریافت جریانِ غیرقابل‌تغییر برای مصرف در UI */
    val state: StateFlow<S> get() = stateHolder.asStateFlow()

    /* ---------------- internal channels ---------------- */
    private val startFlag = AtomicBoolean(false)
    private val displayFlag = AtomicBoolean(false)

    private val loadChannel = Channel<AdState>()
    val loadFlow = loadChannel.receiveAsFlow()

    private val displayChannel = Channel<AdState>()
    val displayFlow = displayChannel.receiveAsFlow()

    /** The interstitial requests (the load channel), as the screens collect them. */
    val commandFlow: Flow<AdState> get() = loadFlow

    /** The rewarded requests (the display channel), as the screens collect them. */
    val effectFlow: Flow<AdState> get() = displayFlow

    val currentState: S get() = state.value


    /* --------------------------------------------------------------------------
     * Public API
     * -------------------------------------------------------------------------- */

    /** جریان فقط‌خواندنیِ رویدادها. */
    val events: SharedFlow<E> get() = eventBus.asSharedFlow()

    /* --------------------------------------------------------------------------
   * Constructor / wiring
   * -------------------------------------------------------------------------- */
    init {
        // Passing this is needed because the mapper reads tag at emission time.
        @Suppress("LeakingThis")
        stateSource?.mapToEvent(this, startFlag)
            ?.onEach {
                // Events arriving before startWith sets the flag are dropped, not buffered.
                if (startFlag.get()) {
                    // Channel() has no buffer, so this suspends until a loadFlow collector
                    // receives, and renderState runs only after that. Each value goes to one
                    // collector only.
                    loadChannel.send(it)
                    renderState(it)
                }
            }
            ?.launchIn(viewModelScope)

        @Suppress("LeakingThis")
        eventSource?.mapToEvent(this, displayFlag)
            ?.onEach {
                // Events arriving before resumeWith sets the flag are dropped. As with
                // loadChannel, the send waits for a displayFlow collector.
                if (displayFlag.get()) {
                    displayChannel.send(it)
                    renderState(it)
                }
            }
            ?.launchIn(viewModelScope)
    }

    /**
     * The stop action runs at most once per setStopAction; the action queued to follow the ad step
     * runs too, so it is not lost when no ad shows.
     */
    open fun stop() {
        runStopAction()
        startFlag.set(false)
        displayFlag.set(false)
        release()
    }

    /**
     * The start action runs at most once per setStartAction.
     */
    open fun release() {
        startAction?.invoke()
        startAction = null
    }

    /* -------------------------- فازهای عمومی (قابل شخصی‌سازی) -------------------------- */

    /** هنگام رسیدن وضعیت Failed یا Closed. */
    open fun onDeactivate() {
        // Failed or Closed clears both flags, so later source events are dropped until startWith
        // or resumeWith runs again.
        stop()
    }

    /** پس از نمایش (DisplayedState). */
    open fun onPaused() {
    }

    /** هنگام بارگذاری (LoadingState). */
    open fun onReleased() { /* override if needed */
    }

    /** هنگام بارگذاری اتمام عنصر. */
    open fun onRestored() {
        // The DisplayState sent here does not loop back, because renderState returns early for
        // DisplayState.
        viewModelScope.launch {
            if (displayFlag.get()) {
                displayChannel.send(AdState.DisplayState(tag))
                renderState(
                    AdState.DisplayState(tag)
                )
            }
            if (startFlag.get()) {
                loadChannel.send(AdState.DisplayState(tag))
                renderState(
                    AdState.DisplayState(tag)
                )
            }
        }
    }


    fun clearReplay() {
        // Only new subscribers are affected. Events already buffered for current subscribers still
        // arrive.
        eventBus.resetReplayCache()
    }

    /* --------------------------------------------------------------------------
    * State helpers
    * -------------------------------------------------------------------------- */

    /** Runs the stop action once, if one is set, leaving the ad channels as they are. */
    fun runStopAction() {
        stopAction?.invoke()
        stopAction = null
    }

    open fun setStopAction(action: () -> Unit) {
        stopAction = action
    }

    open fun setStartAction(action: () -> Unit) {
        startAction = action
    }

    /** ارسال رویداد بدون مرتبط‌سازی با state */
    fun emitEvent(event: () -> E) {
        // With one extra buffer slot and DROP_OLDEST, tryEmit never fails or suspends. When the
        // buffer is full, the oldest pending event is dropped.
        eventBus.tryEmit(event())
    }

    /** Replaces the state with [update] applied to it. */
    fun updateUiState(update: S.() -> S) = updateState { it.update() }

    /** راهِ مستقیم برای mutate کردنِ state */
    fun updateState(newState: (S) -> S) {
        // update retries under contention, so the lambda may run more than once.
        stateHolder.update { newState(it) }
    }

    /** واکنش به وضعیت‌های AdState. */
    private fun renderState(state: AdState) {
        // تا زمانی که هیچ‌یک از کانال‌ها فعال نشده، وضعیت‌ها نادیده گرفته می‌شوند
        if (!startFlag.get() && !displayFlag.get()) return

        // زمانی که state «FailedState» یا «ClosedState» رسید، عنصر بسته می‌شود
        if (state !is AdState.FailedState && state !is AdState.ClosedState) {

            // هنگام بارگذاری، onReleased فراخوانی می‌شود
            if (state is AdState.LoadingState) {
                onReleased()
                return
            }

            // پس از بارگذاری کامل، onRestored فراخوانی می‌شود
            if (state is AdState.LoadedState) {
                onRestored()
                return
            }

            // پس از نمایش، onPaused فراخوانی می‌شود
            if (state is AdState.DisplayedState) {
                onPaused()
                return
            }

            // وضعیت‌های بی‌تأثیر نادیده گرفته می‌شوند
            if (state is AdState.DisplayState || state is AdState.NoneState)
                return

            if (state is AdState.LoadState) return

            return
        }

        // در غیر این‌صورت (Failed / Closed) → onDeactivate
        onDeactivate()
    }

    fun emitAndSendEvent(event: () -> E) {
        viewModelScope.launch {
            // emit never suspends here either. The event lambda runs inside the launched
            // coroutine, not at the call.
            eventBus.emit(event())
        }
    }

    fun startWith(state: AdState) {
        viewModelScope.launch {
            // The flag is set before the send so later source events for this channel are
            // forwarded.
            startFlag.set(true)
            loadChannel.send(state)
        }
    }

    fun resumeWith(state: AdState) {
        viewModelScope.launch {
            displayFlag.set(true)
            displayChannel.send(state)
        }
    }


    class EventMappingFlow(
        private val base: Flow<AdConfigurationEvent>,
        private val viewModel: StateViewModel<*, *>,
        private val flag: AtomicBoolean,
    ) : Flow<AdState> {
        override suspend fun collect(collector: FlowCollector<AdState>) {
            base.collect(EventMappingCollector(collector, viewModel, flag))
        }

        class EventMappingCollector(
            private val collector: FlowCollector<AdState>,
            private val viewModel: StateViewModel<*, *>,
            private val flag: AtomicBoolean,
        ) : FlowCollector<AdConfigurationEvent> {

            override suspend fun emit(value: AdConfigurationEvent) {
                val s = when (value) {
                    // The tag is read at each emission, so a change to tag applies to later
                    // states.
                    AdConfigurationEvent.Idle -> AdState.NoneState(viewModel.tag)
                    AdConfigurationEvent.Closed -> AdState.ClosedState(viewModel.tag)
                    is AdConfigurationEvent.Error -> AdState.FailedState(viewModel.tag)
                    is AdConfigurationEvent.Failed -> AdState.FailedState(viewModel.tag)
                    // While the flag is set, Loaded becomes DisplayState, which renderState
                    // ignores. Otherwise it becomes LoadedState, which onEach then drops because
                    // the same flag is false.
                    AdConfigurationEvent.Loaded ->
                        if (flag.get())
                            AdState.DisplayState(viewModel.tag)
                        else
                            AdState.LoadedState(viewModel.tag)

                    AdConfigurationEvent.Loading ->
                        AdState.LoadingState(viewModel.tag)

                    AdConfigurationEvent.Displayed ->
                        AdState.DisplayedState(viewModel.tag)
                }
                collector.emit(s)
            }
        }
    }

    private fun Flow<AdConfigurationEvent>.mapToEvent(
        viewModel: StateViewModel<*, *>,
        flag: AtomicBoolean,
    ): Flow<AdState> =
        EventMappingFlow(this, viewModel, flag)

}
