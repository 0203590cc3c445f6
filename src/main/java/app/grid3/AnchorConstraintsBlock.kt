/*
 * Constraint lambda: invoking it runs constrainToAnchor, which links the element's edges to the
 * anchor's start line and bottom line.
 */
package app.grid3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** AnchorConstraintsBlock — centres the element on the anchor's bottom-start corner */
class AnchorConstraintsBlock(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    fun constrainToAnchor(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(anchor.start)
            bottom.linkTo(anchor.bottom)
            // Start and end both go to the anchor's start line, and top and bottom both go to its
            // bottom line.
            end.linkTo(anchor.start)
            top.linkTo(anchor.bottom)
        }
    }

    override fun invoke(p1: ConstrainScope) = constrainToAnchor(p1)
}
