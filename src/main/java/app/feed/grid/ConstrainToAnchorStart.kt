package app.feed.grid

import a5.d0_2
import a5.e_2
import a5.f_2
import a5.v

class ConstrainToAnchorStart(private val anchor: f_2) {
    // The trailing "6, null" leaves both margins at their defaults.
    fun constrainToAnchorStart(scope: e_2) {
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
    }
}
