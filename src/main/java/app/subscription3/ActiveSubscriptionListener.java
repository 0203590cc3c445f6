/*
 * One-method callback that BaseHiltFragment.injectIfNeeded calls once, after casting the generated
 * component.
 */
package app.subscription3;

import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment;

public interface ActiveSubscriptionListener {
  void onSubscriptionActivated(ActiveSubscriptionFragment fragment);
}
