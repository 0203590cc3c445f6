package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Constraint helper.
 */
class AnchorToReferenceConstraint(
    private val reference: f_2
) : Function1<e_2, Unit> {

    /**
     * scope.end and scope.start both go to reference.end, and scope.top and scope.bottom both go to
     * reference.top.
     */
    override fun invoke(scope: e_2) {
        scope.end.linkTo(reference.end)
        scope.top.linkTo(reference.top)
        scope.start.linkTo(reference.end)
        scope.bottom.linkTo(reference.top)
    }
}
