package internal;

/**
 * Holds one injection component (singleton, retained, activity, fragment or service) and builds
 * it on first use.
 */
public interface ComponentManager {
    Object getComponent();
}
