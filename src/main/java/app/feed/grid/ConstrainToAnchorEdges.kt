package app.feed.grid

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

/**
 * scope.f() and scope.a() both pair with anchor.e(); scope.c() and scope.e() both pair with
 * anchor.c().
 */
class ConstrainToAnchorEdges(private val anchor: f_2) {
    // The trailing "6, null" leaves both margins at their defaults.
    fun constrainToAnchor(scope: e_2) {
        v.b(
            scope.f(),
            anchor.e(),
            0.0f, 0.0f, 6, null
        )
        d0_2.a(
            scope.c(),
            anchor.c(),
            0.0f, 0.0f, 6, null
        )
        v.b(
            scope.a(),
            anchor.e(),
            0.0f, 0.0f, 6, null
        )
        d0_2.a(
            scope.e(),
            anchor.c(),
            0.0f, 0.0f, 6, null
        )
    }
}
