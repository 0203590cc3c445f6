/*
 * Static helpers, each writing one dependency directly into a public field of
 * ActiveSubscriptionFragment.
 */
package app.subscription.active;

import app.activity.ActivityComponentProvider;

import app.subscriptions.ScreenNavigator;

import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment;

import purchase.SubscriptionPurchaseManager;

/**
 * Field injectors for ActiveSubscriptionFragment.
 */
public abstract class ActiveSubscriptionInjection {

    /**
     * Stores the given ScreenNavigator in the fragment's router field.
     */
    public static void injectPresenter(ActiveSubscriptionFragment fragment, ScreenNavigator router) {
        fragment.router = router;
    }

    /**
     * Stores the given SubscriptionPurchaseManager in the fragment's subscriptionPurchaseManager
     * field.
     */
    public static void injectAnalytics(ActiveSubscriptionFragment fragment, SubscriptionPurchaseManager subscriptionPurchaseManager) {
        fragment.subscriptionPurchaseManager = subscriptionPurchaseManager;
    }

    /**
     * Stores the given ActivityComponentProvider in the fragment's windowSizeRepository field.
     */
    public static void injectRouter(ActiveSubscriptionFragment fragment, ActivityComponentProvider windowSizeRepository) {
        fragment.windowSizeRepository = windowSizeRepository;
    }
}
