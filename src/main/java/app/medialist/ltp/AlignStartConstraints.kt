/*
 * Constrains a layout's end and top to ref's end and top, with zero margins.
 */
package app.medialist.ltp

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

class AlignStartConstraints(private val ref: f_2) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.end.linkTo(ref.end)
    scope.top.linkTo(ref.top)
  }
}
