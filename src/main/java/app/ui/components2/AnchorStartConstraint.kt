package app.ui.components2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import a5.d0_2
import a5.v

class AnchorStartConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Two scope members pair with anchor.e() and two with anchor.c(), not four distinct targets.
     */
    override fun invoke(scope: ConstrainScope) {
        v.b(scope.f(), anchor.e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.c(), anchor.c(), 0.0f, 0.0f, 6, null)

        v.b(scope.a(), anchor.e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.e(), anchor.c(), 0.0f, 0.0f, 6, null)
    }
}
