package app.navigation6;

import app.window.WindowProperties;

/**
 * Transition kinds. Each is a stateless shared INSTANCE, so identity comparison is enough.
 */
public interface Transition {

    final class NoTransition implements Transition {
        public static final NoTransition INSTANCE = new NoTransition();
    }

    final class FadeTransition implements Transition {
        public static final FadeTransition INSTANCE = new FadeTransition();
    }

    final class SlideTransition implements Transition {
        public static final SlideTransition INSTANCE = new SlideTransition();
    }

    /**
     * The animated variant carries a WindowProperties spec. DEFAULT points to the shared default
     * instance.
     */
    interface AnimatedTransition extends Transition {
        WindowProperties getSpec();

        final class DefaultAnimatedTransition implements AnimatedTransition {
            public static final DefaultAnimatedTransition INSTANCE = new DefaultAnimatedTransition();

            @Override
            public WindowProperties getSpec() {
                return DEFAULT_SPEC;
            }

            /**
             * Built once and returned by every getSpec call.
             */
            public static final WindowProperties DEFAULT_SPEC = new WindowProperties(false, false, null, 7, null);
        }

        AnimatedTransition.DefaultAnimatedTransition DEFAULT = DefaultAnimatedTransition.INSTANCE;
    }
}
