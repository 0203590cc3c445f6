package app.contacts.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * A pointer input handler that consumes taps and does nothing with them,
 * so they do not reach elements underneath.
 */
class NoOpPointerHandler : suspend (PointerInputScope) -> Unit {
    /**
     * detectTapGestures consumes the pointer events of each tap, which is what stops them reaching
     * elements underneath.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { ignore(it) })
    }

    /**
     * The tap position is received only to be dropped.
     */
    private fun ignore(offset: Offset) {}

    companion object {
        /**
         * The class holds no state, so one shared instance serves every screen.
         */
        @JvmField
        val instance = NoOpPointerHandler()
    }
}
