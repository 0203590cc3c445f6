package app.subscription.active;

import com.zalrozo.common.ui.dialog.model.DialogConfiguration;

/**
 * Has a single abstract method, so it can be supplied as a lambda.
 */
public interface DialogConfigProvider {

    /**
     * Creates the dialog configuration.
     *
     * @return the dialog configuration
     */
    DialogConfiguration getDialogConfiguration();
}
