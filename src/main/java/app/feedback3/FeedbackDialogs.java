/*
 * Builds dialog configurations for a rating prompt and for an error, each given a no-argument
 * callback returning Unit.
 */
package app.feedback3;

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FeedbackDialogs {

  public abstract DialogConfiguration createRatingDialog(Function0<Unit> function0);

  public abstract DialogConfiguration createErrorDialog(Function0<Unit> function0);
}
