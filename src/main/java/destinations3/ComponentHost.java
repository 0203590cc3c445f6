/*
 * Adds static helpers that forward a ComponentHost to its parent interfaces' defaults.
 * restoreState goes to RestorableScreen's restore, and the three getters pass through
 * StateOwnerDefaults, which in turn calls Screen.ScreenDefaults.
 */
package destinations3;

import android.os.Bundle;

import java.util.List;

import app.navigation6.RestorableScreen;
import app.navigation6.Transition;

public interface ComponentHost extends StateOwner, RestorableScreen {
    abstract class ComponentHostDefaults {
        public static void restoreState(ComponentHost host, Bundle bundle) {
            RestorableScreen.RestorableScreenDefaults.restore(host, bundle);
        }

        public static List getChildren(ComponentHost host) {
            return StateOwner.StateOwnerDefaults.getStack(host);
        }

        public static List getChildSnapshot(ComponentHost host) {
            return StateOwner.StateOwnerDefaults.getSnapshot(host);
        }

        public static Transition getLifecycle(ComponentHost host) {
            return StateOwner.StateOwnerDefaults.getLifecycleOwner(host);
        }
    }
}
