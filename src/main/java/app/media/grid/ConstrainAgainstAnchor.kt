package app.media.grid

import androidx.constraintlayout.compose.ConstrainScope
import a5.f_2

class ConstrainAgainstAnchor(
    val ref: f_2,
) : (ConstrainScope) -> Unit {
    /**
     * scope.f() and scope.a() both link to ref.e(); scope.c() and scope.e() both link to ref.c().
     */
    fun constrainAgainstAnchor(scope: ConstrainScope) {
        scope.f().linkTo(ref.e())
        scope.c().linkTo(ref.c())
        scope.a().linkTo(ref.e())
        scope.e().linkTo(ref.c())
    }

    override fun invoke(p1: ConstrainScope): Unit {
        return constrainAgainstAnchor(p1)
    }
}
