/*
 * Holds the same fully qualified ScannerViewModel class name as ScannerViewModelAlias, in its own
 * non-final static string.
 */
package app.scanner;

import androidx.annotation.NonNull;

public abstract class ScannerViewModelRef {
    @NonNull
    public static String scannerViewModelName = "com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel";
}
