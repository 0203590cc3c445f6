package app.showcase

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * State of one screen's intro showcase: the index of the step now shown. Held in a screen's UI
 * state and handed to every showcase target of that screen; a new instance starts at the first
 * step.
 */
class ShowcaseState(initialIndex: Int = 0) {
    /**
     * Compose state, so moving to another step recomposes the showcase.
     */
    var currentTargetIndex by mutableIntStateOf(initialIndex)
}
