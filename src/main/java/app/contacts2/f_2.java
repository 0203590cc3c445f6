/*
 * A coroutine dispatcher base that owns an sd0.a_2 scheduler built from four constructor values
 * and sends every runnable to it. A0 and z0 forward through sd0.a_2.m with different flags and
 * masks. K0 passes caller-chosen flags straight to the scheduler's k method.
 */
package app.contacts2;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;

import ld0.p1_2;

public abstract class f_2 extends p1_2 {
    public final int d;
    public final int e;
    public final long f;
    public final String g;
    public sd0.a_2 h;

    public f_2(int d, int e, long f1, String g) {
        this.d = d;
        this.e = e;
        f = f1;
        this.g = g;
        // This must stay after the four assignments, because J0 reads d, e, f and g to build the
        // scheduler.
        h = J0();
    }

    @Override
    public void A0(CoroutineContext context, Runnable runnable) {
        sd0.a_2.m(h, runnable, false, true, 2, null);
    }

    @Override
    public Executor I0() {
        return h;
    }

    public final sd0.a_2 J0() {
        return new sd0.a_2(d, e, f, g);
    }

    public final void K0(Runnable runnable, boolean z, boolean z1) {
        h.k(runnable, z, z1);
    }

    @Override
    public void z0(CoroutineContext context, Runnable runnable) {
        // Differs from A0 only in passing mask 6 and false in the slot where A0 passes true.
        sd0.a_2.m(h, runnable, false, false, 6, null);
    }
}
