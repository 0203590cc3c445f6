package velritec;

/**
 * Marks the provider classes whose static methods supply bindings to the components.
 */
public interface ComponentEntryPoint {
}
