/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.d_2.
 */
package app.animation.value;

import java.util.List;

public class PathValue extends KeyframeValue {
	public PathValue(List list) {
		super(list);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.d_2(keyframes);
	}
}
