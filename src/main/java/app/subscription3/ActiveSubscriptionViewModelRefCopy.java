/*
 * Same class name as ActiveSubscriptionViewModelRef, held in its own assignable field.
 */
package app.subscription3;

public abstract class ActiveSubscriptionViewModelRefCopy {
  public static String viewModelClassName = "com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionViewModel";
}
