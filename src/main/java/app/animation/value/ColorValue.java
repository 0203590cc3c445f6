/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.k_2, the same type
 * ShapeKeyframes builds when i() is true.
 */
package app.animation.value;

import java.util.List;

public class ColorValue extends KeyframeValue {
	public ColorValue(List list) {
		super(list);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.k_2(this.keyframes);
	}
}
