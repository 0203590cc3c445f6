/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.l_2.
 */
package app.animation.value;

import java.util.List;

public class TextValue extends KeyframeValue {
	public TextValue(List list) {
		super(list);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.l_2(this.keyframes);
	}
}
