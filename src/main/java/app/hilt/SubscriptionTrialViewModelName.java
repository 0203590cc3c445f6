/*
 * Keeps the subscription trial view model's qualified class name in a non-final static string.
 */
package app.hilt;

public abstract class SubscriptionTrialViewModelName {
   public static String className = "com.zalrozo.beam.subscription.ui.legacy.screen.trial.SubscriptionTrialLegacyViewModel";
}
