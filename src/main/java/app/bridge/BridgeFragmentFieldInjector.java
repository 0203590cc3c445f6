/*
 * Static setters that each write one dependency into a BridgeFragment field. The parameter and
 * method names differ from the targets: injectPresenter fills legacyUiProvider, and injectRouter
 * fills updatedUiProvider.
 */
package app.bridge;

import com.zalrozo.beam.subscription.ui.bridge.ui.BridgeFragment;

import experiments.Experiments;
import app.ui.fragment.FragmentAttacher;
import app.ui.fragment.FragmentInstaller;

public abstract class BridgeFragmentFieldInjector {
    public static void injectSession(
            BridgeFragment instance,
            Experiments session
    ) {
        instance.experiments = session;
    }

    public static void injectPresenter(
            BridgeFragment instance,
            FragmentAttacher presenter
    ) {
        instance.legacyUiProvider = presenter;
    }

    public static void injectRouter(
            BridgeFragment instance,
            FragmentInstaller router
    ) {
        instance.updatedUiProvider = router;
    }
}
