/*
 * Plays a timed enter or exit animation on a CalendarSource for a given DialogProvider state. The
 * Factory picks this transition only for a SuccessResult that did not come from the memory cache;
 * otherwise it falls back to the NONE factory. run builds the same TransitionArgs for both state
 * types, then calls playEnter for a SuccessResult and playExit for a ProfileApi.
 */
package app.transition

import ea.DialogProvider
import ea.ProfileApi
import ea.SuccessResult
import w9.DataSource
import y9.TransitionArgs

internal class TimedTransition(
    private val target: CalendarSource,
    private val state: DialogProvider,
    val durationMillis: Int,
    private val reversed: Boolean,
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    fun isReversed() = reversed

    override fun run() {
        // For a SuccessResult, cross-fade is on only when the result did not come from cache. In
        // the ProfileApi branch the SuccessResult test fails, so cross-fade is always on.
        val args = when (val state = state) {
            is SuccessResult -> TransitionArgs(
                drawable = target.view(),
                key = state.key(),
                fileSize = state.config().toFrames(),
                durationMillis = durationMillis,
                isCrossFadeEnabled = state !is SuccessResult || !state.isFromCache,
                isReversed = reversed
            )

            is ProfileApi -> TransitionArgs(
                drawable = target.view(),
                key = state.key(),
                fileSize = state.config().toFrames(),
                durationMillis = durationMillis,
                isCrossFadeEnabled = state !is SuccessResult || !state.isFromCache,
                isReversed = reversed
            )
        }
        when (state) {
            is SuccessResult -> {
                target.playEnter(args)
            }

            is ProfileApi -> {
                target.playExit(args)
            }

        }
    }

    class Factory(
        private val durationMillis: Int = 100,
        private val reversed: Boolean = false
    ) : Transition.Factory {

        init {
            // Rejects zero or negative durations with IllegalArgumentException; the default is 100
            // ms.
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: CalendarSource, state: DialogProvider): Transition {
            if (state !is SuccessResult) return Transition.Factory.NONE.create(target, state)

            return if (state.dataSource() == DataSource.MEMORY_CACHE) {
                Transition.Factory.NONE.create(target, state)
            } else {
                TimedTransition(target, state, durationMillis, reversed)
            }
        }

        override fun equals(other: Any?) =
            other is Factory && durationMillis == other.durationMillis && reversed == other.reversed

        /**
         * Agrees with equals: factories with the same duration and direction give the same hash.
         */
        override fun hashCode() = 31 * durationMillis + reversed.hashCode()
    }
}
