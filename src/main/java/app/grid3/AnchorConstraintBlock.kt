package app.grid3

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

class AnchorConstraintBlock(
    val ref: f_2,
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainBothEdges(scope)
    }

    /**
     * Top and start both link to ref.e(), while end and bottom both link to ref.c(). The four
     * edges therefore use only two anchors.
     */
    fun constrainBothEdges(scope: e_2) {
        val topRef = scope.f()
        v.b(topRef, ref.e(), 0.0f, 0.0f, 6, null)
        val endRef = scope.c()
        d0_2.a(endRef, ref.c(), 0.0f, 0.0f, 6, null)
        val startRef = scope.a()
        v.b(startRef, ref.e(), 0.0f, 0.0f, 6, null)
        val bottomRef = scope.e()
        d0_2.a(bottomRef, ref.c(), 0.0f, 0.0f, 6, null)
    }
}
