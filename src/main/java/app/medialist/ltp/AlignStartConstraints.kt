package app.medialist.ltp

import androidx.constraintlayout.compose.ConstrainScope
import a5.d0_2
import a5.f_2
import a5.v

/**
 * Links only f and c to ref; other anchors stay unconstrained.
 */
class AlignStartConstraints(private val ref: f_2) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    v.b(scope.f(), ref.e(), 0.0f, 0.0f, 6, null)
    d0_2.a(scope.c(), ref.c(), 0.0f, 0.0f, 6, null)
  }
}
