/*
 * A plain WeakReference subclass that adds nothing beyond its constructor.
 */
package app.compose.runtime;

import java.lang.ref.WeakReference;

public final class WeakValueRef extends WeakReference {
    public WeakValueRef(Object referent) {
        super(referent);
    }
}
