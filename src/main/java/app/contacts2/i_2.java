/*
 * A task that wraps a Runnable and delegates run to it. Its toString combines the q0_2 text for d
 * with b and j_2.a applied to c.
 */
package app.contacts2;

import ld0.q0_2;

public final class i_2 extends h_2 {
    public final Runnable d;

    public i_2(Runnable d, long l, boolean z) {
        super(l, z);
        this.d = d;
    }

    @Override
    public void run() {
        d.run();
    }

    @Override
    public String toString() {
        return "Task[" + q0_2.a(d) + "@" + q0_2.b(d) + ", " + b + ", " + j_2.a(c) + "]";
    }
}
