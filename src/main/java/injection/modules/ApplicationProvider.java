package injection.modules;

import android.app.Application;
import velritec.ComponentEntryPoint;
import velritec.ComponentHolder;

public abstract class ApplicationProvider implements ComponentEntryPoint {
    public static Application provideApplication(AndroidContextHolder contextHolder) {
        // The cast fails at runtime if the value returned is not an Application.
        return (Application) ComponentHolder.requireNonNull(contextHolder.getApplication());
    }
}
