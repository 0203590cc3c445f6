/*
 * Lists drawable resource ids for menu, settings and document-type icons, selectors and rounded
 * backgrounds. The fields are not final, so they can be reassigned at runtime and are not
 * compile-time constants usable as switch labels.
 */
package app.resources5;

public abstract class DrawableIds {
   public static int account_button_selector = 2131231622;
   public static int buy_button_rounded_corner_bakcground = 2131231698;
   public static int edit_text_round_corner_background = 2131231750;
   public static int home_button_selector = 2131231758;
   public static int ic_24_locked_gray = 2131231761;
   public static int ic_backup_restore = 2131231781;
   public static int ic_battery_optimizer = 2131231789;
   public static int ic_excel = 2131231905;
   public static int ic_faq = 2131231908;
   /**
    * The burger icon has a plain and an _active variant, held in neighbouring fields.
    */
   public static int ic_ham_burger = 2131231926;
   public static int ic_ham_burger_active = 2131231927;
   /**
    * Menu icons for account, home and settings each come as a default and a _white variant.
    */
   public static int ic_menu_account = 2131231964;
   public static int ic_menu_account_white = 2131231965;
   public static int ic_menu_home = 2131231967;
   public static int ic_menu_home_white = 2131231968;
   public static int ic_menu_settings = 2131231972;
   public static int ic_menu_settings_white = 2131231973;
   public static int ic_merge_contacts = 2131231975;
   public static int ic_pdf = 2131232025;
   public static int ic_powerpoint = 2131232062;
   public static int ic_privacy_policy = 2131232064;
   public static int ic_profile = 2131232065;
   /**
    * Settings entries have their own icons, separate from the general privacy policy icon above.
    */
   public static int ic_settings_feedback = 2131232105;
   public static int ic_settings_privacy_policy = 2131232106;
   public static int ic_settings_push_notification = 2131232107;
   public static int ic_settings_quick_action = 2131232108;
   public static int ic_settings_rate_us = 2131232109;
   public static int ic_splash_logo = 2131232137;
   public static int ic_terms_and_conditions = 2131232151;
   public static int ic_whatsapp_recommendations = 2131232198;
   public static int ic_word = 2131232200;
   public static int light_blue_round_corner = 2131232218;
   public static int menu_button_selector = 2131232241;
   public static int nav_selector = 2131232377;
   public static int selected_nav_item_bg = 2131232424;
}
