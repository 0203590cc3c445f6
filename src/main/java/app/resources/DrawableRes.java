/*
 * Holds drawable resource IDs as literal ints in public static fields that are not final, so any
 * code can reassign them. Each name maps to its own distinct number, and the entries follow
 * neither name nor value order.
 */
package app.resources;

public abstract class DrawableRes {
   public static int bg_btn = 2131231684;
   public static int cc_logo = 2131231699;
   public static int ic_cc_success_check = 2131231844;
   public static int ic_cc_analyzing_circle = 2131231837;
   public static int ic_duplicate = 2131231900;
   public static int ic_merge_by_email = 2131231974;
   public static int ic_remove_incomplete = 2131232072;
   /**
    * ic_un_selected_icon and ic_unselect are separate entries with different IDs, so one cannot
    * stand in for the other.
    */
   public static int ic_un_selected_icon = 2131232179;
   public static int ic_unselect = 2131232180;
   public static int layout_contacts_active_iv_bg_drawable = 2131232216;
   public static int layout_contacts_inactive_iv_bg_drawable = 2131232217;
   public static int percentage_text_background = 2131232406;
   public static int pin_view_box_border = 2131232408;
   public static int user_profile_drawable = 2131232525;
   public static int verify_button_background = 2131232526;
   /**
    * From here on the values drop back below earlier ones, so any lookup or search must not assume
    * the IDs are sorted.
    */
   public static int icon_analyzing = 2131232202;
   public static int ic_lucide_layout_list = 2131231953;
   public static int ic_lucide_layout_grid = 2131231952;
   public static int ic_backupandrestore = 2131231782;
   public static int ic_backup_icon_new = 2131231778;
   public static int ic_restore_icon_new = 2131232077;
   public static int ic_cc_merge = 2131231840;
   public static int ic_forward_arrow_blue_bg = 2131231915;
   public static int ic_lucide_user = 2131231958;
   public static int ic_lucide_check_circle = 2131231948;
   public static int ic_lucide_failed = 2131231951;
   public static int ic_small_forward_arrow = 2131232131;
   public static int ic_cc_search = 2131231843;
   public static int ic_phone = 2131232053;
   public static int ic_google = 2131231923;
   public static int ic_samsung = 2131232083;
   public static int ic_merge_contacts = 2131231975;
   public static int ic_cross_cc = 2131231875;
   public static int ic_cc_progress_trash = 2131231842;
   public static int ic_manual_cleanup = 2131231963;
   public static int ic_sad_file = 2131232081;
   public static int ic_lucide_copy = 2131231949;
   public static int ic_delete_backup = 2131231881;
   public static int ic_restore_backup_alt = 2131232075;
   public static int ic_missing_name = 2131231979;
   public static int ic_local_contacts_icon = 2131231943;
   public static int ic_protect_icon = 2131232067;
   public static int delete_button_background = 2131231740;
   public static int ic_cc_cross = 2131231838;
   public static int ic_all_contacts_icon = 2131231768;
   public static int ic_sync_accounts_icon = 2131232150;
   public static int ic_name_icon = 2131231997;
   public static int ic_address_icon = 2131231767;
   /**
    * ic_missing_email_icon, ic_missing_name and ic_missing_phone_icon hold consecutive values yet
    * are declared in separate places.
    */
   public static int ic_missing_email_icon = 2131231978;
   public static int ic_missing_phone_icon = 2131231980;
}
