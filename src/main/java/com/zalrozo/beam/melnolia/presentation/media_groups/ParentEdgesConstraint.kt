package com.zalrozo.beam.melnolia.presentation.media_groups

import a5.d0_2
import a5.e_2
import a5.v

/**
 * Parent edges constraint helper.
 */
object ParentEdgesConstraint : Function1<e_2, Unit> {
    /**
     * Each call pairs one of the scope's own edges with the matching one from scope.d(). All four
     * use the same trailing arguments.
     */
    override fun invoke(scope: e_2) {
        v.b(scope.f(), scope.d().e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.e(), scope.d().d(), 0.0f, 0.0f, 6, null)
        v.b(scope.a(), scope.d().b(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)
    }
}
