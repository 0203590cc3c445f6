/*
 * Adds static helpers that forward a StateOwner to Screen.ScreenDefaults under different names:
 * getStack calls getSubScreens, getSnapshot calls getSubScreensSnapshot and getLifecycleOwner
 * calls getTransition.
 */
package destinations3;

import java.util.List;

import app.navigation6.Screen;
import app.navigation6.Transition;

public interface StateOwner extends Screen {
    abstract class StateOwnerDefaults {
        public static List getStack(StateOwner owner) {
            return Screen.ScreenDefaults.getSubScreens(owner);
        }

        public static List getSnapshot(StateOwner owner) {
            return Screen.ScreenDefaults.getSubScreensSnapshot(owner);
        }

        public static Transition getLifecycleOwner(StateOwner owner) {
            return Screen.ScreenDefaults.getTransition(owner);
        }
    }
}
