/*
 * Scrolling contract: performScroll takes a Function0 and a Continuation in suspend style, while
 * transformRect maps one PositionRect to another without suspending.
 */
package app.scroll2;

import geometry.PositionRect;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public interface ScrollScope {
    Object performScroll(Function0 provider, Continuation continuation);

    PositionRect transformRect(PositionRect positionRect);
}
