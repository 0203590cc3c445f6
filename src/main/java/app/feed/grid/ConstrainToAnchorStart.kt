package app.feed.grid

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class ConstrainToAnchorStart(private val anchor: f_2) {
    // The trailing "6, null" leaves both margins at their defaults.
    fun constrainToAnchorStart(scope: e_2) {
        scope.end.linkTo(anchor.end)
        scope.top.linkTo(anchor.top)
    }
}
