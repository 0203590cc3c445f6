/*
 * Runs onClick when a pointer's press is followed, within a time limit, by movement past a
 * distance threshold. After that it calls a() on each later change of that pointer until none is
 * left. The focused flag is set by f1. It picks the pass that the wait loop reads events on, and
 * it decides whether l_2.a is called before onClick. S and o0 pass their calls on to the single
 * pointerInputNode built in the initializer.
 */
package gesture

import androidx.compose.foundation.text.handwriting.a_2
import androidx.compose.ui.focus.l_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import ui.state.e_2
import ui.state.n_2

import i1.j0_2
import i1.k0_2
import i1.p_2

import q3.n0_2
import q3.s0_2
import q3.u0_2
import q3.y_2
import androidx.compose.ui.input.pointer.PointerInputChange as z_2

import w3.k_2
import w3.m_2
import w3.u1_2

open class FocusClickNode(var onClick: () -> Unit) : m_2(), u1_2, e_2, n_2 {

    private var focused = false

    private val pointerInputNode: u0_2 = v2(s0_2.a(PointerInputEventHandler {
        p_2.d(this) {
            val down = j0_2.e(this, true, q3.p_2.Initial)
            // only pointers of these two types start the gesture
            if (!n0_2.g(down.n(), n0_2.a.c()) && !n0_2.g(down.n(), n0_2.a.a())) {
                return@d
            }
            // whether the first down lies inside the node's size
            val inBounds = Float.fromBits((down.h() shr 32).toInt()) >= 0f &&
                Float.fromBits((down.h() shr 32).toInt()) < (a() shr 32).toInt() &&
                Float.fromBits((down.h() and 0xffffffffL).toInt()) >= 0f &&
                Float.fromBits((down.h() and 0xffffffffL).toInt()) < (a() and 0xffffffffL).toInt()
            // An unfocused node whose press began outside its bounds reads on Main. Otherwise it
            // reads on Initial, and the whole wait loop keeps that pass.
            val pass = if (!focused && !inBounds) q3.p_2.Main else q3.p_2.Initial
            var event = K0(pass)
            var change: z_2?
            // wait until the same pointer moves past the slop, or give up
            while (true) {
                change = event.c().firstOrNull { !it.p() && y_2.b(it.f(), down.f()) && it.i() }
                // The wait ends with no change if no change matches, if the elapsed o() time
                // reaches viewConfiguration.f(), or if k0_2.b(event) returns true.
                if (change == null || change.o() - down.o() >= viewConfiguration.f() || k0_2.b(event)) {
                    change = null
                } else if (!(d3.e_2.k(d3.e_2.p(change.h(), down.h())) > viewConfiguration.b())) {
                    event = K0(pass)
                    continue
                }
                break
            }
            // When the wait gives up, onClick does not run.
            if (change == null) {
                return@d
            }
            if (!focused) {
                l_2.a(this@FocusClickNode)
            }
            onClick()
            change.a()
            // Events after the click are always read on Initial, whatever pass was used before.
            event = K0(q3.p_2.Initial)
            // consume the rest of the gesture while the pointer stays pressed
            while (true) {
                val next = event.c().firstOrNull { !it.p() && y_2.b(it.f(), down.f()) && it.i() }
                    ?: return@d
                next.a()
                event = K0(q3.p_2.Initial)
            }
        }
    }))

    override fun f1(focusState: c3.p_2) {
        // The handler reads this flag at each press to pick the pass and the l_2.a call.
        focused = focusState.isFocused
    }

    override fun S(
        pointerEvent: q3.n_2,
        pass: q3.p_2,
        bounds: Long
    ) {
        pointerInputNode.S(pointerEvent, pass, bounds)
    }

    override fun o0() {
        pointerInputNode.o0()
    }

    override fun j0(): Long {
        return a_2.a().a(k_2.k(this))
    }
}
