/*
 * Holds the same class name string as SubscriptionViewModelPath.
 */
package app.state2;

public abstract class SubscriptionViewModelRef {

    public static String className = "com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel";
}
