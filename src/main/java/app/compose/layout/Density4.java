package app.compose.layout;

public interface Density4 {
    /**
     * Only the calculate methods take a layout direction.
     */
    float calculateLeftPadding(t4.t_2 layoutDirection);

    float calculateRightPadding(t4.t_2 layoutDirection);

    float getLeft();

    float getRight();
}
