/*
 * A singleton dispatcher that reports itself as Dispatchers.Default. It runs work on the f_2
 * scheduler built from four j_2 values. It refuses to close, so the shared instance i, which k_2
 * also dispatches through, keeps its scheduler.
 */
package app.contacts2;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class c_2 extends f_2 {
    public static final c_2 i = new c_2();

    public c_2() {
        super(j_2.c, j_2.d, j_2.e, j_2.a);
    }

    @Override
    public CoroutineDispatcher G0(int i, String s) {
        // Rejects parallelism below one before either branch is taken.
        LimitedDispatcherKt.checkParallelism(i);
        // Values at or above j_2.c go to namedOrThis instead of the superclass.
        if (i >= j_2.c) {
            return LimitedDispatcherKt.namedOrThis(this, s);
        }
        return super.G0(i, s);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
