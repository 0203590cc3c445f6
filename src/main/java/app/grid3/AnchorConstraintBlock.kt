package app.grid3

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class AnchorConstraintBlock(
    val ref: f_2,
) : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainBothEdges(scope)
    }

    /**
     * Top and start both link to ref.end, while end and bottom both link to ref.top. The four
     * edges therefore use only two anchors.
     */
    fun constrainBothEdges(scope: e_2) {
        val topRef = scope.end
        topRef.linkTo(ref.end)
        val endRef = scope.top
        endRef.linkTo(ref.top)
        val startRef = scope.start
        startRef.linkTo(ref.end)
        val bottomRef = scope.bottom
        bottomRef.linkTo(ref.top)
    }
}
