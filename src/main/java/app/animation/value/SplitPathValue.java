/*
 * Pairs two PathValue sources and animates them together. createAnimation builds each child's
 * animation and hands both to one bb.n_2, and the pair is static only when both children are
 * static.
 */
package app.animation.value;

import java.util.List;

public class SplitPathValue implements KeyframeSource {
	public final PathValue firstPath;
	public final PathValue secondPath;

	public SplitPathValue(PathValue firstPath, PathValue secondPath) {
		this.firstPath = firstPath;
		this.secondPath = secondPath;
	}

	@Override
	public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation createAnimation() {
		return new bb.n_2(this.firstPath.createAnimation(), this.secondPath.createAnimation());
	}

	@Override
	public List getKeyframes() {
		// The pair has no single keyframe list, so every call throws; read keyframes from
		// firstPath or secondPath instead.
		throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
	}

	@Override
	public boolean isStatic() {
		return (this.firstPath.isStatic() && this.secondPath.isStatic());
	}
}
