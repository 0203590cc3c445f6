package app.medialist.tablet

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

/**
 * `constrainAs` block that links the scope's anchors to anchors of [ref].
 */
internal class ConstrainToAnchor(
    private val ref: f_2,
) : (e_2) -> Unit {

    /**
     * Anchors f and a both go to ref.e(), and c and e both go to ref.c().
     */
    private fun constrainToAnchor(scope: e_2) {
        v.b(scope.f(), ref.e())
        d0_2.a(scope.c(), ref.c())
        v.b(scope.a(), ref.e())
        d0_2.a(scope.e(), ref.c())
    }

    override fun invoke(p1: e_2) {
        constrainToAnchor(p1)
    }
}
