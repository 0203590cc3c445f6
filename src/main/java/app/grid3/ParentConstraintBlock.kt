package app.grid3

import a5.d0_2
import a5.e_2
import a5.v

object ParentConstraintBlock : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        constrainToParent(scope)
    }

    /**
     * Top and start go through v.b, bottom and end through d0_2.a. Each links a scope edge to the
     * matching edge of scope.d() with zero margins.
     */
    fun constrainToParent(scope: e_2) {
        val topRef = scope.f()
        v.b(topRef, scope.d().e(), 0.0f, 0.0f, 6, null)
        val bottomRef = scope.e()
        d0_2.a(bottomRef, scope.d().d(), 0.0f, 0.0f, 6, null)
        val startRef = scope.a()
        v.b(startRef, scope.d().b(), 0.0f, 0.0f, 6, null)
        val endRef = scope.c()
        d0_2.a(endRef, scope.d().c(), 0.0f, 0.0f, 6, null)
    }
}
