package app.medialist.ltp

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links four anchors of scope to four anchors of scope.parent, all with zero margins.
 */
object FillParentConstraints : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.end.linkTo(scope.parent.end)
    scope.bottom.linkTo(scope.parent.bottom)
    scope.start.linkTo(scope.parent.start)
    scope.top.linkTo(scope.parent.top)
  }
}
