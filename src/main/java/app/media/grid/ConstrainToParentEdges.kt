package app.media.grid

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless singleton; every anchor of the scope links to one of scope.d()'s anchors.
 */
object ConstrainToParentEdges : (ConstrainScope) -> Unit {
    fun constrainToParent(scope: ConstrainScope) {
        scope.f().linkTo(scope.d().e())
        scope.e().linkTo(scope.d().d())
        scope.a().linkTo(scope.d().b())
        scope.c().linkTo(scope.d().c())
    }

    override fun invoke(p1: ConstrainScope): Unit {
        return constrainToParent(p1)
    }
}
