/*
 * Static helpers that write dependencies straight into an ActiveSubscriptionFragment:
 * setStateSource fills its tracker field and setPlanSource fills its subscriptionPurchaseManager,
 * each replacing any earlier value.
 */
package app.subscription3;

import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment;

import subscription.navigation.SubscriptionNavigator;
import purchase.SubscriptionPurchaseManager;

public abstract class ActiveSubscriptionFieldSetter {
  public static void setStateSource(ActiveSubscriptionFragment instance, SubscriptionNavigator stateSource) {
    instance.tracker = stateSource;
  }

  public static void setPlanSource(ActiveSubscriptionFragment instance, SubscriptionPurchaseManager planSource) {
    instance.subscriptionPurchaseManager = planSource;
  }
}
