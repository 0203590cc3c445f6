/*
 * Declares builders that turn Kotlin callbacks, and for some methods a message string, into
 * DialogConfiguration objects; each action is a Function0 returning Unit.
 */
package app.dialog2;

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DialogConfigurationFactory {
    DialogConfiguration createCancelDialog(Function0<Unit> action);

    DialogConfiguration createConfirmDialog(Function0<Unit> action);

    DialogConfiguration createDismissDialog(Function0<Unit> action);

    DialogConfiguration createInfoDialog(Function0<Unit> action);

    DialogConfiguration createMessageActionDialog(final String message, final Function0<Unit> action);

    DialogConfiguration createMessageDialog(String message);

    DialogConfiguration createRetryDialog(Function0<Unit> action);

    /**
     * Takes two separate callbacks, unlike the other builders, which take at most one action.
     */
    DialogConfiguration createTwoActionDialog(final Function0<Unit> primaryAction, final Function0<Unit> secondaryAction);
}
