/*
 * Pins the constrained element's end and top edges to the same edges of the given reference.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Constraint helper.
 */
class ReferenceStartConstraint(
    private val reference: f_2
) : Function1<e_2, Unit> {

    override fun invoke(scope: e_2) {
        // Start and bottom are left unlinked.
        scope.end.linkTo(reference.end)
        scope.top.linkTo(reference.top)
    }
}
