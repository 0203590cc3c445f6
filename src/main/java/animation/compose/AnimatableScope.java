package animation.compose;

import k2.r3_2;

/**
 * Declares no members of its own; everything comes from r3_2.
 */
public interface AnimatableScope extends r3_2 {
}
