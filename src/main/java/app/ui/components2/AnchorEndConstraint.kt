/*
 * Ties a constrained item's end and top edges to the anchor reference's end and top, for use as a
 * constrainAs block.
 */
package app.ui.components2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorEndConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(anchor.end)
        scope.top.linkTo(anchor.top)
    }
}
