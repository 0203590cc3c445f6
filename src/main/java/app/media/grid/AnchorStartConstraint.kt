package app.media.grid

import constraint.AnchorLinker
import constraint.ChainAnchorLinker
import constraint.ConstraintScope
import constraint.ConstraintRef

/**
 * Class responsible for constraining one view relative to another as an anchor point.
 */
class AnchorStartConstraint(private val anchor: ConstraintRef) {

    /** Constrain the start and bottom edges of one view to the corresponding edges of the anchor */
    fun constrainStartToAnchor(scope: ConstraintScope) {
        // Link horizontal start edge of view to start edge of anchor
        AnchorLinker.link(scope.start(), anchor.start())
        // Link vertical bottom edge of view to bottom edge of anchor
        ChainAnchorLinker.link(scope.bottom(), anchor.bottom())
    }
}
