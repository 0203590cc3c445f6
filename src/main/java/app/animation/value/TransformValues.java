/*
 * Holds nine optional keyframe sources for a transform plus a mutable dirty flag, and createState
 * wraps this holder in a bb.p_2. The no-argument constructor leaves every source null, so callers
 * of any getter must handle null. Only dirty can change after construction.
 */
package app.animation.value;

import bb.p_2;

import com.airbnb.lottie.LottieDrawable;

public class TransformValues implements gb.c_2 {
	/**
	 * Starts false and changes only through setDirty; nothing in this class sets it on its own.
	 */
	public boolean dirty = false;
	public final ShapeKeyframes shape;
	public final PathValue skew;
	public final PathValue skewAngle;
	public final PointValue opacity;
	public final KeyframeSource position;
	public final PathValue rotation;
	public final TextValue scale;
	public final PathValue anchor;
	public final PathValue strokeWidth;

    public TransformValues() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * The argument order differs from the field declaration order: shape, position, scale,
     * rotation, opacity, skew, skewAngle, anchor, strokeWidth. Check positions carefully when
     * calling.
     */
    public TransformValues(ShapeKeyframes shape, KeyframeSource position, TextValue scale, PathValue rotation, PointValue opacity, PathValue skew, PathValue skewAngle, PathValue anchor, PathValue strokeWidth) {
        this.shape = shape;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.anchor = anchor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public ab.c_2 a(LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, hb.b_2 layer) {
        return null;
    }

    /**
     * Allocates a new p_2 on every call, passing it this holder.
     */
    public p_2 createState() {
        return new p_2(this);
    }

    public ShapeKeyframes getShape() {
        return this.shape;
    }

    public PathValue getSkewAngle() {
        return this.skewAngle;
    }

    public PointValue getOpacity() {
        return this.opacity;
    }

    public KeyframeSource getPosition() {
        return this.position;
    }

    public PathValue getRotation() {
        return this.rotation;
    }

    public TextValue getScale() {
        return this.scale;
    }

    public PathValue getAnchor() {
        return this.anchor;
    }

    public PathValue getStrokeWidth() {
        return this.strokeWidth;
    }

    public PathValue getSkew() {
        return this.skew;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
