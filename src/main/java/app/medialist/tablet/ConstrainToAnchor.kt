package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * `constrainAs` block that links the scope's anchors to anchors of [ref].
 */
internal class ConstrainToAnchor(
    private val ref: f_2,
) : (e_2) -> Unit {

    /**
     * Anchors f and a both go to ref.end, and c and e both go to ref.top.
     */
    private fun constrainToAnchor(scope: e_2) {
        scope.end.linkTo(ref.end)
        scope.top.linkTo(ref.top)
        scope.start.linkTo(ref.end)
        scope.bottom.linkTo(ref.top)
    }

    override fun invoke(p1: e_2) {
        constrainToAnchor(p1)
    }
}
