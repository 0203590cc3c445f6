/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.f_2.
 */
package app.animation.value;

import java.util.List;

public class PointValue extends KeyframeValue {
	public PointValue(List list) {
		super(list);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.f_2(this.keyframes);
	}
}
