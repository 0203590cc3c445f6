/*
 * Holds named int values as public static fields. Because they are not final, each read goes
 * through the field, any code may reassign them, and they cannot be switch case labels. Names are
 * alphabetical and values ascend in the same order, from 2132017222 on the first field to
 * 2132019317 on the last.
 */
package app.resources4;

public abstract class StringRes {

    /**
     * Each _landscape entry directly follows its base name with the next value. Here that is
     * 2132017222 and 2132017223; splash_app_name and splash_app_name_landscape repeat the pattern
     * with 2132018902 and 2132018903.
     */
    public static int all_in_one_data_management = 2132017222;
    public static int all_in_one_data_management_landscape = 2132017223;
    public static int app_name = 2132017243;
    /**
     * Every _module name is paired with a _module_description whose value is exactly one higher.
     * For example, appoftheday_module is 2132017262 and its description is 2132017263. The same
     * holds for battery, bookmark, clone, contacts, documents, network, scanner, share and
     * storage.
     */
    public static int appoftheday_module = 2132017262;
    public static int appoftheday_module_description = 2132017263;
    public static int battery_module = 2132017317;
    public static int battery_module_description = 2132017318;
    /**
     * Alphabetical order puts the description before the title here, so battery_tut_description is
     * 2132017331 and battery_tut_title is 2132017332.
     */
    public static int battery_tut_description = 2132017331;
    public static int battery_tut_title = 2132017332;
    public static int bookmark_module = 2132017350;
    public static int bookmark_module_description = 2132017351;
    public static int clone_module = 2132017464;
    public static int clone_module_description = 2132017465;
    public static int cloud_local_backup = 2132017478;
    public static int contacts_module = 2132017563;
    public static int contacts_module_description = 2132017564;
    public static int contacts_quick_action = 2132017567;
    public static int cross_platform_cloning = 2132017603;
    public static int documents_module = 2132017674;
    public static int documents_module_description = 2132017675;
    public static int duplicate_contacts_not_found = 2132017684;
    public static int easy_connection = 2132017685;
    public static int explanation_for_notification_panel_special_use = 2132017727;
    public static int failed_to_delete_contacts = 2132017742;
    public static int failed_to_restore_contacts = 2132017743;
    public static int faq = 2132017747;
    public static int firebase_notification_channel_id = 2132017787;
    public static int get_all_your_data_on_new_device = 2132017803;
    public static int get_premium = 2132017807;
    public static int hispeed_data_clone = 2132017823;
    public static int instantly_share_large_data = 2132017865;
    public static int menu = 2132018235;
    public static int merge_similar_contacts = 2132018247;
    public static int move_your_data_from_old_new_phone = 2132018309;
    public static int network_module = 2132018397;
    public static int network_module_description = 2132018398;
    /**
     * The four no-contacts entries are not consecutive: 2132018417 is followed by 2132018420,
     * 2132018421 and 2132018422. The missing-emails field ends with an underscore and must be
     * referenced with it.
     */
    public static int no_contact_with_missing_name_found = 2132018417;
    public static int no_contacts_with_missing_addresses_found = 2132018420;
    public static int no_contacts_with_missing_emails_found_ = 2132018421;
    public static int no_contacts_with_missing_numbers_found = 2132018422;
    public static int no_data_limitation = 2132018423;
    public static int optimize_send_one_or_more_files_instantly = 2132018487;
    public static int perfect_phone_clone_tool = 2132018525;
    public static int phone_cloning = 2132018544;
    public static int quickly_transfer_data_across_smartphones = 2132018614;
    public static int scan = 2132018755;
    public static int scanner_module = 2132018765;
    public static int scanner_module_description = 2132018766;
    public static int share_module = 2132018838;
    public static int share_module_description = 2132018839;
    public static int simple_efficient = 2132018870;
    public static int smart = 2132018878;
    public static int smart_push_notifications_description = 2132018880;
    public static int splash_app_name = 2132018902;
    public static int splash_app_name_landscape = 2132018903;
    public static int storage_module = 2132018931;
    public static int storage_module_description = 2132018932;
    public static int storage_quick_action = 2132018933;
    public static int successful_file_sharing_steps = 2132018981;
    public static int total = 2132019046;
    public static int transfer = 2132019049;
    public static int transfer_all_data_types = 2132019050;
    public static int videos_images_audio_sms_mms = 2132019295;
    /**
     * The values still ascend at the end of the class, 2132019308 then 2132019317.
     */
    public static int wait_while_fetch_contacts = 2132019308;
    public static int we_found_unwanted_media = 2132019317;
}
