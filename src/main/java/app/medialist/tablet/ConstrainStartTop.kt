package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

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
        scope.end.linkTo(ref.end)
        scope.top.linkTo(ref.top)
    }

    override fun invoke(p1: e_2) {
        constrainStartTop(p1)
    }
}
