/*
 * Declares a factory that builds a DialogConfiguration for each of several dialog kinds from the
 * Kotlin callbacks the dialog should run. Every callback is a no-argument Function0 returning
 * Unit; createMessageDialog alone takes a String instead.
 */
package app.dialog6;

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DialogFactory {
    DialogConfiguration createInfoDialog(
            Function0<Unit> onDismiss
    );

    DialogConfiguration createCancelableDialog(
            Function0<Unit> onDismiss
    );

    DialogConfiguration createMessageDialog(
            String message
    );

    /**
     * The two-callback variants take onConfirm first and onDismiss second; both have the same
     * type, so swapped arguments still compile but swap the actions.
     */
    DialogConfiguration createConfirmDialog(
            Function0<Unit> onConfirm,
            Function0<Unit> onDismiss
    );

    DialogConfiguration createChoiceDialog(
            Function0<Unit> onConfirm,
            Function0<Unit> onDismiss
    );
    DialogConfiguration createLoadingDialog(
            Function0<Unit> onDismiss
    );
    DialogConfiguration createWarningDialog(
            Function0<Unit> onConfirm,
            Function0<Unit> onDismiss
    );
    DialogConfiguration createErrorDialog(
            Function0<Unit> onConfirm,
            Function0<Unit> onDismiss
    );
    DialogConfiguration createInputDialog(
            Function0<Unit> onConfirm,
            Function0<Unit> onDismiss
    );
}
