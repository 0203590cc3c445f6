/*
 * Named integer constants for drawable resources, so code refers to them by field name rather than
 * by raw number. Every value is distinct, and the values increase in declaration order. The fields
 * are static but not final, so they are not compile-time constants: each use reads the field's
 * current value at run time instead of a copy inlined when compiling.
 */
package app.resources6;

public abstract class DrawableIds {

  public static int ic_16_gallery = 2131231760;
  public static int ic_close = 2131231862;
  public static int ic_icon_full_access = 2131231933;
  public static int ic_icon_reminder = 2131231934;
  public static int ic_icon_star_white = 2131231935;
  public static int ic_page_indicator = 2131232011;
  public static int ic_page_indicator_selected = 2131232012;
  public static int ic_star_grey = 2131232139;
  public static int ic_subscription_banner = 2131232143;
  public static int rounded_corner_blue_16 = 2131232418;
  public static int rounded_corner_blue_opt_6 = 2131232419;
  public static int rounded_corner_mercury_16 = 2131232420;
  public static int rounded_corner_white_16 = 2131232421;
  public static int selling_tag_rounded_corner_background = 2131232425;
  public static int subscription_feature_no_ads = 2131232430;
  public static int trial_image_background = 2131232435;
}
