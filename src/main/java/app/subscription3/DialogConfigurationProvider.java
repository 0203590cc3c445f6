/*
 * One-method source that hands callers a DialogConfiguration on request.
 */
package app.subscription3;

import com.zalrozo.common.ui.dialog.model.DialogConfiguration;

public interface DialogConfigurationProvider {
  DialogConfiguration getDialogConfiguration();
}
