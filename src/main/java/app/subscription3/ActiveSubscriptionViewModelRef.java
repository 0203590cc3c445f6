/*
 * Keeps a fully qualified class name in a mutable public static field.
 */
package app.subscription3;

public abstract class ActiveSubscriptionViewModelRef {
  public static String viewModelClassName = "com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionViewModel";
}
