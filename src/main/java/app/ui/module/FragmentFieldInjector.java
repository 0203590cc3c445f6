/*
 * Assigns dependencies into a SubscriptionFragment's fields through static setters, one field per
 * method, overwriting any earlier value. Each method writes the field in its body rather than what
 * its name suggests: injectAppState sets legacyNavigator, injectRepository the purchase manager
 * and injectTimer windowSizeRepository.
 */
package app.ui.module;

import app.activity.ActivityComponentProvider;
import app.subscriptions.ScreenNavigator;

import purchase.SubscriptionPurchaseManager;

public abstract class FragmentFieldInjector {

    public static void injectAppState(SubscriptionFragment fragment, ScreenNavigator legacyNavigator) {
        fragment.legacyNavigator = legacyNavigator;
    }

    public static void injectRepository(SubscriptionFragment fragment, SubscriptionPurchaseManager purchaseManager) {
        fragment.subscriptionPurchaseManager = purchaseManager;
    }

    public static void injectTimer(SubscriptionFragment fragment, ActivityComponentProvider windowSizeRepository) {
        fragment.windowSizeRepository = windowSizeRepository;
    }
}
