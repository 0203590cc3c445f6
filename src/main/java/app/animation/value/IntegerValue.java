/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.b_2.
 */
package app.animation.value;

import java.util.List;

public class IntegerValue extends KeyframeValue {
	public IntegerValue(List list) {
		super(list);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.b_2(keyframes);
	}
}
