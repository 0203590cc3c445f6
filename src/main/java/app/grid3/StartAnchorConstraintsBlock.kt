/*
 * Constraint lambda that aligns the element's start and bottom edges with the anchor's start and
 * bottom, and sets no end or top link here.
 */
package app.grid3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartAnchorConstraintsBlock(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    fun constrainStartToAnchor(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(anchor.start)
            bottom.linkTo(anchor.bottom)
        }
    }

    override fun invoke(p1: ConstrainScope) = constrainStartToAnchor(p1)
}
