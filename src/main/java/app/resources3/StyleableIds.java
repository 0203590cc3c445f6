/*
 * Pairs an attribute array with index constants. Each index constant is a position within the
 * array whose name it starts with, so ShadowView has 17 entries, indexed 0 through 16, and
 * ShadowView_Layout has one entry, indexed 0. The arrays and the constants are non-final and
 * mutable.
 */
package app.resources3;

public abstract class StyleableIds {
  public static int[] ShadowView = new int[] {
    16843017,
    2130968660,
    2130968952,
    2130968953,
    2130968954,
    2130968955,
    2130968956,
    2130969196,
    2130969721,
    2130969722,
    2130969723,
    2130969724,
    2130969725,
    2130969726,
    2130969727,
    2130969728,
    2130969729,
  };

  public static int[] ShadowView_Layout = new int[] {
    2130969391,
  };

  /**
   * Both this field and ShadowView_android_foreground are 0, but they index different arrays. This
   * one selects ShadowView_Layout[0] = 2130969391, while the other selects ShadowView[0] =
   * 16843017.
   */
  public static int ShadowView_Layout_layout_gravity = 0;

  public static int ShadowView_android_foreground = 0;

  public static int ShadowView_backgroundColor = 1;

  public static int ShadowView_cornerRadius = 2;

  public static int ShadowView_cornerRadiusBL = 3;

  public static int ShadowView_cornerRadiusBR = 4;

  public static int ShadowView_cornerRadiusTL = 5;

  public static int ShadowView_cornerRadiusTR = 6;

  public static int ShadowView_foregroundColor = 7;

  public static int ShadowView_shadowColor = 8;

  /**
   * Example: ShadowView[ShadowView_shadowDx] is ShadowView[9] = 2130969722. The last index,
   * ShadowView_shadowRadius = 16, fits only because the array length is 17.
   */
  public static int ShadowView_shadowDx = 9;

  public static int ShadowView_shadowDy = 10;

  public static int ShadowView_shadowMargin = 11;

  public static int ShadowView_shadowMarginBottom = 12;

  public static int ShadowView_shadowMarginLeft = 13;

  public static int ShadowView_shadowMarginRight = 14;

  public static int ShadowView_shadowMarginTop = 15;

  public static int ShadowView_shadowRadius = 16;
}
