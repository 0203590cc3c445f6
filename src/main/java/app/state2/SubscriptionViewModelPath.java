/*
 * Stores a subscription view model class name as a reassignable static string.
 */
package app.state2;

public abstract class SubscriptionViewModelPath {
    public static String className = "com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel";
}
