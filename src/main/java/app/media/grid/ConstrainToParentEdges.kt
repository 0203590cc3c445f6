package app.media.grid

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless singleton; every anchor of the scope links to one of scope.parent's anchors.
 */
object ConstrainToParentEdges : (ConstrainScope) -> Unit {
    fun constrainToParent(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }

    override fun invoke(p1: ConstrainScope): Unit {
        return constrainToParent(p1)
    }
}
