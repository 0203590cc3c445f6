package injectionsupport;

/**
 * Implemented by the injection bases that hand out their generated component.
 */
public interface ComponentManager {
    Object generatedComponent();
}
