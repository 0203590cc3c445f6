package app.hilt

import app.grid.GridWithHeader

/**
 * Defaults to no sections, so a state built without arguments renders an empty grid.
 */
data class LegacyViewState
(
    val trialContent: List<GridWithHeader> = emptyList()
)
