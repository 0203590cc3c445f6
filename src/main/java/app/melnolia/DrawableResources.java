/*
 * Maps drawable names to int values in public static, non-final fields, so reads see whatever
 * value is current at run time. Values rise with the names in character-code order, though the
 * steps between neighbours are uneven.
 */
package app.melnolia;

public abstract class DrawableResources {
  /**
   * cf_logo holds the lowest value, 2131231700.
   */
  public static int cf_logo = 2131231700;

  public static int expand_arrow = 2131231752;

  public static int ic_all_media = 2131231769;

  public static int ic_arrow_down = 2131231773;

  public static int ic_camera = 2131231831;

  public static int ic_check_cf = 2131231848;

  public static int ic_check_selected = 2131231850;

  public static int ic_check_unslected = 2131231852;

  public static int ic_create_folder = 2131231873;

  public static int ic_delete_cf = 2131231882;

  public static int ic_delete_storage = 2131231884;

  public static int ic_directory = 2131231886;

  public static int ic_directory_circle = 2131231887;

  public static int ic_documents_folder = 2131231892;

  /**
   * ic_download 2131231894 precedes ic_downloads_folder 2131231896, since a name sorts before any
   * longer name it begins.
   */
  public static int ic_download = 2131231894;

  public static int ic_downloads_folder = 2131231896;

  public static int ic_easy_selection = 2131231901;

  public static int ic_favourite = 2131231909;

  public static int ic_favourite_home = 2131231910;

  public static int ic_favourite_selected = 2131231911;

  public static int ic_file = 2131231912;

  public static int ic_images_folder = 2131231936;

  public static int ic_lock_storage = 2131231945;

  public static int ic_lucide_uncheck_circle_cf = 2131231957;

  public static int ic_menu_more = 2131231969;

  public static int ic_messages_media = 2131231977;

  public static int ic_move_storage = 2131231985;

  /**
   * ic_music 2131231991, ic_music_folder 2131231993 and ic_my_folders 2131231995 follow prefix
   * order first, then u before y.
   */
  public static int ic_music = 2131231991;

  public static int ic_music_folder = 2131231993;

  public static int ic_my_folders = 2131231995;

  public static int ic_my_folders_filled = 2131231996;

  public static int ic_new_directory = 2131232001;

  public static int ic_no_media = 2131232004;

  public static int ic_option_menu = 2131232010;

  public static int ic_picture = 2131232054;

  public static int ic_play_icon = 2131232061;

  public static int ic_rescan = 2131232073;

  public static int ic_restore_circle = 2131232076;

  public static int ic_restore_storage = 2131232078;

  public static int ic_safe_folder = 2131232082;

  public static int ic_share_storage = 2131232126;

  public static int ic_success_cf = 2131232145;

  public static int ic_trash = 2131232156;

  public static int ic_trash_storage = 2131232157;

  /**
   * ic_video_icon 2131232188 precedes ic_videos_folder 2131232190 because the underscore has a
   * lower character code than s.
   */
  public static int ic_video_icon = 2131232188;

  public static int ic_videos_folder = 2131232190;

  public static int ic_view = 2131232191;

  /**
   * rv_item_divider holds the highest value, 2131232422, which is 231 above ic_view 2131232191.
   */
  public static int rv_item_divider = 2131232422;
}
