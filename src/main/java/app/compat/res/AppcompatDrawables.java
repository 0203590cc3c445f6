/*
 * Holds one drawable resource id as a non-final static int field.
 */
package app.compat.res;

public abstract class AppcompatDrawables {
    public static int abc_vector_test = 2131231621;
}
