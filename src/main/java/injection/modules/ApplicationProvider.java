/*
 * Static provider that turns an AndroidContextHolder into its Application, passing the result
 * through ComponentHolder.requireNonNull.
 */
package injection.modules;

import android.app.Application;
import velritec.ComponentEntryPoint;
import velritec.ComponentHolder;

public abstract class ApplicationProvider implements ComponentEntryPoint {
    public static Application provideApplication(AndroidContextHolder contextHolder) {
        return ComponentHolder.requireNonNull(contextHolder.getApplication());
    }
}
