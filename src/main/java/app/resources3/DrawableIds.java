/*
 * Maps drawable names to integer identifiers as non-final public static ints in an abstract holder
 * class. Each field can be read or reassigned at runtime and is not inlined into callers. Entries
 * are declared in text order of their names, and the values rise strictly with that order, from
 * 2131231701 to 2131232415, with gaps of varying size between many neighbours.
 */
package app.resources3;

public abstract class DrawableIds {
  /**
   * The gaps start at once: checkbox_selector is 2131231701 and the next entry,
   * common_scanner_placeholder, is 2131231723, 22 higher. No identifier here can be derived from
   * another by a fixed offset.
   */
  public static int checkbox_selector = 2131231701;

  public static int common_scanner_placeholder = 2131231723;

  public static int continue_button_bg = 2131231727;

  public static int document_reader_3d = 2131231748;

  public static int ic_add_circle = 2131231764;

  public static int ic_back_button = 2131231776;

  public static int ic_back_circle_arrow_cf = 2131231777;

  /**
   * The off and on variants sit side by side with values differing by one, 2131231832 and
   * 2131231833, because "off" sorts before "on" as text.
   */
  public static int ic_camera_flash_off = 2131231832;

  public static int ic_camera_flash_on = 2131231833;

  public static int ic_cc_account = 2131231835;

  public static int ic_cc_address = 2131231836;

  public static int ic_cc_email = 2131231839;

  public static int ic_cc_phone = 2131231841;

  public static int ic_check_tick = 2131231851;

  public static int ic_check_with_circle = 2131231853;

  public static int ic_checkbox = 2131231854;

  public static int ic_checkbox_selected = 2131231855;

  public static int ic_circle_exclamation = 2131231857;

  public static int ic_cross = 2131231874;

  public static int ic_cross_circle_blue = 2131231876;

  public static int ic_cross_simple = 2131231877;

  public static int ic_delete = 2131231879;

  public static int ic_delete_from_device = 2131231883;

  public static int ic_directory = 2131231886;

  public static int ic_directory_circle = 2131231887;

  public static int ic_disconnect_occured = 2131231889;

  public static int ic_document = 2131231890;

  public static int ic_drop_down = 2131231897;

  public static int ic_drop_up = 2131231899;

  public static int ic_easy_selection = 2131231901;

  public static int ic_error_with_circle = 2131231904;

  public static int ic_exclamination_round = 2131231906;

  public static int ic_fab_arrow_right = 2131231907;

  public static int ic_favourite = 2131231909;

  public static int ic_favourite_selected = 2131231911;

  public static int ic_forward_arrow_small = 2131231917;

  public static int ic_forward_button = 2131231918;

  public static int ic_forward_circle_arrow_cf = 2131231919;

  public static int ic_gaming = 2131231922;

  public static int ic_grid_three = 2131231924;

  public static int ic_grid_two = 2131231925;

  public static int ic_how_to = 2131231932;

  public static int ic_icon_reminder = 2131231934;

  public static int ic_menu_delete = 2131231966;

  public static int ic_menu_more = 2131231969;

  public static int ic_menu_move_to = 2131231970;

  public static int ic_menu_move_to_safe_folder = 2131231971;

  public static int ic_message = 2131231976;

  public static int ic_move = 2131231984;

  public static int ic_movie_streaming = 2131231986;

  public static int ic_music_streaming = 2131231994;

  public static int ic_new_directory = 2131232001;

  public static int ic_no_data_placeholder = 2131232003;

  public static int ic_paired_successful_windows = 2131232022;

  public static int ic_pairing_request = 2131232023;

  public static int ic_pairing_request_windows = 2131232024;

  public static int ic_pin_rect_bottom = 2131232058;

  public static int ic_rate_us_cricle = 2131232069;

  /**
   * ic_scanner_app_link through ic_scanner_wifi, plus ic_search, make 13 consecutive values,
   * 2131232086 to 2131232098. ic_search sorts after every ic_scanner name because "sc" precedes
   * "se".
   */
  public static int ic_scanner_app_link = 2131232086;

  public static int ic_scanner_calender = 2131232087;

  public static int ic_scanner_delete = 2131232088;

  public static int ic_scanner_location = 2131232089;

  public static int ic_scanner_mail = 2131232090;

  public static int ic_scanner_message = 2131232091;

  public static int ic_scanner_phone = 2131232092;

  public static int ic_scanner_sms = 2131232093;

  public static int ic_scanner_social_media = 2131232094;

  public static int ic_scanner_text = 2131232095;

  public static int ic_scanner_url = 2131232096;

  public static int ic_scanner_wifi = 2131232097;

  public static int ic_search = 2131232098;

  public static int ic_search_scanner = 2131232101;

  public static int ic_send = 2131232103;

  public static int ic_share = 2131232110;

  public static int ic_share_remotely_purchase = 2131232122;

  public static int ic_star_filled = 2131232138;

  public static int ic_star_unfilled = 2131232140;

  public static int ic_start_empty = 2131232141;

  public static int ic_success = 2131232144;

  public static int ic_suggestion_bulb = 2131232147;

  /**
   * ic_switch_checked and ic_switch_unchecked are adjacent values, 2131232148 and 2131232149, in
   * the same text order as the flash pair above.
   */
  public static int ic_switch_checked = 2131232148;

  public static int ic_switch_unchecked = 2131232149;

  public static int ic_three_dots_option_menu = 2131232153;

  public static int ic_vcard = 2131232183;

  /**
   * The five warning entries are consecutive, 2131232192 to 2131232196, with "blue" before "red"
   * before "yellow" and each "_small" form after its shorter name.
   */
  public static int ic_warning_blue_small = 2131232192;

  public static int ic_warning_red = 2131232193;

  public static int ic_warning_red_small = 2131232194;

  public static int ic_warning_yellow = 2131232195;

  public static int ic_warning_yellow_small = 2131232196;

  /**
   * The last three entries leave the dense range. network_info_icon_3d jumps from 2131232196 to
   * 2131232379, then the values rise to 2131232414 and 2131232415.
   */
  public static int network_info_icon_3d = 2131232379;

  public static int qr_scanner_placeholder = 2131232414;

  public static int rating_bar_selector = 2131232415;
}
