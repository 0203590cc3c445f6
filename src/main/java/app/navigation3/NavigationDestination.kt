package app.navigation3

import com.ramcosta.composedestinations.spec.Direction

/**
 * Where a profile screen goes next. popup set means the current screen leaves the back stack
 * before the next one opens.
 */
data class NavigationDestination(val direction: Direction, val popup: Boolean = false)
