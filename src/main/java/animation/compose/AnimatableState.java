package animation.compose;

import k2.r3_2;
import ya.j_2;

/**
 * These are the values that the animate and snapTo defaults fall back on.
 */
public interface AnimatableState extends r3_2 {
    j_2 getComposition();

    float getProgress();

    int getRepeatCount();

    int getRepeatMode();

    cb.j_2 getSpec();

    float getVelocity();

    boolean isLooping();
}
