package app.medialist.tablet

import a5.d0_2
import a5.e_2
import a5.v

internal object ConstrainFillParent : (e_2) -> Unit {

    /**
     * Pairs scope anchors f, e, a, c with scope.d() anchors e, d, b, c.
     */
    private fun constrainFillParent(scope: e_2) {
        v.b(scope.f(), scope.d().e())
        d0_2.a(scope.e(), scope.d().d())
        v.b(scope.a(), scope.d().b())
        d0_2.a(scope.c(), scope.d().c())
    }

    override fun invoke(p1: e_2) {
        constrainFillParent(p1)
    }
}
