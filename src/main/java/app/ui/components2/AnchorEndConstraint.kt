package app.ui.components2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import a5.d0_2
import a5.v

class AnchorEndConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Only two calls, identical to the first pair in AnchorStartConstraint.
     */
    override fun invoke(scope: ConstrainScope) {
        v.b(scope.f(), anchor.e(), 0.0f, 0.0f, 6, null)
        d0_2.a(scope.c(), anchor.c(), 0.0f, 0.0f, 6, null)
    }
}
