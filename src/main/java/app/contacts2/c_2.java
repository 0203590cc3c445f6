package app.contacts2;

import kotlinx.coroutines.CoroutineDispatcher;

import app.coroutines.undelivered.m_2;

public final class c_2 extends f_2 {
    public static final c_2 i = new c_2();

    public c_2() {
        // The four values become d, e, f and g, which f_2 then passes to sd0.a_2.
        super(j_2.c, j_2.d, j_2.e, j_2.a);
    }

    @Override
    public CoroutineDispatcher G0(int i, String s) {
        m_2.a(i);
        // Values at or above j_2.c go to m_2.b instead of the superclass.
        if (i >= j_2.c) {
            return m_2.b(this, s);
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
