package app.medialist.tablet

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

/**
 * `constrainAs` block that links two of the scope's anchors to anchors of [ref].
 */
internal class ConstrainStartTop(
    private val ref: f_2,
) : (e_2) -> Unit {

    /**
     * Same first two links as ConstrainToAnchor, but leaves the scope's a and e anchors unset.
     */
    private fun constrainStartTop(scope: e_2) {
        v.b(scope.f(), ref.e())
        d0_2.a(scope.c(), ref.c())
    }

    override fun invoke(p1: e_2) {
        constrainStartTop(p1)
    }
}
