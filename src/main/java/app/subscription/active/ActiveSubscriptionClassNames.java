/*
 * Holds the fully qualified view model class name as a mutable static string.
 */
package app.subscription.active;

public abstract class ActiveSubscriptionClassNames {

    public static String viewModelClassName = "com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionViewModel";
}
