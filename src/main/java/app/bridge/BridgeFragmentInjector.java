/*
 * Declares the single inject method that the component cast in BridgeFragmentBase.injectFragment
 * must provide.
 */
package app.bridge;

import com.zalrozo.beam.subscription.ui.bridge.ui.BridgeFragment;

public interface BridgeFragmentInjector {
    void inject(BridgeFragment blankFragment);
}
