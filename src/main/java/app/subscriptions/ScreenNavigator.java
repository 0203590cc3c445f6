/*
 * Opens screens either by key on an activity or inside a fragment container with back-stack
 * options. The static helper fills in defaults for the last three options from a bit mask before
 * delegating.
 */
package app.subscriptions;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.account.ModuleType;

public interface ScreenNavigator {

    void openScreen(FragmentActivity activity, String key);

    void openScreenWithOptions(FragmentManager manager,
                               int containerId,
                               boolean addToBackStack,
                               boolean clearBackStack,
                               String screenKey);

    abstract class NavigatorDefaults {
        public static void openScreenWithOptions(ScreenNavigator screenNavigator,
                                                 FragmentManager manager,
                                                 int containerId,
                                                 boolean addToBackStack,
                                                 boolean clearBackStack,
                                                 String screenKey,
                                                 int mask,
                                                 Object handler) {
            // A non-null handler always throws, so defaults can only be applied through a direct
            // static call.
            if (handler != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: activeSubscriptionScreen");
            } else {
                // Bits 4, 8 and 16 select the defaults for addToBackStack, clearBackStack and
                // screenKey. manager and containerId have no default.
                if ((mask & 4) != 0) {
                    addToBackStack = true;
                }

                if ((mask & 8) != 0) {
                    clearBackStack = true;
                }

                // Example: mask 24 sets clearBackStack to true and the key to ModuleType.DEFAULT's
                // key, while the caller's addToBackStack is kept.
                if ((mask & 16) != 0) {
                    screenKey = ModuleType.DEFAULT.getKey();
                }

                screenNavigator.openScreenWithOptions(manager, containerId, addToBackStack, clearBackStack, screenKey);
            }
        }
    }
}
