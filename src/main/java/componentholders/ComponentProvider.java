package componentholders;

/**
 * Marks the Application that holds the app's component. The activity bases set up their retained
 * component only when the application is one.
 */
public interface ComponentProvider {
}
