/*
 * Declares field injection for ActiveSubscriptionFragment; HiltFragmentBase casts its generated
 * component to this type before calling inject.
 */
package app.subscription.active;

import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment;

/**
 * Hilt injector for ActiveSubscriptionFragment.
 */
public interface ActiveSubscriptionInjector {

    void inject(ActiveSubscriptionFragment fragment);
}
