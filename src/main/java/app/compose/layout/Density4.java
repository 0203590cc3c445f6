/*
 * Contract for horizontal padding: left and right as fixed values or resolved for a layout
 * direction.
 */
package app.compose.layout;

public interface Density4 {
    float calculateLeftPadding(androidx.compose.ui.unit.LayoutDirection layoutDirection);

    float calculateRightPadding(androidx.compose.ui.unit.LayoutDirection layoutDirection);

    float getLeft();

    float getRight();
}
