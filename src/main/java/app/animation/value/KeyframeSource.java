package app.animation.value;

import java.util.List;

/**
 * getKeyframes may throw, as SplitPathValue does, so callers shouldn't assume a list.
 */
public interface KeyframeSource {
	bb.a_2 createAnimation();

	List getKeyframes();

	boolean isStatic();
}
