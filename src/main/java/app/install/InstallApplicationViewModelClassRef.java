/*
 * Holds a view model's fully qualified class name in a public, non-final static string.
 */
package app.install;

public abstract class InstallApplicationViewModelClassRef {
    public static String viewModelClassName = "com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM";
}
