/*
 * A singleton dispatcher labelled Dispatchers.IO with no scheduler of its own. It hands every
 * runnable to the shared c_2.i through K0, with the first flag true. A0 passes true as the second
 * flag and z0 passes false. G0 returns itself, or a named wrapper, at or above j_2.d, and
 * otherwise defers to the base.
 */
package app.contacts2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class k_2 extends CoroutineDispatcher {
    public static final k_2 c = new k_2();

    @Override
    public void A0(CoroutineContext context, Runnable runnable) {
        c_2.i.K0(runnable, true, true);
    }

    @Override
    public CoroutineDispatcher G0(int i, String s) {
        LimitedDispatcherKt.checkParallelism(i);
        if (i >= j_2.d) {
            return LimitedDispatcherKt.namedOrThis(this, s);
        }
        return super.G0(i, s);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public void z0(CoroutineContext context, Runnable runnable) {
        c_2.i.K0(runnable, true, false);
    }
}
