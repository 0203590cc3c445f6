/*
 * Holds the same view model class name string as a mutable static field.
 */
package app.subscription.active;

public abstract class ActiveSubscriptionNames {

    public static String viewModelClassName = "com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionViewModel";
}
