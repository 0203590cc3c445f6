package app.ui.components2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorStartConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Two scope members pair with anchor.end and two with anchor.top, not four distinct targets.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(anchor.end)
        scope.top.linkTo(anchor.top)

        scope.start.linkTo(anchor.end)
        scope.bottom.linkTo(anchor.top)
    }
}
