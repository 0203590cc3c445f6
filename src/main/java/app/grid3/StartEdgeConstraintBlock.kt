package app.grid3

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

class StartEdgeConstraintBlock(
    val ref: f_2,
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainLeadingEdges(scope)
    }

    /**
     * Only top and end are constrained. Start and bottom get no constraint here.
     */
    fun constrainLeadingEdges(scope: e_2) {
        val topRef = scope.f()
        v.b(topRef, ref.e(), 0.0f, 0.0f, 6, null)
        val endRef = scope.c()
        d0_2.a(endRef, ref.c(), 0.0f, 0.0f, 6, null)
    }
}
