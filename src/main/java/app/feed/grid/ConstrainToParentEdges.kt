package app.feed.grid

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Four calls pair scope's f, e, a and c with scope.parent's e, d, b and c, respectively.
 */
object ConstrainToParentEdges {
    // The trailing "6, null" leaves both margins at their defaults.
    fun applyConstraints(scope: e_2) {
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
}
