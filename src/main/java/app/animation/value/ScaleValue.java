/*
 * Keyframe list whose createAnimation returns a new bb.m_2, narrowing the return type.
 */
package app.animation.value;

import java.util.List;

public class ScaleValue extends KeyframeValue {
	public ScaleValue(List list) {
		super(list);
	}

	@Override
	public bb.m_2 createAnimation() {
		return new bb.m_2(keyframes);
	}
}
