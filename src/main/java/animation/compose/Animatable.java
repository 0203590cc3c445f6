/*
 * Defines a suspending animation controller for Lottie compositions. animate and snapTo take a
 * Continuation and return an Object. The nested defaults class fills in omitted arguments from the
 * controller's current state, then calls those methods. A caller sets one bit in defaultsMask for
 * each argument it leaves out, and each helper reads replacements through the AnimatableState
 * getters. A non-null superCall makes either helper throw UnsupportedOperationException.
 */
package animation.compose;

import animation.compose.i_2;
import kotlin.coroutines.Continuation;
import com.airbnb.lottie.LottieComposition;

public interface Animatable extends AnimatableState {

    abstract class AnimatableDefaults {
        public static Object animate$default(Animatable animatable, LottieComposition composition, int requestedRepeatCount, int requestedRepeatMode, boolean requestedLooping, float requestedVelocity, com.airbnb.lottie.compose.LottieClipSpec requestedSpec, float requestedStartProgress, boolean continueFromPrevious, i_2 cancellationBehavior, boolean ignoreSystemAnimations, boolean useFrameRate, Continuation continuation, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animate");
            }
            // Bits 2 to 16 each swap one argument for the matching current-state value. For
            // example, mask 6 replaces repeatCount and repeatMode but keeps requestedLooping and
            // requestedVelocity.
            int repeatCount = (defaultsMask & 2) != 0 ? animatable.getRepeatCount() : requestedRepeatCount;
            int repeatMode = (defaultsMask & 4) != 0 ? animatable.getRepeatMode() : requestedRepeatMode;
            boolean isLooping = (defaultsMask & 8) != 0 ? animatable.isLooping() : requestedLooping;
            float velocity = (defaultsMask & 16) != 0 ? animatable.getVelocity() : requestedVelocity;
            com.airbnb.lottie.compose.LottieClipSpec spec;
            if ((defaultsMask & 32) != 0) {
                // The current spec is read and passed on as the default.
                spec = animatable.getSpec();
            } else {
                spec = requestedSpec;
            }
            // Start progress is computed from the already resolved spec and velocity, so those two
            // must be settled first. For example, mask 80 (16 and 64) takes the current velocity
            // and starts at 1.0 when that velocity is negative. Bits 128 to 1024 fall back to
            // false or to i_2.Immediately.
            return animatable.animate(composition, repeatCount, repeatMode, isLooping, velocity, spec, (defaultsMask & 64) != 0 ? LottieAnimatableKt.startProgress(composition, spec, velocity) : requestedStartProgress, (defaultsMask & 128) != 0 ? false : continueFromPrevious, (defaultsMask & 256) != 0 ? i_2.Immediately : cancellationBehavior, (defaultsMask & 512) != 0 ? false : ignoreSystemAnimations, (defaultsMask & 1024) != 0 ? false : useFrameRate, continuation);
        }

        /**
         * Bit 1 fills in the composition, bit 2 the progress and bit 4 the repeat count, each from
         * current state.
         */
        public static Object snapTo$default(Animatable animatable, LottieComposition composition, float progress, int repeatCount, boolean progressChanged, Continuation continuation, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: snapTo");
            }
            if ((defaultsMask & 1) != 0) {
                composition = animatable.getComposition();
            }
            if ((defaultsMask & 2) != 0) {
                progress = animatable.getProgress();
            }
            // progressChanged is derived after progress may have been replaced, so with bits 2 and
            // 8 both set it compares the current progress with itself. With only bit 8 set,
            // progress 0.5 against a current 0.2 gives true.
            return animatable.snapTo(composition, progress, (defaultsMask & 4) != 0 ? animatable.getRepeatCount() : repeatCount, (defaultsMask & 8) != 0 ? !(progress == animatable.getProgress()) : progressChanged, continuation);
        }
    }

    Object animate(LottieComposition composition, int repeatCount, int repeatMode, boolean looping, float velocity, com.airbnb.lottie.compose.LottieClipSpec clipSpec, float startProgress, boolean continueFromPrevious, i_2 cancellationBehavior, boolean ignoreSystemAnimations, boolean useFrameRate, Continuation continuation);

    Object snapTo(LottieComposition composition, float progress, int repeatCount, boolean progressChanged, Continuation continuation);
}
