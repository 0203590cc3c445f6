package entrypoints;

import dagger.hilt.internal.GeneratedComponentManager;
import internal.ComponentManager;

/**
 * Reaches an entry point of a component, or of the component a manager holds.
 */
public final class ComponentEntryPoints {
    private ComponentEntryPoints() {}

    public static Object get(Object component, Class<?> entryPoint) {
        if (component instanceof ComponentManager) {
            component = ((ComponentManager) component).getComponent();
        } else if (component instanceof GeneratedComponentManager) {
            component = ((GeneratedComponentManager<?>) component).generatedComponent();
        }
        return entryPoint.cast(component);
    }
}
