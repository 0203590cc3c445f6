/*
 * Declares a factory that turns a c_2 scope into an f_2 value.
 */
package app.animation.factory;

import androidx.compose.animation.c_2;
import androidx.compose.animation.f_2;

public interface AnimationFactory {
	f_2 create(c_2 scope);
}
