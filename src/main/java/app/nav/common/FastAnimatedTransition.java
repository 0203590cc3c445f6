package app.nav.common;

import app.navigation6.Transition;
import app.window.WindowProperties;

/**
 * Animated transition with its own spec, separate from DefaultAnimatedTransition's. Use the shared
 * INSTANCE.
 */
public final class FastAnimatedTransition implements Transition.AnimatedTransition {
    public static final FastAnimatedTransition INSTANCE = new FastAnimatedTransition();

    @Override
    public WindowProperties getSpec() {
        return DEFAULT_SPEC;
    }

    public static final WindowProperties DEFAULT_SPEC = new WindowProperties(false, false, false);
}
