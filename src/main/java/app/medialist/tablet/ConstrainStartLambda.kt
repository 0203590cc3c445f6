/*
 * Constraint block that lines up the element's start and bottom edges with the anchor's, placing
 * it at the anchor's bottom-start corner.
 */
package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainStartLambda(private val anchor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(it: ConstrainScope) {
        it.start.linkTo(anchor.start)
        it.bottom.linkTo(anchor.bottom)
    }
}
