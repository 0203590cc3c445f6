/*
 * Keyframe source that picks its animation type from the first keyframe's i() flag: bb.k_2 when it
 * is true, bb.j_2 otherwise.
 */
package app.animation.value;

import java.util.List;

public class ShapeKeyframes implements KeyframeSource {
	public final List keyframes;

	public ShapeKeyframes(List list) {
		this.keyframes = list;
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		// Reads the first element directly, so an empty list throws IndexOutOfBoundsException
		// here.
		if (((mb.a_2) this.keyframes.get(0)).i()) {
			return new bb.k_2(this.keyframes);
		}
		return new bb.j_2(this.keyframes);
	}

	@Override
	public List getKeyframes() {
		return this.keyframes;
	}

	@Override
	public boolean isStatic() {
		// Unlike KeyframeValue, an empty list counts as not static.
		return (this.keyframes.size() == 1 && ((mb.a_2) this.keyframes.get(0)).i());
	}
}
