/*
 * An abstract source of long values, read through its single method a.
 */
package app.contacts2;

public abstract class g_2 {
    public abstract long a();
}
