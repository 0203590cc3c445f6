package app.media.grid

import constraint.AnchorLinker
import constraint.ChainAnchorLinker
import constraint.ConstraintScope
import constraint.ConstraintRef

/**
 * Class responsible for constraining a view to another view as an anchor point.
 */
class AnchorConstraint(private val anchor: ConstraintRef) {

    /** Constrain one view relative to another */
    fun constrainToAnchor(scope: ConstraintScope) {
        // 1. Link start edge of the view to start edge of the anchor
        AnchorLinker.link(scope.start(), anchor.start())
        // 2. Link bottom edges
        ChainAnchorLinker.link(scope.bottom(), anchor.bottom())
        // 3. Align end edge of the view to start edge of the anchor
        AnchorLinker.link(scope.end(), anchor.start())
        // 4. Align top edge of the view to bottom edge of the anchor
        ChainAnchorLinker.link(scope.top(), anchor.bottom())
    }
}
