/*
 * Holds the same fully qualified view model class name string as ScannerViewModelName.
 */
package app.scanner4;

public abstract class ScannerViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.scanner.ui.activity.ScannerViewModel";
}
