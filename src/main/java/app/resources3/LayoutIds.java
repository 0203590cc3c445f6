/*
 * Seven non-final static int layout identifiers, declared in name text order, with values rising
 * non-consecutively from 2131558433 to 2131558608.
 */
package app.resources3;

public abstract class LayoutIds {
  public static int activity_web_view = 2131558433;

  public static int error_dialog = 2131558473;

  public static int fragment_custom_popup = 2131558479;

  public static int fragment_progress_dialog = 2131558486;

  public static int fragment_rate_us_dialog = 2131558489;

  public static int layout_back_button = 2131558496;

  public static int progress_dialog = 2131558608;
}
