package app.medialist.tablet

import androidx.constraintlayout.compose.ConstrainScope as e_2

internal object ConstrainFillParent : (e_2) -> Unit {

    /**
     * Pairs scope anchors f, e, a, c with scope.parent anchors e, d, b, c.
     */
    private fun constrainFillParent(scope: e_2) {
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }

    override fun invoke(p1: e_2) {
        constrainFillParent(p1)
    }
}
