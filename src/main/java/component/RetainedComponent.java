package component;

/**
 * The component kept in an activity's ViewModel store, parent of its activity components.
 */
public interface RetainedComponent {
}
