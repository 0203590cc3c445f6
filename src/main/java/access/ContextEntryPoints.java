package access;

import android.content.Context;

import entrypoints.ComponentEntryPoints;
import util.ContextUtils;

/**
 * Reaches an entry point of the singleton component from any context.
 */
public final class ContextEntryPoints {
    private ContextEntryPoints() {}

    public static Object fromContext(Context context, Class<?> entryPoint) {
        return ComponentEntryPoints.get(ContextUtils.getApplication(context.getApplicationContext()), entryPoint);
    }
}
