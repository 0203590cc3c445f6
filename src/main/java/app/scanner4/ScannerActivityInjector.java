/*
 * Declares one operation that fills the dependencies of a given ScannerActivity.
 */
package app.scanner4;

import com.zalrozo.scanner.ui.activity.ScannerActivity;

public interface ScannerActivityInjector {
    void injectInto(ScannerActivity target);
}
