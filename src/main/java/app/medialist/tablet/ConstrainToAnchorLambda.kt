/*
 * Links both horizontal edges to the anchor's start and both vertical edges to its bottom, which
 * centres the element on that bottom-start corner at default bias.
 */
package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainToAnchorLambda(private val anchor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {

    override operator fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(anchor.start)
            bottom.linkTo(anchor.bottom)
            end.linkTo(anchor.start)
            top.linkTo(anchor.bottom)
        }
    }
}
