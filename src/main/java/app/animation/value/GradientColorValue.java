/*
 * Keyframe list for gradients that rewrites each keyframe before storing it, so that its start and
 * end values share one merged position array. createAnimation then wraps the rewritten list in
 * bb.e_2. The constructor runs fixKeyframes on the caller's own list, which edits that list in
 * place.
 */
package app.animation.value;

import java.util.Arrays;
import java.util.List;

public class GradientColorValue extends KeyframeValue {
	public GradientColorValue(List list) {
		super(fixKeyframes(list));
	}

	// Gives start and end gradient the same positions when their counts differ.
	public static mb.a_2 fixKeyframe(mb.a_2 keyframe) {
		gb.d_2 startColor = (gb.d_2) keyframe.b;
		gb.d_2 endColor = (gb.d_2) keyframe.c;
		// If either side is null or both arrays from e() are the same length, the keyframe is
		// returned unchanged. Otherwise both values are rebuilt from the merged array, and b(...)
		// yields the keyframe that replaces the original.
		if (startColor != null && endColor != null && startColor.e().length != endColor.e().length) {
			float[] positions = mergeTimes(startColor.e(), endColor.e());
			keyframe = keyframe.b(startColor.b(positions), endColor.b(positions));
		}
		return keyframe;
	}

	/**
	 * Replaces each element with fixKeyframe's result and returns the same list, so the list must
	 * support set; an unmodifiable list throws UnsupportedOperationException.
	 */
	public static List fixKeyframes(List list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, fixKeyframe((mb.a_2) list.get(i)));
        }

        return list;
	}

	// Sorted union of both arrays without duplicates.
	public static float[] mergeTimes(float[] first, float[] second) {
		// Example: {0, 0.5, 1} and {0, 1} join into five values, sort to {0, 0, 0.5, 1, 1} and
		// compact to {0, 0.5, 1}; two empty arrays give an empty result.
		int length = first.length + second.length;
		float[] merged = new float[length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		Arrays.sort(merged);
		// NaN equals nothing, so the first value is always kept, and NaN inputs, which sort to the
		// end, each survive as separate entries.
		float last = Float.NaN;
		int count = 0;
		for (int index = 0; index < length; index++) {
			float value = merged[index];
			// Sorting makes duplicates adjacent, so comparing with the last kept value is enough;
			// compacting to the front never overwrites an unread slot because count never exceeds
			// index.
			if (value != last) {
				merged[count] = value;
                count++;
                last = merged[index];
			}
		}

		return Arrays.copyOfRange(merged, 0, count);
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.e_2(this.keyframes);
	}
}
