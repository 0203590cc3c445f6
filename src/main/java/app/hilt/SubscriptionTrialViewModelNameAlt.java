/*
 * Repeats SubscriptionTrialViewModelName's class name string in a separate non-final static field.
 */
package app.hilt;

public abstract class SubscriptionTrialViewModelNameAlt {
   public static String className = "com.zalrozo.beam.subscription.ui.legacy.screen.trial.SubscriptionTrialLegacyViewModel";
}
