/*
 * Six font identifiers as non-final static ints, consecutive from 2131296256 to 2131296261 in
 * declaration order.
 */
package app.resources3;

public abstract class FontIds {
  public static int app_font = 2131296256;

  public static int inter_bold = 2131296257;

  public static int inter_light = 2131296258;

  public static int inter_medium = 2131296259;

  public static int inter_regular = 2131296260;

  public static int inter_semi_bold = 2131296261;
}
