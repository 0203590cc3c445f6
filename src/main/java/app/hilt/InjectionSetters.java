/*
 * Static setters that place injected dependencies into SubscriptionTrialFragment: setHandler fills
 * legacyNavigator and setAdapter fills subscriptionPurchaseManager.
 */
package app.hilt;

import purchase.SubscriptionPurchaseManager;
import app.subscriptions.ScreenNavigator;

public abstract class InjectionSetters {
   public static void setHandler(SubscriptionTrialFragment fragment, ScreenNavigator navigator) {
      fragment.legacyNavigator = navigator;
   }

   public static void setAdapter(SubscriptionTrialFragment fragment, SubscriptionPurchaseManager purchaseManager) {
      fragment.subscriptionPurchaseManager = purchaseManager;
   }
}
