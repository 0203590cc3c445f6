/*
 * Returns whatever DefaultProvider.instance.get() yields.
 */
package app.compose.runtime;

public abstract class SnapshotDefaultsKt {
    public static final DefaultProvider defaultProvider() {
        return DefaultProvider.instance.get();
    }
}
