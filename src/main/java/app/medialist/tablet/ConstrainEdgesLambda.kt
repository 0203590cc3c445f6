/*
 * Constraint block that links each of the element's four edges to the matching edge of its parent.
 */
package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainEdgesLambda : Function1<ConstrainScope, Unit> {
    override operator fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        it.top.linkTo(it.parent.top)
        it.end.linkTo(it.parent.end)
        it.bottom.linkTo(it.parent.bottom)
    }
}
