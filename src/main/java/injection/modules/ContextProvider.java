package injection.modules;

import android.content.Context;
import velritec.ComponentEntryPoint;
import velritec.ComponentHolder;

public abstract class ContextProvider implements ComponentEntryPoint {
    public static Context provideContext(AndroidContextHolder contextHolder) {
        // The result is cast to Context after passing through ComponentHolder.requireNonNull.
        return (Context) ComponentHolder.requireNonNull(contextHolder.getContext());
    }
}
