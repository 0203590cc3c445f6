package app.feed.grid

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * scope.end and scope.start both pair with anchor.end; scope.top and scope.bottom both pair with
 * anchor.top.
 */
class ConstrainToAnchorEdges(private val anchor: f_2) {
    // The trailing "6, null" leaves both margins at their defaults.
    fun constrainToAnchor(scope: e_2) {
        scope.end.linkTo(anchor.end)
        scope.top.linkTo(anchor.top)
        scope.start.linkTo(anchor.end)
        scope.bottom.linkTo(anchor.top)
    }
}
