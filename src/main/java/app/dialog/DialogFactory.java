/*
 * Declares factory methods that each build a DialogConfiguration. They take message text and
 * Kotlin no-argument callbacks to run on button clicks or on dismissal.
 */
package app.dialog;

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration;

import kotlin.jvm.functions.Function0;

public interface DialogFactory {
  DialogConfiguration createPrimaryDialog(Function0<kotlin.Unit> onClick);

  DialogConfiguration createSecondaryDialog(Function0<kotlin.Unit> onClick);

  DialogConfiguration createMessageDialog(String message);

  /**
   * The primary-button callback comes first and the secondary one second, as in
   * createMessageActionDialog.
   */
  DialogConfiguration createTwoButtonDialog(Function0<kotlin.Unit> onPrimaryClick, Function0<kotlin.Unit> onSecondaryClick);

  DialogConfiguration createMessageActionDialog(String message, Function0<kotlin.Unit> onPrimaryClick,
      Function0<kotlin.Unit> onSecondaryClick);

  DialogConfiguration createDismissDialog(Function0<kotlin.Unit> onDismiss);
}
