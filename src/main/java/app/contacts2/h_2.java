/*
 * A Runnable base with a mutable long b and a flag c; the no-argument constructor starts them at 0
 * and false.
 */
package app.contacts2;

public abstract class h_2 implements Runnable {
    public long b;
    public boolean c;

    public h_2(long b, boolean c) {
        this.b = b;
        this.c = c;
    }

    public h_2() {
        this(0L, false);
    }
}
