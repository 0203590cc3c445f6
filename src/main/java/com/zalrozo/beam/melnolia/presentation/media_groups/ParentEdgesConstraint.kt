package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.constraintlayout.compose.ConstrainScope as e_2

/**
 * Parent edges constraint helper.
 */
object ParentEdgesConstraint : Function1<e_2, Unit> {
    /**
     * Each call pairs one of the scope's own edges with the matching one from scope.parent. All four
     * use the same trailing arguments.
     */
    override fun invoke(scope: e_2) {
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
}
