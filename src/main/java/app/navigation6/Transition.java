/*
 * Transition kinds: no transition, fade and slide as stateless singletons, plus an animated kind
 * that carries a DialogProperties spec. Every concrete kind shown is reached through its INSTANCE
 * field rather than built anew. Screen falls back to the fade instance when a screen picks no
 * transition.
 */
package app.navigation6;

import androidx.compose.ui.window.DialogProperties;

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
     * The animated variant carries a DialogProperties spec. DEFAULT points to the shared default
     * instance.
     */
    interface AnimatedTransition extends Transition {
        DialogProperties getSpec();

        final class DefaultAnimatedTransition implements AnimatedTransition {
            public static final DefaultAnimatedTransition INSTANCE = new DefaultAnimatedTransition();

            @Override
            public DialogProperties getSpec() {
                return DEFAULT_SPEC;
            }

            /**
             * Built with the no-argument DialogProperties constructor, unlike the all-false spec
             * that FastAnimatedTransition returns.
             */
            public static final DialogProperties DEFAULT_SPEC = new DialogProperties();
        }

        AnimatedTransition.DefaultAnimatedTransition DEFAULT = DefaultAnimatedTransition.INSTANCE;
    }
}
