/*
 * Holds drawable resource ids as non-final static int fields. Because they are not compile-time
 * constants, every reader loads the current field value at run time, so an assignment anywhere
 * would change the id all readers see. Each name maps to its own distinct id, listed in ascending
 * order.
 */
package app.share.res;

public abstract class DrawableRes {
    public static int ic_camera_info = 2131231834;
    public static int ic_check = 2131231846;
    public static int ic_copy = 2131231870;
    public static int ic_file = 2131231912;
    public static int ic_hotspot = 2131231930;
    public static int ic_music = 2131231991;
    public static int ic_picture_info = 2131232055;
    public static int ic_picture_share = 2131232056;
    public static int ic_placeholder = 2131232060;
    public static int ic_review_selection = 2131232079;
    public static int ic_search_cross = 2131232100;
    public static int ic_share_cross = 2131232116;
    public static int ic_share_receive = 2131232119;
    public static int ic_share_remotely = 2131232121;
    public static int ic_share_search = 2131232123;
    public static int ic_share_send = 2131232125;
    public static int ic_tick_to_show_selection = 2131232155;
    public static int ic_video = 2131232187;
    public static int qr_code_scanner_placeholder = 2131232412;
    public static int share_img_small = 2131232428;
}
