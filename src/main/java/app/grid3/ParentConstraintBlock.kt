package app.grid3

import androidx.constraintlayout.compose.ConstrainScope as e_2

object ParentConstraintBlock : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainToParent(scope)
    }

    /**
     * Top and start go through v.b, bottom and end through d0_2.a. Each links a scope edge to the
     * matching edge of scope.parent with zero margins.
     */
    fun constrainToParent(scope: e_2) {
        val topRef = scope.end
        topRef.linkTo(scope.parent.end)
        val bottomRef = scope.bottom
        bottomRef.linkTo(scope.parent.bottom)
        val startRef = scope.start
        startRef.linkTo(scope.parent.start)
        val endRef = scope.top
        endRef.linkTo(scope.parent.top)
    }
}
