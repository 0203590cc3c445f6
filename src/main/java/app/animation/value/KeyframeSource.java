/*
 * Contract for keyframe holders: build an animation, expose the keyframes and report whether the
 * value is static.
 */
package app.animation.value;

import java.util.List;

public interface KeyframeSource {
	com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation();

	List getKeyframes();

	boolean isStatic();
}
