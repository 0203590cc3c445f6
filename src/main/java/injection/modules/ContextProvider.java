/*
 * Static provider, marked as a ComponentEntryPoint, that supplies the Context held by an
 * AndroidContextHolder.
 */
package injection.modules;

import android.content.Context;
import velritec.ComponentEntryPoint;
import velritec.ComponentHolder;

public abstract class ContextProvider implements ComponentEntryPoint {
    public static Context provideContext(AndroidContextHolder contextHolder) {
        // The result passes through ComponentHolder.requireNonNull.
        return ComponentHolder.requireNonNull(contextHolder.getContext());
    }
}
