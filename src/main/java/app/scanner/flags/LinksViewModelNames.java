/*
 * Holds a links view model class name as a non-final static string.
 */
package app.scanner.flags;

public abstract class LinksViewModelNames {
    public static String VIEW_MODEL_CLASS_NAME = "com.zalrozo.scanner.ui.ui.simple.LinksViewModel";
}
