/*
 * Declares a factory that turns a c_2 scope into a g_2 value.
 */
package app.animation.factory;

import androidx.compose.animation.c_2;
import androidx.compose.animation.g_2;

public interface AnimationSpecFactory {
	g_2 create(c_2 scope);
}
