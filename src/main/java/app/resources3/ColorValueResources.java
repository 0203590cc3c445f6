/*
 * Maps color names to int values held in public static fields, and each value is larger than the
 * one before as the names rise in character-code order. The sequence interleaves with
 * app.melnolia.ColorResources: both classes draw from one ascending run of distinct values, so a
 * field's neighbours by value may sit in either class, and the ordering rule holds across the two
 * combined. The fields are not final, so readers see the value current at run time, and an
 * assignment made anywhere is seen by every later read.
 */
package app.resources3;

/**
 * Holds only static fields and is abstract, so it cannot be instantiated with new and is used
 * through its fields alone.
 */
public abstract class ColorValueResources {
  /**
   * amber_700 and amour take the consecutive values 2131099675 and 2131099676, then the sequence
   * jumps to background at 2131099700.
   */
  public static int amber_700 = 2131099675;

  public static int amour = 2131099676;

  /**
   * Ids here interleave with app.melnolia.ColorResources: background is 2131099700 and
   * background_color there is 2131099701. A new id in either class must not reuse a value from the
   * other.
   */
  public static int background = 2131099700;

  /**
   * black 2131099710 follows ColorResources.beforeSelectionBorder 2131099708, so 2131099709 is
   * held by neither class.
   */
  public static int black = 2131099710;

  public static int black_color = 2131099711;

  /**
   * The nine black_opt_ fields run consecutively in suffix order, from 2131099712 for black_opt_10
   * up to 2131099720 for black_opt_90.
   */
  public static int black_opt_10 = 2131099712;

  public static int black_opt_20 = 2131099713;

  public static int black_opt_30 = 2131099714;

  public static int black_opt_40 = 2131099715;

  public static int black_opt_50 = 2131099716;

  public static int black_opt_60 = 2131099717;

  public static int black_opt_70 = 2131099718;

  public static int black_opt_80 = 2131099719;

  public static int black_opt_90 = 2131099720;

  public static int blue = 2131099721;

  /**
   * blue_800 is 2131099723 rather than 2131099722, which neither class holds. blue_800, blue_a10
   * and blue_color sort before blue_opt_ because 8, a and c precede o.
   */
  public static int blue_800 = 2131099723;

  public static int blue_a10 = 2131099724;

  public static int blue_color = 2131099725;

  public static int blue_opt_10 = 2131099726;

  public static int blue_opt_20 = 2131099727;

  public static int blue_opt_30 = 2131099728;

  public static int blue_opt_40 = 2131099729;

  public static int blue_opt_50 = 2131099730;

  public static int blue_opt_60 = 2131099731;

  public static int blue_opt_70 = 2131099732;

  public static int blue_opt_80 = 2131099733;

  /**
   * blue_opt_90 2131099734 is directly followed by ColorResources.border_color 2131099735, so no
   * free value lies between them.
   */
  public static int blue_opt_90 = 2131099734;

  /**
   * category_list_bg 2131099758 comes after ColorResources.btnColorConsent 2131099747 and
   * cancelBtnColor 2131099753. ColorResources.color65TransparentPrimary takes the next value,
   * 2131099759, ahead of color_black 2131099768, because the digit 6 sorts before the underscore.
   */
  public static int category_list_bg = 2131099758;

  /**
   * color_black through color_yellow span 2131099768 to 2131099806, skipping 2131099780,
   * 2131099793 and 2131099794, which neither class holds.
   */
  public static int color_black = 2131099768;

  public static int color_black_count = 2131099769;

  public static int color_blue = 2131099770;

  public static int color_blue_medium = 2131099771;

  public static int color_blue_opt_10 = 2131099772;

  public static int color_blue_opt_26 = 2131099773;

  public static int color_blue_opt_39 = 2131099774;

  public static int color_crimson = 2131099775;

  public static int color_cyan_blue_opt_10 = 2131099776;

  public static int color_dark_grey = 2131099777;

  public static int color_dark_grey_opt_10 = 2131099778;

  public static int color_dark_yellow = 2131099779;

  public static int color_gray = 2131099781;

  public static int color_gray_2 = 2131099782;

  public static int color_gray_light = 2131099783;

  public static int color_gray_medium = 2131099784;

  public static int color_gray_opaque_74 = 2131099785;

  public static int color_gray_opaque_75 = 2131099786;

  public static int color_gray_opaque_85 = 2131099787;

  public static int color_gray_opaque_92 = 2131099788;

  /**
   * color_gray_opaque_DA 2131099789 follows color_gray_opaque_92 because digits have lower
   * character codes than uppercase letters. Since opaque sorts before opt, color_gray_opt_50 comes
   * next.
   */
  public static int color_gray_opaque_DA = 2131099789;

  public static int color_gray_opt_50 = 2131099790;

  public static int color_green = 2131099791;

  public static int color_grey_card = 2131099792;

  public static int color_light_blue = 2131099795;

  public static int color_light_off_white = 2131099796;

  public static int color_mercury = 2131099797;

  public static int color_off_white = 2131099798;

  public static int color_orange = 2131099799;

  public static int color_purple = 2131099800;

  public static int color_red_light = 2131099801;

  public static int color_red_opt_80 = 2131099802;

  public static int color_white = 2131099803;

  public static int color_white_f1 = 2131099804;

  public static int color_white_opt_25 = 2131099805;

  public static int color_yellow = 2131099806;

  /**
   * cross_icon_color jumps to 2131099818 after color_yellow 2131099806, and the eleven values
   * between are in neither class.
   */
  public static int cross_icon_color = 2131099818;

  public static int custom_grey = 2131099819;

  public static int dark_grey = 2131099820;

  public static int dark_grey_opt_10 = 2131099821;

  public static int dark_grey_opt_20 = 2131099822;

  public static int dark_grey_opt_30 = 2131099823;

  public static int dark_grey_opt_40 = 2131099824;

  public static int dark_grey_opt_50 = 2131099825;

  public static int dark_grey_opt_60 = 2131099826;

  public static int dark_grey_opt_70 = 2131099827;

  public static int dark_grey_opt_80 = 2131099828;

  /**
   * dark_grey_opt_90 2131099829 is directly followed by ColorResources.dashStrokeColor 2131099830
   * and its two dashboard_ fields at 2131099831 and 2131099832. dashStrokeColor comes first
   * because uppercase S sorts before lowercase b.
   */
  public static int dark_grey_opt_90 = 2131099829;

  /**
   * frosty 2131099903 comes after the ColorResources values 2131099841, 2131099842 and 2131099898,
   * held by delete_btn_unselected_color, description_text_color and divider_line_color.
   */
  public static int frosty = 2131099903;

  public static int frosty_opt_10 = 2131099904;

  public static int frosty_opt_20 = 2131099905;

  public static int frosty_opt_30 = 2131099906;

  public static int frosty_opt_40 = 2131099907;

  public static int frosty_opt_50 = 2131099908;

  public static int frosty_opt_60 = 2131099909;

  public static int frosty_opt_70 = 2131099910;

  public static int frosty_opt_80 = 2131099911;

  public static int frosty_opt_90 = 2131099912;

  public static int gray_card_backgrund = 2131099913;

  /**
   * green 2131099914 and green_opt_10 2131099916 leave 2131099915 unused, so green_opt_90 ends at
   * 2131099924.
   */
  public static int green = 2131099914;

  public static int green_opt_10 = 2131099916;

  public static int green_opt_20 = 2131099917;

  public static int green_opt_30 = 2131099918;

  public static int green_opt_40 = 2131099919;

  public static int green_opt_50 = 2131099920;

  public static int green_opt_60 = 2131099921;

  public static int green_opt_70 = 2131099922;

  public static int green_opt_80 = 2131099923;

  public static int green_opt_90 = 2131099924;

  public static int grey = 2131099925;

  /**
   * grey_4d, grey_64 and grey_74 precede grey_e0 and the grey_opt_ series because digits sort
   * before lowercase letters. grey_74's own opt series, 2131099929 to 2131099937, sits between
   * grey_74 and grey_e0.
   */
  public static int grey_4d = 2131099926;

  public static int grey_64 = 2131099927;

  public static int grey_74 = 2131099928;

  public static int grey_74_opt_10 = 2131099929;

  public static int grey_74_opt_20 = 2131099930;

  public static int grey_74_opt_30 = 2131099931;

  public static int grey_74_opt_40 = 2131099932;

  public static int grey_74_opt_50 = 2131099933;

  public static int grey_74_opt_60 = 2131099934;

  public static int grey_74_opt_70 = 2131099935;

  public static int grey_74_opt_80 = 2131099936;

  public static int grey_74_opt_90 = 2131099937;

  public static int grey_e0 = 2131099938;

  public static int grey_opt_10 = 2131099939;

  public static int grey_opt_20 = 2131099940;

  public static int grey_opt_30 = 2131099941;

  public static int grey_opt_40 = 2131099942;

  public static int grey_opt_50 = 2131099943;

  public static int grey_opt_60 = 2131099944;

  public static int grey_opt_70 = 2131099945;

  public static int grey_opt_80 = 2131099946;

  /**
   * grey_opt_90 2131099947 is directly followed by ColorResources.heading_text_color 2131099948.
   */
  public static int grey_opt_90 = 2131099947;

  /**
   * icon_place_holder 2131099952 and light_black_color 2131099954 leave 2131099949 to 2131099951
   * and 2131099953 unused in both classes.
   */
  public static int icon_place_holder = 2131099952;

  public static int light_black_color = 2131099954;

  public static int light_blue = 2131099955;

  public static int light_blue_opt_10 = 2131099956;

  public static int light_blue_opt_20 = 2131099957;

  public static int light_blue_opt_30 = 2131099958;

  public static int light_blue_opt_40 = 2131099959;

  public static int light_blue_opt_50 = 2131099960;

  public static int light_blue_opt_60 = 2131099961;

  public static int light_blue_opt_70 = 2131099962;

  public static int light_blue_opt_80 = 2131099963;

  public static int light_blue_opt_90 = 2131099964;

  public static int light_frosty = 2131099965;

  public static int light_frosty_opt_10 = 2131099966;

  public static int light_frosty_opt_20 = 2131099967;

  public static int light_frosty_opt_30 = 2131099968;

  public static int light_frosty_opt_40 = 2131099969;

  public static int light_frosty_opt_50 = 2131099970;

  public static int light_frosty_opt_60 = 2131099971;

  public static int light_frosty_opt_70 = 2131099972;

  public static int light_frosty_opt_80 = 2131099973;

  public static int light_frosty_opt_90 = 2131099974;

  /**
   * light_blue, light_frosty and light_grey each take a base value followed by nine consecutive
   * opt values. For example, light_grey is 2131099975 and its opt series runs from 2131099976 to
   * 2131099984.
   */
  public static int light_grey = 2131099975;

  public static int light_grey_opt_10 = 2131099976;

  public static int light_grey_opt_20 = 2131099977;

  public static int light_grey_opt_30 = 2131099978;

  public static int light_grey_opt_40 = 2131099979;

  public static int light_grey_opt_50 = 2131099980;

  public static int light_grey_opt_60 = 2131099981;

  public static int light_grey_opt_70 = 2131099982;

  public static int light_grey_opt_80 = 2131099983;

  public static int light_grey_opt_90 = 2131099984;

  /**
   * list_box_border 2131099985 is followed here by a jump of 690 to off_white 2131100675, the
   * widest gap between neighbouring fields of this class.
   */
  public static int list_box_border = 2131099985;

  public static int off_white = 2131100675;

  public static int option_menu_container = 2131100676;

  public static int option_menu_text_color = 2131100677;

  public static int orange = 2131100678;

  public static int orange_opt_10 = 2131100679;

  public static int orange_opt_20 = 2131100680;

  public static int orange_opt_30 = 2131100681;

  public static int orange_opt_40 = 2131100682;

  public static int orange_opt_50 = 2131100683;

  public static int orange_opt_60 = 2131100684;

  public static int orange_opt_70 = 2131100685;

  public static int orange_opt_80 = 2131100686;

  public static int orange_opt_90 = 2131100687;

  public static int page_text = 2131100688;

  public static int page_text_bg = 2131100689;

  public static int pale_mint = 2131100690;

  public static int pale_sky = 2131100691;

  public static int pale_sky_opt_10 = 2131100692;

  public static int pale_sky_opt_20 = 2131100693;

  public static int pale_sky_opt_30 = 2131100694;

  public static int pale_sky_opt_40 = 2131100695;

  public static int pale_sky_opt_50 = 2131100696;

  public static int pale_sky_opt_60 = 2131100697;

  public static int pale_sky_opt_70 = 2131100698;

  public static int pale_sky_opt_80 = 2131100699;

  public static int pale_sky_opt_90 = 2131100700;

  /**
   * peachCream and pelorus are ordered by their third letters, a before l, giving 2131100701 and
   * 2131100702.
   */
  public static int peachCream = 2131100701;

  public static int pelorus = 2131100702;

  public static int pelorus_opt_10 = 2131100703;

  public static int pelorus_opt_20 = 2131100704;

  public static int pelorus_opt_30 = 2131100705;

  public static int pelorus_opt_40 = 2131100706;

  public static int pelorus_opt_50 = 2131100707;

  public static int pelorus_opt_60 = 2131100708;

  public static int pelorus_opt_70 = 2131100709;

  public static int pelorus_opt_80 = 2131100710;

  public static int pelorus_opt_90 = 2131100711;

  /**
   * picton_blue 2131100713 follows pelorus_opt_90 2131100711, so 2131100712 is in neither class.
   */
  public static int picton_blue = 2131100713;

  public static int pin_border_color = 2131100714;

  public static int premium_end_color = 2131100715;

  public static int premium_start_color = 2131100716;

  /**
   * purple 2131100726 follows premium_start_color 2131100716, and the nine values 2131100717 to
   * 2131100725 are in neither class.
   */
  public static int purple = 2131100726;

  public static int purple_opt_10 = 2131100727;

  public static int purple_opt_20 = 2131100728;

  public static int purple_opt_30 = 2131100729;

  public static int purple_opt_40 = 2131100730;

  public static int purple_opt_50 = 2131100731;

  public static int purple_opt_60 = 2131100732;

  public static int purple_opt_70 = 2131100733;

  public static int purple_opt_80 = 2131100734;

  public static int purple_opt_90 = 2131100735;

  public static int reader_filter_drop_shadow = 2131100736;

  public static int red = 2131100737;

  /**
   * red_a80 takes 2131100739, one past the unused 2131100738, so red_opt_10 starts at 2131100740
   * and red_opt_90 ends at 2131100748.
   */
  public static int red_a80 = 2131100739;

  public static int red_opt_10 = 2131100740;

  public static int red_opt_20 = 2131100741;

  public static int red_opt_30 = 2131100742;

  public static int red_opt_40 = 2131100743;

  public static int red_opt_50 = 2131100744;

  public static int red_opt_60 = 2131100745;

  public static int red_opt_70 = 2131100746;

  public static int red_opt_80 = 2131100747;

  /**
   * After red_opt_90, ColorResources holds selectedItemBorderColor 2131100755,
   * selectedItemFilterColor 2131100756 and shadowColor 2131100758, leaving 2131100757 free.
   */
  public static int red_opt_90 = 2131100748;

  /**
   * Directly follows app.melnolia.ColorResources.shadowColor, which is 2131100758. Both classes
   * share this range.
   */
  public static int shadow_view_default_shadow_color = 2131100759;

  public static int shadow_view_foreground_color_dark = 2131100760;

  public static int shadow_view_foreground_color_light = 2131100761;

  public static int storm_grey = 2131100762;

  public static int storm_grey_opt_10 = 2131100763;

  public static int storm_grey_opt_20 = 2131100764;

  public static int storm_grey_opt_30 = 2131100765;

  public static int storm_grey_opt_40 = 2131100766;

  public static int storm_grey_opt_50 = 2131100767;

  public static int storm_grey_opt_60 = 2131100768;

  public static int storm_grey_opt_70 = 2131100769;

  public static int storm_grey_opt_80 = 2131100770;

  /**
   * storm_grey_opt_90 2131100771 is followed by textColorHint 2131100780 and transparent
   * 2131100783, with the values between unused in both classes.
   */
  public static int storm_grey_opt_90 = 2131100771;

  public static int textColorHint = 2131100780;

  public static int transparent = 2131100783;

  /**
   * vermilion 2131100801 follows transparent 2131100783, and the seventeen values between are in
   * neither class.
   */
  public static int vermilion = 2131100801;

  /**
   * vermilion 2131100801 and white 2131100803 bracket
   * app.melnolia.ColorResources.warningBgColor, which is 2131100802.
   */
  public static int white = 2131100803;

  public static int white_color = 2131100804;

  public static int white_opt_10 = 2131100805;

  public static int white_opt_20 = 2131100806;

  public static int white_opt_30 = 2131100807;

  public static int white_opt_40 = 2131100808;

  public static int white_opt_50 = 2131100809;

  public static int white_opt_60 = 2131100810;

  public static int white_opt_70 = 2131100811;

  public static int white_opt_80 = 2131100812;

  /**
   * white_opt_85 takes 2131100813, which pushes white_opt_90 to 2131100814 and gives white ten opt
   * fields where black_opt_ has nine.
   */
  public static int white_opt_85 = 2131100813;

  public static int white_opt_90 = 2131100814;

  public static int white_smoke = 2131100815;

  /**
   * white_smoke2 2131100816 sorts between white_smoke and white_smoke_opt_10 because the digit 2
   * has a lower character code than the underscore.
   */
  public static int white_smoke2 = 2131100816;

  public static int white_smoke_opt_10 = 2131100817;

  public static int white_smoke_opt_20 = 2131100818;

  public static int white_smoke_opt_30 = 2131100819;

  public static int white_smoke_opt_40 = 2131100820;

  public static int white_smoke_opt_50 = 2131100821;

  public static int white_smoke_opt_60 = 2131100822;

  public static int white_smoke_opt_70 = 2131100823;

  public static int white_smoke_opt_80 = 2131100824;

  public static int white_smoke_opt_90 = 2131100825;

  /**
   * yellow 2131100826 and yellow_opt_10 2131100828 leave 2131100827 unused. yellow_opt_90
   * 2131100836 is the highest value in either color class.
   */
  public static int yellow = 2131100826;

  public static int yellow_opt_10 = 2131100828;

  public static int yellow_opt_20 = 2131100829;

  public static int yellow_opt_30 = 2131100830;

  public static int yellow_opt_40 = 2131100831;

  public static int yellow_opt_50 = 2131100832;

  public static int yellow_opt_60 = 2131100833;

  public static int yellow_opt_70 = 2131100834;

  public static int yellow_opt_80 = 2131100835;

  public static int yellow_opt_90 = 2131100836;
}
