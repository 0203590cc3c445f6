/*
 * Holds the same fully qualified CloneMainViewModel class name as a static string.
 */
package app.clone;

public abstract class CloneMainViewModelRef {
    public static String CLASS_NAME = "com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel";
}
