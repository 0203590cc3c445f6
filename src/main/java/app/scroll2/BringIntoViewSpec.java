/*
 * Suspend-style contract taking a PositionRect plus a Continuation and returning an Object.
 */
package app.scroll2;

import geometry.PositionRect;

import kotlin.coroutines.Continuation;

public interface BringIntoViewSpec {
    Object bringIntoView(PositionRect positionRect, Continuation continuation);
}
