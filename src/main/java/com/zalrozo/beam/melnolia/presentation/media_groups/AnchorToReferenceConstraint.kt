package com.zalrozo.beam.melnolia.presentation.media_groups

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

/**
 * Constraint helper.
 */
class AnchorToReferenceConstraint(
    private val reference: f_2
) : Function1<e_2, Unit> {

    /**
     * scope.f() and scope.a() both go to reference.e(), and scope.c() and scope.e() both go to
     * reference.c().
     */
    override fun invoke(scope: e_2) {
        v.b(scope.f(), reference.e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.c(), reference.c(), 0.0f, 0.0f, 6, null)
        v.b(scope.a(), reference.e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.e(), reference.c(), 0.0f, 0.0f, 6, null)
    }
}
