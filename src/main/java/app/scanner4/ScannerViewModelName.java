/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.scanner4;

public abstract class ScannerViewModelName {
    public static String viewModelClassName = "com.zalrozo.scanner.ui.activity.ScannerViewModel";
}
