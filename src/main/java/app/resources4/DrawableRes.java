/*
 * Lists named int values as mutable public static fields. Because they are not final, readers see
 * any reassignment made elsewhere, and the values cannot appear as switch case labels. Names are
 * alphabetical and values ascend with them throughout, from 2131231684 on the first field to
 * 2131232524 on the last.
 */
package app.resources4;

public abstract class DrawableRes {

    public static int bg_btn = 2131231684;
    public static int blue_border_round_corner = 2131231685;
    public static int blue_button_background = 2131231686;
    public static int blue_rounded_corner_background = 2131231687;
    public static int blue_switch_selector = 2131231688;
    public static int circle_background = 2131231702;
    public static int clone_3d_icon = 2131231703;
    public static int contacts_3d = 2131231726;
    public static int ic_app_of_the_day = 2131231770;
    public static int ic_battery_icon = 2131231787;
    /**
     * The ic_bookmark_ entries form one contiguous named run, with values rising from 2131231794
     * to 2131231814. Neighbouring values are not always consecutive; for example, ic_bookmark_copy
     * is 2131231798 while the next entry, ic_bookmark_curve_down, is 2131231799.
     */
    public static int ic_bookmark_3d_landing = 2131231794;
    public static int ic_bookmark_add_category = 2131231795;
    public static int ic_bookmark_articles = 2131231796;
    public static int ic_bookmark_copy = 2131231798;
    /**
     * curve_down sorts before curve_up, and its value is lower by exactly one.
     */
    public static int ic_bookmark_curve_down = 2131231799;
    public static int ic_bookmark_curve_up = 2131231800;
    public static int ic_bookmark_delete = 2131231801;
    public static int ic_bookmark_edit = 2131231802;
    public static int ic_bookmark_facebook = 2131231803;
    public static int ic_bookmark_linkedin = 2131231805;
    public static int ic_bookmark_links = 2131231807;
    public static int ic_bookmark_music = 2131231809;
    public static int ic_bookmark_search = 2131231812;
    public static int ic_bookmark_tutorial = 2131231813;
    public static int ic_bookmark_videos = 2131231814;
    public static int ic_bookmarks = 2131231816;
    public static int ic_cloneicon = 2131231861;
    public static int ic_connection = 2131231864;
    public static int ic_contactcleanericon = 2131231865;
    public static int ic_contacts_cloud = 2131231868;
    public static int ic_contacts_icon = 2131231869;
    public static int ic_documents = 2131231891;
    public static int ic_fab_arrow_right = 2131231907;
    public static int ic_forward_arrow_long = 2131231916;
    public static int ic_forward_arrow_small = 2131231917;
    public static int ic_galleryicon = 2131231921;
    public static int ic_network_information = 2131231998;
    public static int ic_qr_codes = 2131232068;
    public static int ic_scan_and_save = 2131232085;
    public static int ic_share_locally = 2131232118;
    public static int ic_share_remote = 2131232120;
    public static int ic_shareicon = 2131232127;
    public static int ic_storage = 2131232142;
    /**
     * The checked and unchecked entries sit next to each other, with values one apart.
     */
    public static int ic_switch_checked = 2131232148;
    public static int ic_switch_unchecked = 2131232149;
    /**
     * In the ic_tut_ group, each topic from battery onward has a base entry followed by curve_down
     * and curve_up, with three consecutive values. For example, ic_tut_battery is 2131232161,
     * ic_tut_battery_curve_down is 2131232162 and ic_tut_battery_curve_up is 2131232163. The
     * backup topic differs: its two curves come first and ic_tut_backup_restore follows them.
     */
    public static int ic_tut_backup_curve_down = 2131232158;
    public static int ic_tut_backup_curve_up = 2131232159;
    public static int ic_tut_backup_restore = 2131232160;
    public static int ic_tut_battery = 2131232161;
    public static int ic_tut_battery_curve_down = 2131232162;
    public static int ic_tut_battery_curve_up = 2131232163;
    public static int ic_tut_clone = 2131232164;
    public static int ic_tut_clone_curve_down = 2131232165;
    public static int ic_tut_clone_curve_up = 2131232166;
    public static int ic_tut_contact = 2131232167;
    public static int ic_tut_contact_curve_down = 2131232168;
    public static int ic_tut_contact_curve_up = 2131232169;
    public static int ic_tut_network = 2131232170;
    public static int ic_tut_network_curve_down = 2131232171;
    public static int ic_tut_network_curve_up = 2131232172;
    public static int ic_tut_share = 2131232173;
    public static int ic_tut_share_curve_down = 2131232174;
    public static int ic_tut_share_curve_up = 2131232175;
    public static int ic_tut_storage = 2131232176;
    public static int ic_tut_storage_curve_down = 2131232177;
    public static int ic_tut_storage_curve_up = 2131232178;
    /**
     * The red and yellow warning entries differ by two, not one.
     */
    public static int ic_warning_red = 2131232193;
    public static int ic_warning_yellow = 2131232195;
    public static int qr_scanner_3d = 2131232413;
    /**
     * The blue and red round-corner entries take consecutive values, 2131232416 and 2131232417.
     */
    public static int round_corner_blue_button = 2131232416;
    public static int round_corner_red_button = 2131232417;
    public static int share_3d = 2131232427;
    public static int storage_3d = 2131232429;
    /**
     * This is the highest value in the class, closing the ascending run.
     */
    public static int tut_storage_mockup = 2131232524;
}
