/*
 * Read-only view of Lottie playback state on top of Compose State. Animatable's default helpers
 * read these getters to fill in omitted arguments.
 */
package animation.compose;

import androidx.compose.runtime.State;
import com.airbnb.lottie.LottieComposition;

public interface AnimatableState extends State {
    LottieComposition getComposition();

    float getProgress();

    int getRepeatCount();

    int getRepeatMode();

    com.airbnb.lottie.compose.LottieClipSpec getSpec();

    float getVelocity();

    boolean isLooping();
}
