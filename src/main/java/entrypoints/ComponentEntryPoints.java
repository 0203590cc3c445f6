package entrypoints;

import internal.ComponentManager;

/**
 * Reaches an entry point of a component, or of the component a manager holds.
 */
public final class ComponentEntryPoints {
    private ComponentEntryPoints() {}

    public static Object get(Object component, Class<?> entryPoint) {
        if (component instanceof ComponentManager) {
            component = ((ComponentManager) component).getComponent();
        }
        return entryPoint.cast(component);
    }
}
