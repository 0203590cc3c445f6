/*
 * Static setters that write a SubscriptionNavigator and a SubscriptionPurchaseManager directly
 * onto a SubscriptionFragment's fields, one field per call, with no null checks and no required
 * order.
 */
package app.state2;

import purchase.SubscriptionPurchaseManager;

import subscription.navigation.SubscriptionNavigator;

public abstract class SubscriptionInjector {

    public static void injectNavigator(SubscriptionFragment subscriptionFragment, SubscriptionNavigator subscriptionNavigator) {
        subscriptionFragment.navigator = subscriptionNavigator;
    }

    public static void injectSubscriptionPurchaseManager(SubscriptionFragment fragment, SubscriptionPurchaseManager manager) {
        fragment.subscriptionPurchaseManager = manager;
    }
}
