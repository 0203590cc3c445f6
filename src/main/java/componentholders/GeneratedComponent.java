package componentholders;

/**
 * Implemented by the injectable Android classes: gives the dependency-injection component that
 * serves them.
 */
public interface GeneratedComponent extends dagger.hilt.internal.GeneratedComponentManager<Object> {
    Object generatedComponent();
}
