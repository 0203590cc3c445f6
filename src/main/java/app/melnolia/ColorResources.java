/*
 * Maps color names to int values in public static, non-final fields. The values rise with the
 * names in character-code order and fill gaps in the ColorValueResources sequence.
 */
package app.melnolia;

public abstract class ColorResources {
  public static int background_color = 2131099701;

  public static int beforeSelectionBorder = 2131099708;

  public static int border_color = 2131099735;

  public static int btnColorConsent = 2131099747;

  public static int cancelBtnColor = 2131099753;

  public static int color65TransparentPrimary = 2131099759;

  public static int dashStrokeColor = 2131099830;

  public static int dashboard_end_grad_color = 2131099831;

  public static int dashboard_start_grad_color = 2131099832;

  public static int delete_btn_unselected_color = 2131099841;

  public static int description_text_color = 2131099842;

  public static int divider_line_color = 2131099898;

  public static int heading_text_color = 2131099948;

  /**
   * menuBackground 2131100586 lies far from its neighbours, inside the jump in ColorValueResources
   * from list_box_border 2131099985 to off_white 2131100675.
   */
  public static int menuBackground = 2131100586;

  public static int selectedItemBorderColor = 2131100755;

  public static int selectedItemFilterColor = 2131100756;

  public static int shadowColor = 2131100758;

  public static int warningBgColor = 2131100802;
}
