/*
 * Builds a constraint block that links a composable's end and top to the matching anchors of one
 * reference.
 */
package app.media.grid

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class ConstrainTopStart(
    val ref: f_2,
) : (ConstrainScope) -> Unit {
    /**
     * Only end and top are linked; start and bottom stay unconstrained.
     */
    fun constrainTopStart(scope: ConstrainScope) {
        scope.end.linkTo(ref.end)
        scope.top.linkTo(ref.top)
    }

    override fun invoke(p1: ConstrainScope): Unit {
        return constrainTopStart(p1)
    }
}
