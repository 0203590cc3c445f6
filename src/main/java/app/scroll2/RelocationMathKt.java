/*
 * Moves a rectangle into another layout's coordinate space. It asks layoutHandle for the bounding
 * box of sourceHandle in its local coordinates and translates the rectangle by that box's top-left
 * corner; computeRelocation only forwards to relocateRect.
 */
package app.scroll2;

import geometry.PositionRect;
import layout.LayoutHandle;

public abstract class RelocationMathKt {
    public static final PositionRect computeRelocation(LayoutHandle layoutHandle, LayoutHandle sourceHandle, PositionRect positionRect) {
        return relocateRect(layoutHandle, sourceHandle, positionRect);
    }

    public static final PositionRect relocateRect(LayoutHandle layoutHandle, LayoutHandle sourceHandle, PositionRect positionRect) {
        return positionRect.translate(layoutHandle.localBoundingBoxOf(sourceHandle, false).getTopLeft());
    }
}
