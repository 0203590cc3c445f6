/*
 * Singleton g_2 whose a method returns System.nanoTime, a monotonic nanosecond reading.
 */
package app.contacts2;

public final class e_2 extends g_2 {
    public static final e_2 a = new e_2();

    @Override
    public long a() {
        return System.nanoTime();
    }
}
