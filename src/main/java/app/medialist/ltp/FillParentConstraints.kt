package app.medialist.ltp

import androidx.constraintlayout.compose.ConstrainScope
import a5.d0_2
import a5.v

/**
 * Links four anchors of scope to four anchors of scope.d(), all with zero margins.
 */
object FillParentConstraints : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    v.b(scope.f(), scope.d().e(), 0.0f, 0.0f, 6, null)
    d0_2.a(scope.e(), scope.d().d(), 0.0f, 0.0f, 6, null)
    v.b(scope.a(), scope.d().b(), 0.0f, 0.0f, 6, null)
    d0_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)
  }
}
