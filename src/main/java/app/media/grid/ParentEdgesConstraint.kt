/*
 * Pins a view's four edges to its parent's matching edges, using AnchorLinker for start and end
 * and ChainAnchorLinker for top and bottom.
 */
package app.media.grid

import constraint.AnchorLinker
import constraint.ChainAnchorLinker
import constraint.ConstraintScope

object ParentEdgesConstraint {
    /** Link start/top/end/bottom edges to the matching edges of the parent */
    fun constrainToParent(scope: ConstraintScope) {
        AnchorLinker.link(scope.start(), scope.parent().start())
        ChainAnchorLinker.link(scope.top(), scope.parent().top())
        AnchorLinker.link(scope.end(), scope.parent().end())
        ChainAnchorLinker.link(scope.bottom(), scope.parent().bottom())
    }
}
