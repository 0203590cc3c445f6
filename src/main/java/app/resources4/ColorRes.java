/*
 * Holds named int values as public static fields. They are not final, so they are not compile-time
 * constants: every read fetches the current value instead of being inlined, any code can reassign
 * them, and they cannot be used as switch case labels.
 */
package app.resources4;

public abstract class ColorRes {

    /**
     * Names are sorted alphabetically and the values rise in the same order, from 2131099711 here
     * to 2131100804 on the last field.
     */
    public static int black_color = 2131099711;
    public static int blue_800 = 2131099723;
    public static int blue_a10 = 2131099724;
    public static int blue_color = 2131099725;
    public static int color_black = 2131099768;
    public static int color_blue = 2131099770;
    public static int color_blue_opt_10 = 2131099772;
    public static int color_blue_opt_26 = 2131099773;
    public static int color_blue_opt_39 = 2131099774;
    public static int color_crimson = 2131099775;
    public static int color_cyan_blue_opt_10 = 2131099776;
    public static int color_dark_grey = 2131099777;
    public static int color_dark_yellow = 2131099779;
    public static int color_gray = 2131099781;
    public static int color_gray_light = 2131099783;
    public static int color_gray_opaque_74 = 2131099785;
    public static int color_gray_opaque_75 = 2131099786;
    public static int color_gray_opaque_85 = 2131099787;
    public static int color_gray_opaque_92 = 2131099788;
    public static int color_gray_opt_50 = 2131099790;
    public static int color_green = 2131099791;
    public static int color_light_blue = 2131099795;
    public static int color_mercury = 2131099797;
    public static int color_off_white = 2131099798;
    public static int color_red_light = 2131099801;
    public static int color_red_opt_80 = 2131099802;
    public static int color_white = 2131099803;
    public static int color_white_opt_25 = 2131099805;
    public static int color_yellow = 2131099806;
    /**
     * Some names look like duplicates of earlier ones, such as off_white and color_off_white or
     * white_color and color_white. They carry distinct values, so they are not interchangeable.
     */
    public static int off_white = 2131100675;
    public static int pin_border_color = 2131100714;
    public static int red_a80 = 2131100739;
    public static int textColorHint = 2131100780;
    public static int white_color = 2131100804;
}
