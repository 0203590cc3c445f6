/*
 * Holds a fully qualified ScannerViewModel class name in a non-final static string.
 */
package app.scanner;

import androidx.annotation.NonNull;

public abstract class ScannerViewModelAlias {
    @NonNull
    public static String scannerViewModelAlias = "com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel";
}
