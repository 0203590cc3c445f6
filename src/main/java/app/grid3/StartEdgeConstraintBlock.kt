/*
 * Constraint block that links the scope's end to ref.end and its top to ref.top; start and bottom
 * get no link here.
 */
package app.grid3

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class StartEdgeConstraintBlock(
    val ref: f_2,
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainLeadingEdges(scope)
    }

    fun constrainLeadingEdges(scope: e_2) {
        val topRef = scope.end
        topRef.linkTo(ref.end)
        val endRef = scope.top
        endRef.linkTo(ref.top)
    }
}
