/*
 * Base class for the keyframe-list sources. It keeps the caller's list by reference, returns that
 * list from getKeyframes and judges staticness from its contents, leaving createAnimation to
 * subclasses.
 */
package app.animation.value;

import java.util.Arrays;
import java.util.List;

public abstract class KeyframeValue implements KeyframeSource {
	public final List keyframes;

	public KeyframeValue(List list) {
		this.keyframes = list;
	}

	@Override
	public List getKeyframes() {
		return this.keyframes;
	}

	@Override
	public boolean isStatic() {
		// Static when the list is empty or holds exactly one keyframe whose i() is true; two or
		// more keyframes are never static.
		return this.keyframes.isEmpty() || (this.keyframes.size() == 1 && ((mb.a_2) this.keyframes.get(0)).i());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// An empty list prints as an empty string rather than "values=[]".
		if (!this.keyframes.isEmpty()) {
			sb.append("values=");
			sb.append(Arrays.toString(this.keyframes.toArray()));
		}
		return sb.toString();
	}
}
