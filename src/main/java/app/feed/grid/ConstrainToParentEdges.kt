package app.feed.grid

import a5.d0_2
import a5.e_2
import a5.v

/**
 * Four calls pair scope's f, e, a and c with scope.d()'s e, d, b and c, respectively.
 */
object ConstrainToParentEdges {
    // The trailing "6, null" leaves both margins at their defaults.
    fun applyConstraints(scope: e_2) {
        v.b(
            scope.f(),
            scope.d().e(),
            0.0f, 0.0f, 6, null
        )
        d0_2.a(
            scope.e(),
            scope.d().d(),
            0.0f, 0.0f, 6, null
        )
        v.b(
            scope.a(),
            scope.d().b(),
            0.0f, 0.0f, 6, null
        )
        d0_2.a(
            scope.c(),
            scope.d().c(),
            0.0f, 0.0f, 6, null
        )
    }
}
