/*
 * Singleton constraint lambda that links all four edges of the element to the matching edges of
 * its parent.
 */
package app.grid3

import androidx.constraintlayout.compose.ConstrainScope

object ParentConstraintsBlock : (ConstrainScope) -> Unit {

    fun constrainToParent(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }

    override fun invoke(p1: ConstrainScope) = constrainToParent(p1)
}
