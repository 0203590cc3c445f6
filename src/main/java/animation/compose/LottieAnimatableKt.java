/*
 * Helpers around Animatable: creating or remembering an instance within a Compose composition,
 * resetting one to its start point, and computing where playback should begin. resetAnimation and
 * the animate defaults both rely on computeStartProgress, which decides by the sign of the
 * velocity.
 */
package animation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.airbnb.lottie.LottieComposition;

public abstract class LottieAnimatableKt {
    public static final Animatable createAnimatable() {
        return new AnimatableImpl();
    }

    public static final float startProgress(LottieComposition composition, com.airbnb.lottie.compose.LottieClipSpec spec, float velocity) {
        return computeStartProgress(composition, spec, velocity);
    }

    public static final Animatable rememberAnimatable(Composer composer, int changed) {
        // The outer and inner replaceable groups must be closed in reverse order of opening, as
        // the two endReplaceableGroup calls below do.
        composer.startReplaceableGroup(2024497114);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2024497114, changed, -1, "com.airbnb.lottie.compose.rememberLottieAnimatable (LottieAnimatable.kt:28)");
        }
        composer.startReplaceableGroup(-610207850);
        // On first composition the slot holds the empty marker, so a new Animatable is stored.
        // Later recompositions get the same instance back.
        Object remembered = composer.rememberedValue();
        // A new instance is created and handed to E only when K returns the value of Composer.Companion.getEmpty().
        // Otherwise the returned object is cast and used as it is.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = createAnimatable();
            composer.updateRememberedValue(remembered);
        }
        Animatable animatable = (Animatable) remembered;
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return animatable;
    }

    public static final Object resetAnimation(Animatable animatable, Continuation continuation) {
        LottieComposition composition = animatable.getComposition();
        animatable.getSpec();
        // Mask 9 sets bits 1 and 8, so the composition comes from current state and
        // progressChanged is recomputed. The computed progress and repeat count 1 pass through.
        // With velocity -1 this snaps to 1.0, and progressChanged is true unless progress is
        // already 1.0.
        Object snapResult = Animatable.AnimatableDefaults.snapTo$default(animatable, null, computeStartProgress(composition, null, animatable.getVelocity()), 1, false, continuation, 9, null);
        // A suspended snap passes COROUTINE_SUSPENDED through unchanged, and a finished one is
        // reported as Unit.
        return snapResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? snapResult : Unit.INSTANCE;
    }

    public static final float computeStartProgress(LottieComposition composition, com.airbnb.lottie.compose.LottieClipSpec spec, float velocity) {
        // Only the sign of velocity decides the outcome, whether or not composition is null. A
        // negative velocity gives 1.0, and zero or positive gives 0.0.
        if (velocity < 0.0f && composition == null) {
            return 1.0f;
        }
        if (composition == null) {
            return 0.0f;
        }
        if (velocity < 0.0f) {
            return 1.0f;
        }
        return 0.0f;
    }
}
