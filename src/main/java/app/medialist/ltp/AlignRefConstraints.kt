package app.medialist.ltp

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

/**
 * Binds f and a to ref.end, and c and e to ref.top, without margins.
 */
class AlignRefConstraints(private val ref: f_2) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.end.linkTo(ref.end)
    scope.top.linkTo(ref.top)
    scope.start.linkTo(ref.end)
    scope.bottom.linkTo(ref.top)
  }
}
