/*
 * Holds the same class name string as LinksViewModelNames, separately assignable.
 */
package app.scanner.flags;

public abstract class LinksViewModelRefs {
    public static String VIEW_MODEL_CLASS_NAME = "com.zalrozo.scanner.ui.ui.simple.LinksViewModel";
}
