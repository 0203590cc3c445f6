package animation.compose;

import androidx.compose.runtime.State;

/**
 * Declares no members of its own; everything comes from State.
 */
public interface AnimatableScope extends State {
}
