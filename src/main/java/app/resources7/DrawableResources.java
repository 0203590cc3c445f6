/*
 * Gives each listed name a fixed int value through public static fields that other code reads by
 * name. The fields are not final, so an assignment anywhere changes the value that every later
 * reader sees. Values rise in declaration order, which is also the alphabetical order of the
 * names. They are not contiguous, so no constant can be reached by stepping from another.
 */
package app.resources7;

public abstract class DrawableResources {
  public static int beam_pin_bg_drawable=
      2131231682;

  public static int bean_pin_red_bg_drawable=
      2131231683;

  public static int ic_camera_info=
      2131231834;

  public static int ic_check=
      2131231846;

  public static int ic_circle_cross=
      2131231856;

  public static int ic_circle_lock=
      2131231858;

  public static int ic_copy=
      2131231870;

  public static int ic_disconnect=
      2131231888;

  public static int ic_down_arrow_share=
      2131231893;

  public static int ic_file=
      2131231912;

  /**
   * The step here is two: ic_lock is 2131231944 and ic_lock_success is 2131231946.
   */
  public static int ic_lock=
      2131231944;

  public static int ic_lock_success=
      2131231946;

  public static int ic_lucide_check_circle=
      2131231948;

  public static int ic_lucide_lock=
      2131231954;

  public static int ic_lucide_smartphone=
      2131231956;

  public static int ic_mobile=
      2131231982;

  public static int ic_music=
      2131231991;

  /**
   * Values jump from 2131231991 for ic_music to 2131232055 here, a gap of 64.
   */
  public static int ic_picture_info=
      2131232055;

  public static int ic_picture_share=
      2131232056;

  public static int ic_placeholder=
      2131232060;

  public static int ic_review_selection=
      2131232079;

  public static int ic_search_cross=
      2131232100;

  public static int ic_search_share=
      2131232102;

  public static int ic_share_arrow_back=
      2131232111;

  public static int ic_share_arrow_forward=
      2131232112;

  public static int ic_share_check_selected=
      2131232113;

  public static int ic_share_check_unslected=
      2131232114;

  public static int ic_share_count_fab_arrow=
      2131232115;

  public static int ic_share_cross=
      2131232116;

  public static int ic_share_dropdown=
      2131232117;

  public static int ic_share_remotely_purchase=
      2131232122;

  public static int ic_share_search=
      2131232123;

  public static int ic_share_selection_checkbox=
      2131232124;

  public static int ic_tick_to_show_selection=
      2131232155;

  public static int ic_up_arrow_share=
      2131232181;

  public static int ic_video=
      2131232187;

  /**
   * 2131232414 follows 2131232187, a step of 227.
   */
  public static int qr_scanner_placeholder=
      2131232414;

  public static int share_img_small=
      2131232428;
}
