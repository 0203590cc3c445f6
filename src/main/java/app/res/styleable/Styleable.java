/*
 * Attribute tables for CircleImageView. The four index constants, 0 to 3, pick positions in the
 * CircleImageView array, so each name must stay aligned with its array slot.
 */
package app.res.styleable;

public abstract class Styleable {
    public static int CircleImageView_civ_border_color = 0;
    public static int CircleImageView_civ_border_overlay = 1;
    public static int CircleImageView_civ_border_width = 2;
    public static int CircleImageView_civ_circle_background_color = 3;
    public static int[] CircleImageView = {2130968825, 2130968826, 2130968827, 2130968828};
}
