/*
 * A singleton animated transition whose spec is one shared DialogProperties built with three false
 * arguments. getSpec always returns that same instance.
 */
package app.nav.common;

import app.navigation6.Transition;
import androidx.compose.ui.window.DialogProperties;

public final class FastAnimatedTransition implements Transition.AnimatedTransition {
    public static final FastAnimatedTransition INSTANCE = new FastAnimatedTransition();

    @Override
    public DialogProperties getSpec() {
        return DEFAULT_SPEC;
    }

    public static final DialogProperties DEFAULT_SPEC = new DialogProperties(false, false, false);
}
