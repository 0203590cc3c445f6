package app.media.grid

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class ConstrainAgainstAnchor(
    val ref: f_2,
) : (ConstrainScope) -> Unit {
    /**
     * scope.end and scope.start both link to ref.end; scope.top and scope.bottom both link to ref.top.
     */
    fun constrainAgainstAnchor(scope: ConstrainScope) {
        scope.end.linkTo(ref.end)
        scope.top.linkTo(ref.top)
        scope.start.linkTo(ref.end)
        scope.bottom.linkTo(ref.top)
    }

    override fun invoke(p1: ConstrainScope): Unit {
        return constrainAgainstAnchor(p1)
    }
}
