/*
 * Maps string resource names to int ids through public static fields on an abstract class, so
 * callers read them as StringResourceIds.name and can't create an instance directly. The class has
 * no methods; its only behaviour is static initialization, which assigns each field its listed
 * value in declaration order the first time any field is read or written. Because the fields
 * aren't final, every value is shared mutable state: any code can overwrite one, and later readers
 * anywhere see the new value rather than the one written here. Values range from 2132017153
 * (Settings) to 2132019392 (youtube).
 */
package app.resources3;

/**
 * Ids of the string resources, kept as non-final fields.
 */
public abstract class StringResourceIds {

    /**
     * Capital-S Settings is a separate field from the lower-case settings further down, which
     * holds 2132018820 against 2132017153 here. Java names are case-sensitive, so picking the
     * wrong one still compiles and resolves to a different id. Because the field isn't final, it
     * isn't a compile-time constant. It can't appear as a case label in a switch, and each use
     * reads the field at run time instead of being inlined by the compiler.
     */
    public static int Settings = 2132017153;

    /**
     * Holds 2132017154, one above Settings, but the next field, accept, jumps to 2132017182, a gap
     * of 28. Ids in this table aren't contiguous, so never derive one id by adding an offset to
     * another; take each value from its own field.
     */
    public static int Video_Ad_Prompt = 2132017154;

    /**
     * From accept (2132017182) through ad_label (2132017200), nineteen fields take consecutive
     * values, one apart in declaration order. The run breaks at add (2132017202), so consecutive
     * numbering is a local pattern and not a rule of the table.
     */
    public static int accept = 2132017182;

    public static int accept_connection_from = 2132017183;

    public static int accept_new_connection_from = 2132017184;

    /**
     * accept_non_translatable (2132017185) and reject_non_translatable (2132018693) are distinct
     * from plain accept (2132017182) and reject (2132018692). Code choosing between the variants
     * must name the exact field, since == on ints matches only the identical value.
     */
    public static int accept_non_translatable = 2132017185;

    public static int accept_the_terms = 2132017186;

    public static int access_locked_content = 2132017187;

    public static int access_locked_content_description = 2132017188;

    public static int action_accessibility = 2132017189;

    public static int action_required = 2132017190;

    public static int action_required_exclamation = 2132017191;

    public static int actions_pending = 2132017192;

    public static int activation_code = 2132017193;

    public static int activation_code_expire_message = 2132017194;

    public static int activation_code_will_be_provided_how_to_description = 2132017195;

    public static int activation_code_will_connect_sender_and_receiver = 2132017196;

    public static int active = 2132017197;

    public static int active_subscription_description = 2132017198;

    public static int actual_capacity = 2132017199;

    public static int ad_label = 2132017200;

    /**
     * add is 2132017202 while ad_label just above is 2132017200, so no field in this class holds
     * 2132017201. A reverse search over these fields for that value finds nothing, and any code
     * mapping an id back to a name has to allow for a miss.
     */
    public static int add = 2132017202;

    public static int add_bookmark = 2132017203;

    public static int add_bookmark_category = 2132017204;

    public static int add_category_of_bookmark_how_to_description = 2132017205;

    public static int add_custom_file = 2132017206;

    public static int add_custom_file_extension = 2132017207;

    public static int add_device = 2132017208;

    public static int add_file_type = 2132017209;

    public static int add_folder = 2132017210;

    public static int add_in_calender = 2132017211;

    public static int add_link = 2132017212;

    public static int add_new_folder = 2132017213;

    public static int add_your_device = 2132017214;

    public static int address = 2132017215;

    /**
     * alert (2132017219) follows address (2132017215), leaving 2132017216 to 2132017218 without a
     * field here. The same kind of hole recurs many times below.
     */
    public static int alert = 2132017219;

    public static int all = 2132017220;

    public static int all_done = 2132017221;

    public static int all_in_this_one_app_wow = 2132017224;
    public static int all_selected_data_already_backedup = 2132017225;

    public static int allow_permission = 2132017226;

    public static int allow_permission_for_camera_in_settings = 2132017227;

    public static int already_connected_to_hotspot = 2132017228;

    public static int alright = 2132017229;

    public static int always_on_description = 2132017230;

    public static int amazaing_is_in_t = 2132017231;

    /**
     * an_error_occurred_try_again (2132017232) is one of several error messages with their own
     * ids: error_unknown is 2132017719, lb_some_error_occurred_please_try_again_later is
     * 2132018045, and something_went_wrong, something_went_wrong_please_try_again and
     * something_went_wrong_try_again_later are 2132018890 to 2132018892. Similar wording doesn't
     * make them interchangeable; each id selects its own resource.
     */
    public static int an_error_occurred_try_again = 2132017232;

    /**
     * analyzing (2132017233), common_analyzing (2132017486) and lb_analyzing (2132017908) are
     * three unrelated values. Swapping one for another changes which resource is looked up even
     * though the names differ only by prefix.
     */
    public static int analyzing = 2132017233;

    public static int annual = 2132017235;

    public static int annual_premium = 2132017236;

    public static int annual_subscription = 2132017237;

    public static int annual_trial_description = 2132017238;

    public static int annually = 2132017239;

    public static int apks = 2132017241;

    public static int app_links = 2132017242;

    public static int app_usage_stats = 2132017245;

    public static int applications = 2132017249;

    public static int applications_full_text = 2132017250;

    /**
     * apps_selection_description is 2132017264 while applications_full_text just above is
     * 2132017250, a gap of 14. The smaller steps before it (app_links 2132017242, app_usage_stats
     * 2132017245, applications 2132017249) show the spacing varies field to field, so no fixed
     * stride can be assumed.
     */
    public static int apps_selection_description = 2132017264;

    public static int apps_selection_description_check_list = 2132017265;

    public static int are_installations_done = 2132017266;

    public static int are_you_already_using_whatsapp = 2132017267;

    public static int are_you_sure_you_want_to_continue = 2132017268;

    public static int are_you_sure_you_want_to_exit = 2132017269;

    /**
     * The trailing underscore is part of the identifier, so at_ would differ from a field named
     * at. Only at_ exists in this class, holding 2132017270.
     */
    public static int at_ = 2132017270;

    public static int attach_logs = 2132017271;

    public static int audio = 2132017272;

    public static int authentication_error = 2132017273;

    public static int authorization_code = 2132017274;

    public static int auto_renewable = 2132017275;

    public static int auto_renewable_in_braces = 2132017276;

    public static int available = 2132017278;

    public static int available_credits_for_remote_data_sharing = 2132017279;

    public static int available_data = 2132017280;

    public static int available_features = 2132017281;

    public static int back_up_and_restore = 2132017282;

    public static int back_up_restore = 2132017283;

    public static int backing_up = 2132017284;

    /**
     * backup (2132017285), backups (2132017299), back_up_and_restore (2132017282), back_up_restore
     * (2132017283) and lb_backup_and_restore (2132017921) are five separate ids. A one-character
     * difference in the name selects a different value.
     */
    public static int backup = 2132017285;

    public static int backup_completed = 2132017286;

    public static int backup_deletion_warning_msg = 2132017287;

    public static int backup_in_progress = 2132017288;

    public static int backup_inapp_purchase_description = 2132017289;

    public static int backup_my_data = 2132017290;

    public static int backup_notification_desciption = 2132017291;

    public static int backup_notification_title = 2132017292;

    public static int backup_pending = 2132017293;

    public static int backup_remotely = 2132017294;

    public static int backup_remotely_purchase_credits_description = 2132017295;

    public static int backup_screen_consent = 2132017296;

    public static int backup_size = 2132017297;

    public static int backup_successfully_completed = 2132017298;

    public static int backups = 2132017299;

    public static int basic = 2132017300;

    public static int battery = 2132017301;

    public static int battery_at = 2132017302;

    public static int battery_calculating = 2132017303;

    public static int battery_capacity = 2132017304;

    public static int battery_capacity_description = 2132017305;

    public static int battery_charged = 2132017306;

    public static int battery_current = 2132017307;

    public static int battery_drainage = 2132017308;

    public static int battery_excellent = 2132017309;

    public static int battery_fair = 2132017310;

    public static int battery_good = 2132017311;

    public static int battery_health = 2132017312;

    public static int battery_info = 2132017313;

    public static int battery_info_details = 2132017314;

    public static int battery_learning = 2132017315;

    public static int battery_life = 2132017316;

    public static int battery_optimizaton = 2132017319;

    public static int battery_optimizer = 2132017320;

    public static int battery_optimizer_text = 2132017321;

    public static int battery_performance_recommendations = 2132017322;

    public static int battery_poor = 2132017323;

    public static int battery_power = 2132017324;

    public static int battery_recommendations_description = 2132017325;

    public static int battery_stats = 2132017326;

    public static int battery_stats_description = 2132017327;

    public static int battery_status = 2132017328;

    public static int battery_technology = 2132017329;

    public static int battery_temeprature = 2132017330;

    /**
     * battery_usage (2132017333) follows battery_temeprature (2132017330), so 2132017331 and
     * 2132017332 have no field here. Names that sort next to each other can still be several ids
     * apart.
     */
    public static int battery_usage = 2132017333;

    public static int battery_usage_details = 2132017334;

    public static int battery_usage_details_title = 2132017335;

    public static int battery_voltage = 2132017336;

    public static int beam_consent_description = 2132017337;

    public static int best_selling = 2132017338;

    public static int billed_anually = 2132017339;

    public static int billed_monthly = 2132017340;

    public static int billed_weekly = 2132017341;

    public static int birthday = 2132017344;

    public static int bluetooth = 2132017345;

    public static int bluetooth_permission_description = 2132017346;

    public static int bookmark = 2132017347;

    public static int bookmark_category = 2132017348;

    public static int bookmark_link = 2132017349;

    public static int bookmark_saved_in = 2132017352;

    public static int bookmark_title = 2132017353;

    public static int bookmark_updated_in = 2132017354;

    public static int bookmark_url = 2132017355;

    public static int bookmarks = 2132017356;

    public static int bookmarks_argument = 2132017357;

    public static int bookmarks_backup = 2132017358;

    public static int bookmarks_category_articles = 2132017359;

    public static int bookmarks_category_audios = 2132017360;

    public static int bookmarks_category_default = 2132017361;

    public static int bookmarks_category_facebook = 2132017362;

    public static int bookmarks_category_linkedin = 2132017363;

    public static int bookmarks_category_links = 2132017364;

    public static int bookmarks_category_videos = 2132017365;

    public static int bookmarks_count_size = 2132017366;

    public static int bookmarks_saved = 2132017367;

    public static int boost = 2132017368;

    /**
     * browse is 2132017375 and boost just above is 2132017368. Stepping upward one at a time from
     * boost would pass six values, 2132017369 to 2132017374, that no field in this class holds.
     */
    public static int browse = 2132017375;

    public static int btn_all_contacts = 2132017376;

    /**
     * btn_cancel (2132017377), cancel (2132017419), common_btn_cancel (2132017489), common_cancel
     * (2132017491) and yes_cancel (2132019367) are all distinct. Comparing an id against one of
     * them won't match the others.
     */
    public static int btn_cancel = 2132017377;

    public static int btn_clear_all = 2132017378;

    public static int btn_delete = 2132017379;

    public static int btn_delete_with_count = 2132017380;

    public static int btn_local_contacts = 2132017381;

    public static int btn_merge_email = 2132017382;

    public static int btn_merge_name = 2132017383;

    public static int btn_merge_number = 2132017384;

    public static int btn_merge_with_count = 2132017385;

    public static int btn_missing_address = 2132017386;

    public static int btn_missing_email = 2132017387;

    public static int btn_missing_name = 2132017388;

    public static int btn_missing_number = 2132017389;

    public static int btn_move = 2132017390;

    public static int btn_next = 2132017391;

    /**
     * btn_ok (2132017392) and ok (2132018465) are separate fields with different values. Code that
     * checks for one doesn't recognise the other.
     */
    public static int btn_ok = 2132017392;

    public static int btn_rescan = 2132017393;

    public static int btn_save = 2132017394;

    public static int btn_select_all = 2132017395;

    public static int btn_send = 2132017396;

    public static int btn_sort_by_date = 2132017397;

    public static int btn_sort_by_size = 2132017398;

    public static int btn_submit = 2132017399;

    public static int btn_verify = 2132017400;

    public static int buy_now = 2132017401;

    public static int buy_now_text = 2132017402;

    public static int buy_subscription = 2132017403;

    public static int cache_junk = 2132017404;

    public static int calendars = 2132017405;

    /**
     * calendars (2132017405) and calender (2132017406) are two separate fields one apart. A
     * one-letter slip in the name picks the other id instead of failing to compile.
     */
    public static int calender = 2132017406;

    public static int call = 2132017407;

    public static int call_logs = 2132017408;

    /**
     * camera is 2132017416 and call_logs just above is 2132017408. An array indexed by id minus
     * 2132017153 would have empty slots for 2132017409 through 2132017415, so any such table needs
     * a sentinel for unused entries.
     */
    public static int camera = 2132017416;

    public static int camera_permission = 2132017417;

    public static int camera_permission_description = 2132017418;

    public static int cancel = 2132017419;

    public static int cancel_anytime = 2132017420;

    public static int cancel_subscription = 2132017421;

    public static int cannot_connect_to_hotspot = 2132017422;

    public static int cannot_decode_the_qr_code = 2132017423;

    public static int capacity = 2132017424;

    public static int capibilities_permission_required = 2132017425;

    public static int captured = 2132017426;

    public static int categories = 2132017427;

    public static int categories_received = 2132017428;

    public static int categories_selected = 2132017429;

    public static int categories_transferred = 2132017430;

    public static int category_already_exists = 2132017431;

    public static int category_name_goes_here = 2132017432;

    public static int category_of_bookmark_how_to_description = 2132017433;

    public static int caution = 2132017434;

    public static int cc_remove_incomplete = 2132017435;

    public static int change_default_sms_app_to_messages_app = 2132017436;

    public static int charging = 2132017440;

    public static int charging_time = 2132017441;

    public static int check = 2132017442;

    public static int check_storage = 2132017443;

    public static int choose_device_type = 2132017444;

    public static int choose_files_you_want_to_backup = 2132017445;

    public static int choose_network = 2132017446;

    public static int choose_protocol_hotspot_message = 2132017447;

    public static int choose_protocol_local_wifi_message = 2132017448;

    public static int clean = 2132017449;

    public static int clean_now = 2132017450;

    public static int clean_with_size = 2132017451;

    public static int cleaned_successfully = 2132017452;

    public static int cleaning_up_the_junk = 2132017453;

    public static int clear_selection = 2132017454;

    public static int clone = 2132017456;

    public static int clone_activation_code_receiver_description = 2132017457;

    public static int clone_activation_code_sender_description = 2132017458;

    public static int clone_cancel_transfer_how_to = 2132017459;

    public static int clone_capability_apps_how_to = 2132017460;

    public static int clone_capability_files_how_to = 2132017461;

    public static int clone_capability_whatsapp_how_to = 2132017462;

    public static int clone_consent_description = 2132017463;

    public static int clone_receiver_pass_code_description = 2132017466;

    public static int clone_receiver_qr_code_description = 2132017467;

    public static int clone_sender_passcode_code_description = 2132017468;

    public static int clone_sender_qr_code_description = 2132017469;

    public static int clone_share_declutter = 2132017470;

    public static int clone_skip_capability_how_to = 2132017471;

    public static int clone_start_transfer_how_to = 2132017472;

    public static int clone_tap_rescan_how_to = 2132017473;

    /**
     * close (2132017474), common_close (2132017492) and lb_close (2132017931) hold three different
     * values. Only the named field yields its id.
     */
    public static int close = 2132017474;

    public static int cloud = 2132017477;

    public static int cloud_restore = 2132017479;

    /**
     * melnolia holds 2132017480, between cloud_restore (2132017479) and code (2132017481). The
     * numeric position here doesn't follow where the name would fall alphabetically, so the name
     * can't be used to predict the value.
     */
    public static int melnolia = 2132017480;

    public static int code = 2132017481;

    public static int code_already_used = 2132017482;

    public static int code_invalid_or_already_used = 2132017483;

    public static int code_limit_reached_today = 2132017484;

    public static int common_analyzing = 2132017486;

    public static int common_asterik = 2132017487;

    public static int common_btn_back = 2132017488;

    public static int common_btn_cancel = 2132017489;

    public static int common_btn_delete = 2132017490;

    public static int common_cancel = 2132017491;

    public static int common_close = 2132017492;

    public static int common_completed = 2132017493;

    public static int common_contacts = 2132017494;

    public static int common_continue = 2132017495;

    public static int common_dialog_app_permission = 2132017496;

    /**
     * common_dialog_app_permission (2132017496) and common_internet_connection (2132017512) are
     * adjacent fields but 16 apart. Counting fields between two names doesn't give the difference
     * between their ids.
     */
    public static int common_internet_connection = 2132017512;

    public static int common_lb_all_contacts = 2132017513;

    public static int common_lb_de_select_all = 2132017514;

    public static int common_lb_duplicate_contacts = 2132017515;

    public static int common_lb_select_all = 2132017516;

    public static int common_manager = 2132017517;

    public static int common_manual_cleanup = 2132017518;

    public static int common_merge_contacts = 2132017519;

    public static int common_remove_full_duplicates = 2132017521;

    public static int common_remove_incomplete_contacts = 2132017522;

    public static int common_sync_account = 2132017525;

    public static int complete = 2132017526;

    public static int confirm_deletion = 2132017528;

    public static int confirm_merger = 2132017530;

    public static int confirmation_deletion_description = 2132017531;

    public static int confirmation_deletion_duplicates_description = 2132017532;

    public static int confirmation_deletion_incomplete_description = 2132017533;

    public static int confirmation_deletion_merge_description = 2132017534;

    /**
     * Because the field is static and mutable, an assignment like StringResourceIds.connect = x
     * changes it for every caller in the process. A value copied earlier into a local or another
     * field keeps the old id. Any code that reassigns ids has to run before other code reads them,
     * or readers can hold a mix of old and new values.
     */
    public static int connect = 2132017535;

    public static int connect_both_devcies_to_same_and_receiver_to5g = 2132017536;

    public static int connect_both_devcies_to_same_and_sender_to5g = 2132017537;

    public static int connect_sender_receiver_by_scanning_qr = 2132017538;

    public static int connected_apps = 2132017539;

    public static int connected_wifi = 2132017540;

    public static int connecting = 2132017541;

    public static int connection_error_check_connection = 2132017542;

    public static int connection_error_code_expired = 2132017543;

    public static int connection_error_sender = 2132017544;

    public static int connection_established = 2132017545;

    public static int connection_failed = 2132017546;

    public static int connection_interrupted_due_to_network_change = 2132017547;

    public static int connection_is_best_for = 2132017548;

    public static int connection_request = 2132017549;

    public static int connection_request_denied = 2132017550;

    public static int connection_request_description_sender = 2132017551;

    public static int connection_request_rejected_from_receiver = 2132017552;

    public static int connection_successful = 2132017553;

    public static int connection_successfully_established = 2132017554;

    public static int consent_description = 2132017555;

    public static int consent_terms_conditions = 2132017556;

    public static int contact = 2132017557;

    public static int contact_card = 2132017558;

    public static int contact_info = 2132017559;

    public static int contacts = 2132017560;

    public static int contacts_backup = 2132017561;

    public static int contacts_merged_or_removed = 2132017562;

    public static int contacts_not_found = 2132017565;

    public static int contacts_not_found_description = 2132017566;

    public static int content_apps = 2132017568;

    public static int content_audio = 2132017569;

    public static int content_audios = 2132017570;

    public static int content_external_share = 2132017571;

    public static int content_files = 2132017572;

    public static int content_picture = 2132017573;

    public static int content_video = 2132017574;

    /**
     * continue_camelcased (2132017575), common_continue (2132017495) and lb_continue (2132017940)
     * are three unrelated ids. continue_with_selection (2132017576) sits next to the first only by
     * value and is a separate resource.
     */
    public static int continue_camelcased = 2132017575;

    public static int continue_with_selection = 2132017576;

    public static int cool_down_cpu = 2132017577;

    public static int cooler_service = 2132017578;

    public static int cooler_service_description = 2132017579;

    /**
     * core_notification_channel_id (2132017589) and core_notification_channel_name (2132017590)
     * are declared ahead of copied (2132017580), so declaration order isn't sorted by value at
     * this point. A binary search over the fields in source order could miss entries. Sort by
     * value first if ordered lookup is needed.
     */
    public static int core_notification_channel_id = 2132017589;

    public static int core_notification_channel_name = 2132017590;

    public static int copied = 2132017580;

    public static int copies = 2132017581;

    public static int copy_and_insert_activation_description = 2132017582;

    public static int copy_bookmark = 2132017583;

    public static int copy_bookmark_how_to_description = 2132017584;

    public static int copy_message = 2132017585;

    public static int copy_password = 2132017586;

    public static int copy_text = 2132017587;

    public static int create_backup = 2132017591;

    public static int create_cloud_backup_bookmarks_processing_description = 2132017592;

    public static int create_cloud_backup_bookmarks_success_description = 2132017593;

    public static int create_cloud_backup_contacts_processing_description = 2132017594;

    public static int create_cloud_backup_contacts_success_description = 2132017595;

    public static int create_local_backup_bookmarks_processing_description = 2132017596;

    public static int create_local_backup_bookmarks_success_description = 2132017597;

    public static int create_profile = 2132017598;

    public static int create_user_profile_description = 2132017599;

    public static int creating_and_sending_backup = 2132017600;

    public static int credits_available = 2132017601;

    public static int credits_required = 2132017602;

    public static int current_plan = 2132017604;

    public static int currently_not_charging = 2132017605;

    public static int data_privacy = 2132017606;

    public static int data_sent = 2132017607;

    public static int data_usage = 2132017608;

    public static int date_month_year = 2132017609;

    public static int decline = 2132017612;

    public static int declutter_manage_your_media_free_up_space_with_ease = 2132017613;

    public static int decoded_qr_code_appid_mismatch = 2132017614;

    public static int default_sms_app = 2132017618;

    public static int default_sms_app_description = 2132017619;

    public static int delete_account = 2132017621;

    public static int delete_account_confirmation_description = 2132017622;

    public static int delete_backup = 2132017623;

    public static int delete_bookmark = 2132017624;

    public static int delete_bookmark_how_to_description = 2132017625;

    public static int delete_category = 2132017626;

    public static int delete_cloud_backup_description = 2132017627;

    public static int delete_from_device = 2132017628;

    public static int delete_selected_categories = 2132017629;

    public static int delete_selected_categories_with_links = 2132017630;

    public static int delete_selected_link = 2132017631;

    public static int delete_this_forever_this_Action_cannot_be_undone = 2132017632;

    public static int delete_with_num = 2132017633;

    public static int deletion_success_description = 2132017634;

    public static int details = 2132017636;

    public static int detected_device = 2132017637;

    public static int device_already_unpaired = 2132017638;

    public static int device_already_unpaired_description = 2132017639;

    public static int device_connected_to_fast_network = 2132017640;

    public static int device_connected_to_secure_network = 2132017641;

    public static int device_is_offline = 2132017642;

    public static int device_manager = 2132017643;

    public static int device_not_found = 2132017644;

    public static int device_type_logo_app_desc = 2132017645;

    public static int device_type_receive_button_how_to_description = 2132017646;

    public static int device_type_receive_button_share_how_to_description = 2132017647;

    public static int device_type_receiver = 2132017648;

    public static int device_type_send_button_how_to_description = 2132017649;

    public static int device_type_send_button_share_how_to_description = 2132017650;

    public static int device_type_sender = 2132017651;

    public static int directory_info = 2132017652;

    public static int discard = 2132017654;

    public static int discard_install_apps_intro_description = 2132017655;

    public static int discard_pending_actions = 2132017656;

    public static int disconnect = 2132017657;

    public static int disconnected = 2132017658;

    public static int disconnection_occurred = 2132017659;

    public static int do_you_really_want_to_terminate_transfer = 2132017662;

    public static int do_you_want_to_backup_selected = 2132017663;

    public static int do_you_want_to_delete_selected = 2132017664;

    public static int do_you_want_to_delete_selected_audio = 2132017665;

    public static int do_you_want_to_delete_selected_document = 2132017666;

    public static int do_you_want_to_delete_selected_images_from_locked_folder = 2132017667;

    public static int do_you_want_to_delete_selected_media = 2132017668;

    public static int do_you_want_to_terminate_transfer = 2132017670;

    public static int do_you_want_to_transfer = 2132017671;

    public static int document_reader_consent_description = 2132017672;

    public static int documents = 2132017673;

    /**
     * done (2132017676) and done_btn (2132017677) are one apart but remain distinct ids. Neither
     * can stand in for the other in an equality check.
     */
    public static int done = 2132017676;

    public static int done_btn = 2132017677;

    public static int dont_have_an_account = 2132017678;

    public static int download = 2132017679;

    public static int download_and_install = 2132017680;

    public static int downloads = 2132017681;

    public static int duplicate_contacts_deletion_confirmation = 2132017683;

    public static int easy_deletion = 2132017686;

    public static int edit = 2132017687;

    public static int edit_bookmark = 2132017688;

    public static int edit_bookmark_how_to_description = 2132017689;

    public static int edit_link = 2132017690;

    public static int email = 2132017691;

    public static int email_address = 2132017692;

    public static int email_is_already_registered = 2132017693;

    public static int email_is_already_registered_check_inbox = 2132017694;

    public static int email_not_found = 2132017695;

    public static int email_not_found_try_again = 2132017696;

    public static int encryption = 2132017698;

    public static int encryption_not_enabled = 2132017699;

    public static int ensure_connected_network_description = 2132017700;

    public static int enter_a_valid_email = 2132017701;

    public static int enter_a_valid_name = 2132017702;

    public static int enter_code_into_designated_boxes_how_to_description = 2132017703;

    public static int enter_device_name = 2132017704;

    public static int enter_extension_placeholder = 2132017705;

    public static int enter_extension_placeholder_other = 2132017706;

    public static int enter_folder_name = 2132017707;

    public static int enter_passcode = 2132017708;

    public static int enter_provided_activation_code_how_to = 2132017709;

    public static int enter_the_verification_code_sent_to_your_email_to_set_a_new_password = 2132017710;

    public static int enter_valid_code = 2132017711;

    public static int enter_your_email_description = 2132017712;

    public static int enter_your_password = 2132017713;

    /**
     * error is 2132017714, error_exclamation 2132017716, error_not_connected 2132017718 and
     * error_unknown 2132017719. 2132017715 and 2132017717 have no field here, so even closely
     * related names don't occupy an unbroken range.
     */
    public static int error = 2132017714;

    public static int error_exclamation = 2132017716;

    public static int error_not_connected = 2132017718;

    public static int error_unknown = 2132017719;

    public static int estimated_capacity = 2132017720;

    public static int estimated_time = 2132017721;

    public static int et_email_address = 2132017722;

    public static int et_feedback_comments = 2132017723;

    public static int et_feedback_send = 2132017724;

    public static int event = 2132017725;

    public static int excel = 2132017726;

    public static int explore_battery_usage = 2132017728;

    public static int extension_already_exists = 2132017730;

    public static int extension_excel = 2132017731;

    public static int extension_pdf = 2132017732;

    public static int extension_powerpoint = 2132017733;

    public static int extension_text = 2132017734;

    public static int extension_word = 2132017735;

    public static int extension_zip = 2132017736;

    public static int failed_to_connect_with_network = 2132017741;

    public static int feature_address_book_cleaner_description = 2132017749;

    public static int feature_address_book_cleaner_title = 2132017750;

    public static int feature_file_sharing_description = 2132017751;

    public static int feature_file_sharing_title = 2132017752;

    public static int feature_local_file_sharing = 2132017753;

    public static int feature_local_file_sharing_description = 2132017754;

    public static int feature_phone_clone_description = 2132017755;

    public static int feature_phone_clone_title = 2132017756;

    public static int feature_remote_file_sharing = 2132017757;

    public static int feature_remote_file_sharing_description = 2132017758;

    public static int feature_remote_file_sharing_description_new = 2132017759;

    public static int feature_storage_manager_description = 2132017760;

    public static int feature_storage_manager_title = 2132017761;

    public static int features = 2132017762;

    public static int feedback = 2132017763;

    public static int feedback_and_comments = 2132017764;

    public static int feedback_comments = 2132017765;

    public static int feedback_success_message = 2132017766;

    public static int fetching_data_for_recommended_action = 2132017767;

    public static int file_sharing = 2132017768;

    public static int files = 2132017769;

    public static int files_received = 2132017770;

    public static int files_sent = 2132017771;

    public static int files_shared = 2132017772;

    public static int filter_downloads_bucket = 2132017773;

    public static int find_range_of_features_to_help_optimize_1 = 2132017774;

    public static int find_range_of_features_to_help_optimize_2 = 2132017775;

    public static int first_image_cannot_be_selected = 2132017788;

    public static int five_gb_per_month = 2132017789;

    public static int fix_incomplete_contacts = 2132017790;

    public static int for_whatsapp_backup = 2132017791;

    public static int for_whatsapp_restore = 2132017792;

    public static int forget_network_message = 2132017793;

    public static int forgot_password = 2132017794;

    public static int forgot_password_description = 2132017795;

    public static int found = 2132017796;

    public static int free = 2132017797;

    public static int get_3_day_free_trial = 2132017802;

    public static int get_app = 2132017804;

    public static int get_on_app_store = 2132017805;

    public static int get_on_play_store = 2132017806;

    public static int get_unlimited_access = 2132017808;

    public static int get_unlimited_access_to_all_available_features = 2132017809;

    public static int get_unlimited_access_with_premium = 2132017810;

    /**
     * These fields are neither volatile nor guarded by any lock in this class. Under the Java
     * memory model, a reassignment made on one thread is only guaranteed to be seen by another
     * thread after some synchronization between the two.
     */
    public static int go = 2132017811;

    public static int good_job = 2132017812;

    public static int grant_permission = 2132017817;

    public static int great = 2132017818;

    /**
     * hello_blank_fragment holds 2132017821 and great above it holds 2132017818, leaving
     * 2132017819 and 2132017820 unused in this class. A range check such as id >= great && id <=
     * hello_blank_fragment therefore admits values with no field.
     */
    public static int hello_blank_fragment = 2132017821;

    public static int hotspot = 2132017824;

    public static int how_band_width_works = 2132017825;

    public static int how_do_you_to_receive = 2132017826;

    public static int how_do_you_to_transfer = 2132017827;

    public static int how_free_trial_work = 2132017828;

    public static int how_it_works = 2132017829;

    public static int how_subscription_works = 2132017830;

    public static int how_to_connect_devices = 2132017831;

    public static int how_to_pair_device_step_1 = 2132017832;

    public static int how_to_pair_device_step_2 = 2132017833;

    public static int how_to_pair_device_step_3 = 2132017834;

    public static int how_to_pair_your_device = 2132017835;

    public static int how_you_can_transfer_apps = 2132017836;

    public static int hurrah = 2132017837;

    public static int i_agree = 2132017838;

    public static int image = 2132017840;

    public static int in_app_plans_description = 2132017841;

    public static int in_app_plans_heading = 2132017842;

    public static int incorrect_email_or_password_please_try_again = 2132017844;

    public static int incorrect_email_password = 2132017845;

    public static int incorrect_format = 2132017846;

    public static int initial_progress = 2132017848;

    public static int initiating_transfer_sms_mms_backup = 2132017849;

    public static int insert_activation_code_description = 2132017850;

    public static int insert_activation_code_from_receiver = 2132017851;

    public static int install = 2132017852;

    public static int install_app = 2132017853;

    public static int install_app_description = 2132017854;

    public static int install_applications = 2132017855;

    public static int install_junk = 2132017856;

    public static int install_pending_applications = 2132017857;

    public static int install_pending_apps = 2132017858;

    public static int install_smart_transfer_on_windows_device = 2132017859;

    public static int install_whatsapp = 2132017860;

    public static int installed = 2132017861;

    public static int installing = 2132017862;

    public static int installing_dot_dot = 2132017863;

    public static int instantly_move_old_new_text_nmessages_between_phones = 2132017864;

    public static int interesting = 2132017868;

    public static int internet_not_available = 2132017869;

    public static int invalid_hotspot_error_msg_title = 2132017870;

    public static int invalid_ssid_error_msg_details = 2132017873;

    public static int invalid_ssid_error_msg_title = 2132017874;

    public static int ip_address = 2132017875;

    public static int isp_provider = 2132017876;

    public static int items_count_heading = 2132017878;

    public static int items_received = 2132017879;

    public static int items_transferred = 2132017880;

    public static int junk_cleaner = 2132017881;

    public static int junk_cleaner_module = 2132017882;

    public static int junk_cleaner_text = 2132017883;

    public static int junk_files_detected = 2132017884;

    public static int junk_files_detected_description = 2132017885;

    public static int keep_access_bookmarks = 2132017886;

    public static int keep_access_your_bookmarks_one_place = 2132017887;

    public static int large = 2132017888;

    public static int last_7_days = 2132017889;

    public static int last_backup = 2132017890;

    public static int last_backup_created = 2132017891;

    public static int last_call = 2132017892;

    public static int last_for = 2132017893;

    public static int last_opened_date = 2132017894;

    public static int last_whatsapp_backup = 2132017895;

    public static int last_whatsapp_backup_creation_description = 2132017896;

    public static int launch = 2132017897;

    public static int launch_and_backup = 2132017898;

    public static int launch_clone_on_receiver_device_to_paste_code = 2132017899;

    public static int launch_clone_on_receiver_device_to_scan_qr_code = 2132017900;

    public static int launch_clone_to_establish_connection = 2132017901;

    public static int launch_share_to_establish_connection = 2132017902;

    public static int launch_smart_transfer_app_on_other_devices_clone_module_receiver_description = 2132017903;

    /**
     * The class is abstract rather than sealed off, so it can be subclassed. A reference such as
     * Sub.lb_account still resolves to this single static field and not to a per-subclass copy,
     * and such a reference initializes only this declaring class.
     */
    public static int lb_account = 2132017904;

    public static int lb_add_contacts_to_your_phone_then_use_cleaner_app_to_organize = 2132017905;

    public static int lb_all = 2132017906;

    public static int lb_all_media = 2132017907;

    public static int lb_analyzing = 2132017908;

    public static int lb_analyzing_description_backup_restore = 2132017909;

    public static int lb_analyzing_description_duplicates = 2132017910;

    public static int lb_analyzing_description_incomplete = 2132017911;

    public static int lb_analyzing_description_manual_cleanup = 2132017912;

    public static int lb_analyzing_description_merge = 2132017913;

    public static int lb_analyzing_fetching_contacts = 2132017914;

    public static int lb_analyzing_in_progress = 2132017915;

    public static int lb_apps = 2132017916;

    public static int lb_are_you_sure_to_delete = 2132017917;

    public static int lb_are_you_sure_to_delete_all_the_duplicate_media = 2132017918;

    public static int lb_attach_logs = 2132017919;

    public static int lb_available_devices = 2132017920;

    public static int lb_backup_and_restore = 2132017921;

    public static int lb_battery_optimizer = 2132017922;

    public static int lb_battery_optimizer_description = 2132017923;

    public static int lb_blur = 2132017924;

    public static int lb_blur_photos = 2132017925;

    public static int lb_by_pressing_continue_you_agree_to_our = 2132017926;

    public static int lb_by_pressing_continue_you_agree_to_our_terms_conditions_privacy_policy = 2132017927;

    public static int lb_cleanup = 2132017928;

    public static int lb_clone = 2132017929;

    public static int lb_clone_description = 2132017930;

    public static int lb_close = 2132017931;

    public static int lb_consent = 2132017932;

    public static int lb_consent_description = 2132017933;

    public static int lb_consent_screen_description = 2132017934;

    public static int lb_contact_deletion_in_progress_please_wait = 2132017935;

    public static int lb_contacts = 2132017936;

    public static int lb_contacts_description = 2132017937;

    public static int lb_contacts_manager = 2132017938;

    public static int lb_content_selection = 2132017939;

    public static int lb_continue = 2132017940;

    public static int lb_continue_deletion = 2132017941;

    public static int lb_cooler = 2132017942;

    public static int lb_copy = 2132017943;

    public static int lb_dashboard = 2132017944;

    public static int lb_deleted_contacts = 2132017945;

    public static int lb_deleting = 2132017946;

    public static int lb_deleting_contacts = 2132017947;

    public static int lb_deleting_contacts_description = 2132017948;

    public static int lb_deleting_duplicate_contacts_description = 2132017949;

    public static int lb_disconnect = 2132017950;

    public static int lb_disconnect_occured = 2132017951;

    public static int lb_do_you_want_to_delete_selected_ = 2132017952;

    public static int lb_do_you_want_to_send_or_receive = 2132017953;

    public static int lb_downloads_folder = 2132017954;

    public static int lb_duplicate = 2132017955;

    public static int lb_duplicate_photos = 2132017956;

    public static int lb_duplicate_videos = 2132017957;

    public static int lb_duplicates = 2132017958;

    public static int lb_enter_email = 2132017959;

    public static int lb_facebook = 2132017960;

    public static int lb_failed = 2132017961;

    public static int lb_favourite = 2132017962;

    public static int lb_feedback = 2132017963;

    public static int lb_feedback_submitted_successfully = 2132017964;

    public static int lb_for_images = 2132017965;

    public static int lb_for_images_and_videos = 2132017966;

    public static int lb_for_selection_exceeds = 2132017967;

    public static int lb_for_videos = 2132017968;

    public static int lb_gallery = 2132017969;

    public static int lb_go_back = 2132017970;

    public static int lb_history = 2132017971;

    public static int lb_home = 2132017972;

    public static int lb_images = 2132017973;

    public static int lb_incomplete = 2132017974;

    public static int lb_incomplete_contacts = 2132017975;

    public static int lb_invalid_email = 2132017976;

    public static int lb_junk = 2132017977;

    public static int lb_junk_description = 2132017978;

    public static int lb_lets_get_started = 2132017979;

    public static int lb_line = 2132017980;

    public static int lb_manager = 2132017981;

    public static int lb_manual = 2132017982;

    public static int lb_manual_cleanup = 2132017983;

    public static int lb_media = 2132017984;

    public static int lb_media_permission_denied_description = 2132017985;

    public static int lb_merge = 2132017986;

    public static int lb_merge_contacts = 2132017987;

    public static int lb_merged_contacts = 2132017988;

    public static int lb_merging = 2132017989;

    public static int lb_more = 2132017990;

    public static int lb_no_account_found = 2132017991;

    public static int lb_no_contact_found = 2132017992;

    public static int lb_no_duplicate_contacts_found_description = 2132017993;

    public static int lb_no_duplicate_contacts_found_title = 2132017994;

    public static int lb_no_incomplete_contacts_found_description = 2132017995;

    public static int lb_no_incomplete_contacts_found_title = 2132017996;

    public static int lb_no_internet_connection = 2132017997;

    public static int lb_no_media_found = 2132017998;

    public static int lb_no_merge_contacts_found_description = 2132017999;

    public static int lb_no_results_found = 2132018000;

    public static int lb_notes = 2132018001;

    public static int lb_or = 2132018002;

    public static int lb_path = 2132018003;

    public static int lb_photos = 2132018004;

    public static int lb_photos_found = 2132018005;

    public static int lb_please_enter_a_valid_verification_code_and_try_again = 2132018006;

    public static int lb_please_enter_email_address = 2132018007;

    public static int lb_please_enter_feedback = 2132018008;

    public static int lb_please_enter_feedback_comment = 2132018009;

    public static int lb_please_enter_valid_email_address = 2132018010;

    public static int lb_please_select_at_least_one_option_to_proceed = 2132018011;

    public static int lb_please_type_the_above_mentioned_verification_code_to_proceed_further = 2132018012;

    public static int lb_please_unselect_at_least_1_photo = 2132018013;

    public static int lb_please_wait = 2132018014;

    public static int lb_processing = 2132018015;

    public static int lb_processing_description = 2132018016;

    public static int lb_reading_and_managing_your_contact_list_to_make_it_clutter_free_again = 2132018017;

    public static int lb_receive = 2132018018;

    public static int lb_receive_nearby = 2132018019;

    public static int lb_receive_remotely = 2132018020;

    public static int lb_receiver = 2132018021;

    public static int lb_receiver_activation_description = 2132018022;

    public static int lb_related = 2132018023;

    public static int lb_related_photos = 2132018024;

    public static int lb_remaining_contacts = 2132018025;

    public static int lb_remove_duplicates = 2132018026;

    public static int lb_rescan = 2132018027;

    public static int lb_restore_your_backup = 2132018028;

    public static int lb_restoring = 2132018029;

    public static int lb_restoring_contacts_description = 2132018030;

    public static int lb_results = 2132018031;

    public static int lb_safe = 2132018032;

    public static int lb_safe_folder = 2132018033;

    public static int lb_scanning_contacts = 2132018034;

    public static int lb_screenshots = 2132018035;

    public static int lb_searching = 2132018036;

    public static int lb_send = 2132018037;

    public static int lb_share = 2132018038;

    public static int lb_share_description = 2132018039;

    public static int lb_share_nearby = 2132018040;

    public static int lb_share_remotely = 2132018041;

    public static int lb_signal = 2132018042;

    public static int lb_similar = 2132018043;

    public static int lb_similar_photos = 2132018044;

    public static int lb_some_error_occurred_please_try_again_later = 2132018045;

    public static int lb_start_transfer = 2132018046;

    public static int lb_storage = 2132018047;

    public static int lb_storage_description = 2132018048;

    public static int lb_storage_manager = 2132018049;

    public static int lb_success = 2132018050;

    public static int lb_super_allMedia = 2132018051;

    public static int lb_super_blur = 2132018052;

    public static int lb_super_blur_images = 2132018053;

    public static int lb_super_duplicate_photos = 2132018054;

    public static int lb_super_duplicate_videos = 2132018055;

    public static int lb_super_facebook_media = 2132018056;

    public static int lb_super_line_media = 2132018057;

    public static int lb_super_related_photos = 2132018058;

    public static int lb_super_signal_media = 2132018059;

    public static int lb_super_similar_photos = 2132018060;

    public static int lb_super_telegram_media = 2132018061;

    public static int lb_super_wechat_media = 2132018062;

    public static int lb_super_whatsapp_media = 2132018063;

    public static int lb_sync_n_account = 2132018064;

    public static int lb_telegram = 2132018065;

    public static int lb_this_may_take_a_few_minutes = 2132018066;

    public static int lb_total_contacts = 2132018067;

    public static int lb_total_contacts_on_device = 2132018068;

    public static int lb_total_media_count = 2132018069;

    public static int lb_transferred = 2132018070;

    public static int lb_unsupported_file = 2132018071;

    public static int lb_use_qr_code = 2132018072;

    public static int lb_verification_code = 2132018073;

    public static int lb_verification_description = 2132018074;

    public static int lb_verification_successful = 2132018075;

    public static int lb_verify = 2132018076;

    public static int lb_video_not_supported = 2132018077;

    public static int lb_videos = 2132018078;

    public static int lb_videos_found = 2132018079;

    public static int lb_view_all_media = 2132018080;

    public static int lb_waiting_for_transfer = 2132018081;

    public static int lb_warning = 2132018082;

    public static int lb_we_will_ask_permission = 2132018083;

    public static int lb_we_will_ask_your_permission_before_accessing_any_data_ = 2132018084;

    public static int lb_we_will_ask_your_permission_before_accessing_any_data_by_pressing_continue_you_agree_to_our = 2132018085;

    public static int lb_wechat = 2132018086;

    public static int lb_welcome_duplicates_contacts_cleaner = 2132018087;

    /**
     * lb_whatsapp (2132018088) and whatsapp (2132019325) are different ids. Code that compares
     * against whatsapp won't treat lb_whatsapp as equal.
     */
    public static int lb_whatsapp = 2132018088;

    public static int lb_you_havent_signed_in_to_any_accounts_Please_sign_in_first_to_sync_your_relevant_accounts = 2132018089;

    public static int lb_your_address_book_looks_clean_and_lean = 2132018090;

    public static int lb_your_library = 2132018091;

    public static int limit_exceeded = 2132018092;

    public static int limit_exceeded_description = 2132018093;

    public static int limited_access_with_ads = 2132018094;

    public static int line_backup = 2132018095;

    public static int link_of_bookmark_how_to_description = 2132018096;

    public static int link_saved_in = 2132018097;

    public static int link_updated_in = 2132018098;

    public static int loading_advertisement = 2132018099;

    public static int loading_please_wait = 2132018100;

    public static int local = 2132018101;

    public static int local_hotspot = 2132018102;

    public static int location = 2132018103;

    public static int location_description = 2132018104;

    public static int location_description_transfer = 2132018105;

    public static int location_permission_description_transfer = 2132018106;

    public static int location_settings = 2132018107;

    public static int location_settings_description = 2132018108;

    public static int location_settings_description_network = 2132018109;

    public static int lock_device = 2132018110;

    public static int lock_device_description = 2132018111;

    public static int locked = 2132018112;

    public static int locked_folder = 2132018113;

    public static int login = 2132018116;

    public static int logo_image_description = 2132018117;

    public static int logout = 2132018118;

    public static int logout_confirmation_description = 2132018119;

    public static int long_press_to_delete_how_to_description = 2132018120;

    public static int long_press_to_delete_image_how_to_description = 2132018121;

    public static int long_press_to_delete_image_video_how_to_description = 2132018122;

    public static int long_press_to_view_contacts = 2132018123;

    public static int long_press_to_view_contacts_new_how_to = 2132018124;

    /**
     * make_sure_both_devices_connected_with_same_network_how_to_description is 2132018198, while
     * long_press_to_view_contacts_new_how_to just above is 2132018124, a gap of 74. This is one of
     * the widest jumps between neighbouring fields in this part of the table.
     */
    public static int make_sure_both_devices_connected_with_same_network_how_to_description = 2132018198;

    public static int make_sure_to_connected_with_same_hotspot_on_both_devices = 2132018199;

    public static int make_sure_to_connected_with_same_wifi_and_try_again = 2132018200;

    public static int make_sure_to_connected_with_same_wifi_on_both_devices = 2132018201;

    public static int manage_devices = 2132018202;

    public static int manage_storage = 2132018203;

    public static int manage_storage_description = 2132018204;

    public static int manage_storage_description_clone = 2132018205;

    /**
     * The manage_storage_description family takes five consecutive values: plain 2132018204,
     * _clone 2132018205, _melnolia 2132018206, _share 2132018207 and _transfer 2132018208. Each
     * suffix is a separate resource id, so a variant must be chosen by naming its field.
     */
    public static int manage_storage_description_melnolia = 2132018206;

    public static int manage_storage_description_share = 2132018207;

    public static int manage_storage_description_transfer = 2132018208;

    /**
     * medium is 2132018232, 24 above manage_storage_description_transfer (2132018208). A loop that
     * walks ids by one from the earlier field would cross 23 values with no field here before
     * reaching it.
     */
    public static int medium = 2132018232;

    public static int memory_cleanup = 2132018233;

    public static int memos = 2132018234;

    public static int menu_dashboard = 2132018236;

    public static int menu_exit = 2132018237;

    public static int menu_faq = 2132018238;

    public static int menu_faqs = 2132018239;

    public static int menu_feedback = 2132018240;

    public static int menu_privacy_policy = 2132018241;

    public static int menu_rate_us = 2132018242;

    public static int menu_share = 2132018243;

    public static int menu_terms_conditions = 2132018244;

    public static int menu_terms_conditions_html_style = 2132018245;

    public static int merge_contacts_recommendation = 2132018246;

    public static int message_restore = 2132018248;

    public static int message_restore_description = 2132018249;

    public static int message_restore_permission_description = 2132018250;

    public static int messages = 2132018251;

    public static int messaging_chatting = 2132018252;

    public static int minutes_left = 2132018253;

    public static int minutes_value = 2132018254;

    public static int mms = 2132018256;

    public static int mobile_data_disable = 2132018257;

    public static int module_name = 2132018258;

    public static int month = 2132018293;

    public static int month_after_free_trial = 2132018294;

    public static int monthly = 2132018295;

    public static int monthly_premium = 2132018296;

    public static int monthly_subscription = 2132018297;

    public static int monthly_trial_description = 2132018298;

    public static int more_features_absolutely = 2132018299;

    public static int more_options_bookmark_how_to_description = 2132018300;

    public static int move = 2132018301;

    public static int move_media = 2132018302;

    public static int move_out_of_locked_folder = 2132018303;

    public static int move_to = 2132018304;

    public static int move_to_folder = 2132018305;

    public static int move_to_locked_folder = 2132018306;

    public static int move_to_safe_folder = 2132018307;

    public static int move_to_trash = 2132018308;

    public static int movie_streaming_video_calls = 2132018310;

    public static int movies = 2132018311;

    /**
     * music holds 2132018374 and movies holds 2132018311, so 62 values in between belong to no
     * field in this class. Any dense lookup built over this range would be mostly empty in that
     * stretch.
     */
    public static int music = 2132018374;

    public static int music_streaming_audio_calls = 2132018375;

    public static int my_folders = 2132018376;

    public static int my_subscription = 2132018377;

    public static int n_a = 2132018378;

    public static int name = 2132018379;

    public static int name_is_already_exists = 2132018380;

    public static int need_ios_11_or_higher_to_connect_to_hotspot = 2132018387;

    public static int network = 2132018388;

    public static int network_error_description = 2132018389;

    public static int network_health = 2132018390;

    public static int network_info = 2132018391;

    public static int network_information = 2132018392;

    public static int network_information_consent_description = 2132018393;

    public static int network_information_description = 2132018394;

    public static int network_information_screen_title = 2132018395;

    public static int network_lost = 2132018396;

    public static int network_name = 2132018399;

    public static int network_type = 2132018400;

    public static int never_lose_sight_of_your_favorites = 2132018401;

    public static int new_extension_error = 2132018402;

    public static int new_folder_error = 2132018403;

    public static int next = 2132018404;

    /**
     * no (2132018405) has no numeric relation to yes (2132019366), no_thanks (2132018434) or
     * not_now (2132018445). Treat each as an opaque id and don't compare them by size.
     */
    public static int no = 2132018405;

    public static int no_account_contacts_found = 2132018406;

    public static int no_account_contacts_found_description = 2132018407;

    public static int no_ads = 2132018408;

    public static int no_ads_description = 2132018409;

    public static int no_apps_found = 2132018410;

    public static int no_back_up_found_error = 2132018411;

    public static int no_backup_found = 2132018412;

    public static int no_bookmark_found = 2132018413;

    public static int no_bookmarks_available_for_backup_description = 2132018414;

    public static int no_bookmarks_found = 2132018415;

    public static int no_category_found = 2132018416;

    public static int no_contacts_available_for_backup_description = 2132018418;

    public static int no_contacts_available_on_device = 2132018419;

    public static int no_device_found = 2132018424;

    public static int no_documents = 2132018425;

    public static int no_files_found = 2132018426;

    public static int no_files_were_received = 2132018427;

    public static int no_files_were_transferred = 2132018428;

    public static int no_link_found = 2132018429;

    public static int no_local_contacts_found = 2132018430;

    public static int no_local_contacts_found_description = 2132018431;

    public static int no_music_found = 2132018432;

    public static int no_qr_found = 2132018433;

    public static int no_thanks = 2132018434;

    public static int no_video_found = 2132018436;

    public static int no_whatsapp = 2132018437;

    public static int no_whatsapp_at_all = 2132018438;

    public static int not_available = 2132018439;

    public static int not_connected = 2132018440;

    public static int not_connected_or_connected_with_different_network = 2132018441;

    public static int not_contacts_found_description = 2132018442;

    public static int not_enough_space = 2132018443;

    public static int not_now = 2132018445;

    public static int not_signed_in_purchase_information_not_available = 2132018447;

    public static int not_sure_about_it = 2132018448;

    public static int note = 2132018449;

    public static int notification_panel_title = 2132018450;

    public static int notify = 2132018454;

    public static int notify_when_charged = 2132018455;

    /**
     * number_with_pages (2132018456) and page (2132018495) are separate fields. Sharing a word in
     * the name doesn't link their values.
     */
    public static int number_with_pages = 2132018456;

    public static int ok = 2132018465;

    public static int on_add_device_you_will_see_qr_or_passcode = 2132018466;

    public static int on_the_device_that_will_receive_the_data_goto_module_how_to_description = 2132018467;

    public static int on_the_device_that_will_send_the_data_goto_module_how_to_description = 2132018468;

    public static int on_the_go_convenience_package = 2132018469;

    public static int once_qr_code_successfully_scanned_how_to = 2132018470;

    public static int once_the_code_entered_how_to = 2132018471;

    public static int one_copy_remain_duplicate_image_how = 2132018472;

    public static int online_gaming_vide_streaming = 2132018473;

    public static int open = 2132018474;

    public static int open_bookmark = 2132018475;

    public static int open_location_with = 2132018476;

    public static int open_smart_transfer_on_windows_click_backup = 2132018477;

    public static int open_store = 2132018478;

    public static int open_whastapp_description = 2132018479;

    public static int open_whatsapp = 2132018480;

    public static int open_with = 2132018481;

    public static int optimize_contacts_description = 2132018482;

    public static int optimize_media_description = 2132018483;

    public static int optimize_network_speed_quickly = 2132018484;

    public static int optimize_phone = 2132018485;

    public static int optimize_phone_description = 2132018486;

    public static int optimize_storage_description = 2132018488;

    public static int options = 2132018489;

    public static int organize_your_photos_like_a_pro = 2132018490;

    public static int other_permissions = 2132018491;

    public static int our_most_popular_package = 2132018492;

    public static int overall_progress = 2132018493;

    public static int overlay_permission = 2132018494;

    public static int page = 2132018495;

    public static int pair = 2132018496;

    public static int pair_device = 2132018497;

    public static int pair_device_activation_code_description = 2132018498;

    public static int pair_device_qr_description = 2132018499;

    public static int paired_device = 2132018500;

    public static int paired_successfully = 2132018501;

    public static int pairing_request = 2132018502;

    public static int pairing_request_description = 2132018503;

    public static int pairing_request_description_windows = 2132018504;

    public static int passcode = 2132018505;

    /**
     * password (2132018506), password_label (2132018507), enter_your_password (2132017713) and
     * type_password (2132019233) each hold a distinct id. Code must select the exact one it needs.
     */
    public static int password = 2132018506;

    public static int password_label = 2132018507;

    public static int password_not_match = 2132018508;

    public static int passwords_do_not_match_please_check_again = 2132018510;

    public static int paste = 2132018511;

    public static int path_is_null = 2132018512;

    public static int pdf = 2132018517;

    public static int pending_actions = 2132018518;

    public static int pending_apps = 2132018519;

    public static int pending_purchase = 2132018520;

    public static int pending_purchase_description = 2132018521;

    public static int pending_verification = 2132018522;

    public static int pending_verification_description = 2132018523;

    public static int per_month = 2132018524;

    public static int permission_grant = 2132018526;

    public static int permission_grant_all = 2132018527;

    public static int permission_granted = 2132018528;

    public static int permission_message_of_location = 2132018529;

    public static int permission_message_of_manage_external_storage_receiver = 2132018530;

    public static int permission_message_of_manage_external_storage_sender = 2132018531;

    public static int permission_message_of_write_settings = 2132018532;

    public static int permission_needed = 2132018533;

    public static int permission_rationale = 2132018534;

    public static int permission_required = 2132018535;

    public static int permission_required_description = 2132018536;

    public static int permission_required_for_backing_up_call_logs = 2132018537;

    public static int permission_required_for_backing_up_sms_mms = 2132018538;

    public static int permission_required_for_restoring_call_logs = 2132018539;

    public static int permissions = 2132018540;

    public static int personal_hotspot_informations_details1 = 2132018541;

    public static int personal_hotspot_informations_details3 = 2132018542;

    public static int phone_clone = 2132018543;

    public static int phone_data_cloned = 2132018545;

    public static int phone_number = 2132018546;

    public static int phone_performance = 2132018547;

    public static int phonebook_argument = 2132018548;

    public static int phonebook_count_size = 2132018549;

    public static int pictures = 2132018550;

    public static int ping = 2132018551;

    public static int place_qr_code_inside_square = 2132018552;

    public static int place_square_on_qr_code = 2132018553;

    public static int please_confirm = 2132018554;

    public static int please_connect_both_devices_to_the_same_wifi_network = 2132018555;

    public static int please_download_smart_transfer_from_store = 2132018556;

    public static int please_enter_name = 2132018557;

    public static int please_install_whatsapp_description = 2132018558;

    public static int please_select_at_least_one_contact = 2132018559;

    public static int please_try_again_and_carefully_reenter_the_code = 2132018560;

    public static int please_wait = 2132018561;

    public static int please_wait_connecting = 2132018562;

    public static int please_wait_while_we_merge_your_contacts = 2132018563;

    public static int please_wait_while_we_remove_your_incomplete_contacts = 2132018564;

    public static int please_wait_while_we_remove_your_unwanted_contacts = 2132018565;

    public static int popular_plan = 2132018566;

    public static int postpone = 2132018567;

    public static int power_saving_mode = 2132018568;

    public static int powerpoint = 2132018569;

    public static int premium_plans = 2132018570;

    public static int press_continue_scan_qr_code_enter_passcode = 2132018571;

    public static int press_here_to_scan_qr_code = 2132018572;

    public static int previous_pending_purchase_description = 2132018573;

    public static int price_per_month = 2132018574;

    public static int price_per_week = 2132018575;

    public static int price_per_year = 2132018576;

    public static int price_with_credits = 2132018577;

    /**
     * privacy_policy (2132018578), privacy_policy_camelcased (2132018580), menu_privacy_policy
     * (2132018241) and span_privacy_policy (2132018898) are four separate values. The suffixes and
     * prefixes select different resources.
     */
    public static int privacy_policy = 2132018578;

    public static int privacy_policy_app_purpose = 2132018579;

    public static int privacy_policy_camelcased = 2132018580;

    public static int privacy_policy_consent = 2132018581;

    public static int privacy_policy_description = 2132018582;

    public static int privacy_policy_permission_purpose = 2132018583;

    public static int proceed = 2132018584;

    public static int processing = 2132018585;

    public static int profile = 2132018586;

    public static int prompt_string = 2132018588;

    public static int protect_your_phone_book_with_cloud_backup = 2132018589;

    public static int purchase_information_not_available = 2132018591;

    /**
     * push_notification (2132018592), push_notification_s (2132018595) and push_notifications
     * (2132018597) are three fields whose names differ only at the end. Each holds its own value,
     * so a typo between them changes the id silently.
     */
    public static int push_notification = 2132018592;

    public static int push_notification_description = 2132018593;

    public static int push_notification_description_network = 2132018594;

    public static int push_notification_s = 2132018595;

    public static int push_notification_title = 2132018596;

    public static int push_notifications = 2132018597;

    public static int push_notifications_button = 2132018598;

    public static int push_notifications_description = 2132018599;

    public static int qr_code = 2132018600;

    public static int qr_code_description_launch_smart_transfer_share_on_reciver = 2132018601;

    public static int qr_code_description_receiver = 2132018602;

    public static int qr_code_which_needs_to_be_scanned_by_sender = 2132018603;

    public static int qr_code_will_be_displayed_on_receiver_how_to_description = 2132018604;

    public static int qr_codes = 2132018605;

    public static int qr_landing_description_receiver = 2132018606;

    public static int qr_landing_description_sender = 2132018607;

    public static int qr_landing_use_activation_code_desc = 2132018608;

    public static int queued = 2132018609;

    public static int quick_action = 2132018610;

    public static int quick_action_button = 2132018611;

    public static int quick_action_description = 2132018612;

    public static int quick_action_title = 2132018613;

    public static int rate_us = 2132018617;

    public static int rate_us_description = 2132018618;

    public static int rate_us_description_new = 2132018619;

    public static int raw_contacts = 2132018620;

    public static int read_audio = 2132018621;

    public static int read_audio_description = 2132018622;

    public static int read_bookmarks = 2132018623;

    public static int read_bookmarks_description = 2132018624;

    public static int read_calendar = 2132018625;

    public static int read_calendar_description = 2132018626;

    public static int read_calendar_description_transfer = 2132018627;

    public static int read_call_logs = 2132018628;

    public static int read_call_logs_description = 2132018629;

    public static int read_call_logs_description_transfer = 2132018630;

    public static int read_contacts = 2132018631;

    public static int read_contacts_description = 2132018632;

    public static int read_contacts_description_cc = 2132018633;

    public static int read_contacts_description_trasnfer = 2132018634;

    public static int read_mms = 2132018635;

    public static int read_mms_description = 2132018636;

    public static int read_phone_state = 2132018637;

    public static int read_phone_state_permission_description = 2132018638;

    public static int read_phone_state_permission_description_network = 2132018639;

    public static int read_pictures = 2132018640;

    public static int read_pictures_description = 2132018641;

    public static int read_settings = 2132018642;

    public static int read_settings_description = 2132018643;

    /**
     * read_sms (2132018644), read_mms (2132018635) and read_sms_mms (2132018646) are independent
     * ids. The combined name isn't derived from the two single ones.
     */
    public static int read_sms = 2132018644;

    public static int read_sms_description = 2132018645;

    public static int read_sms_mms = 2132018646;

    public static int read_sms_mms_description = 2132018647;

    public static int read_sms_mms_description_transfer = 2132018648;

    public static int read_storage = 2132018649;

    public static int read_storage_description = 2132018650;

    public static int read_storage_description_clone = 2132018651;

    public static int read_storage_description_share = 2132018652;

    public static int read_storage_description_storage = 2132018653;

    public static int read_storage_description_transfer = 2132018654;

    public static int read_video = 2132018655;

    public static int read_video_description = 2132018656;

    public static int receive_files_anywhere_description = 2132018657;

    public static int receive_files_instantly = 2132018658;

    public static int receive_files_nearby_description = 2132018659;

    public static int receive_files_remotely_description = 2132018660;

    public static int receive_from_this_phone = 2132018661;

    public static int receive_nearby_description = 2132018662;

    public static int receive_on_this_phone = 2132018663;

    public static int receive_one_or_more_files_description = 2132018664;

    public static int receive_remotely = 2132018665;

    public static int receive_successful = 2132018666;

    public static int received = 2132018667;

    public static int received_data = 2132018668;

    public static int received_files = 2132018669;

    public static int received_successfully = 2132018670;

    public static int receiver_activiation_code_directions = 2132018671;

    public static int receiver_ask_permission_label = 2132018672;

    public static int receiver_qr_directions = 2132018673;

    public static int receiver_storage = 2132018674;

    public static int receiver_wifi = 2132018675;

    public static int receiving = 2132018676;

    public static int receiving_complete = 2132018677;

    public static int receiving_data = 2132018678;

    public static int receiving_from_other_device = 2132018679;

    public static int recent = 2132018680;

    public static int recommendations = 2132018681;

    public static int recommendations_1 = 2132018682;

    public static int recommendations_2 = 2132018683;

    public static int reconnect_to_previous_network = 2132018684;

    public static int reconnect_with_network = 2132018685;

    public static int reconnecting_dont_close_app = 2132018686;

    public static int record_video = 2132018687;

    public static int reduce_brightness = 2132018688;

    public static int reduce_brightness_description = 2132018689;

    public static int register_device = 2132018690;

    public static int register_device_description = 2132018691;

    public static int reject = 2132018692;

    public static int reject_non_translatable = 2132018693;

    public static int remaining_time = 2132018694;

    public static int remind_later = 2132018695;

    public static int reminders = 2132018696;

    public static int remove_duplicates_contacts = 2132018697;

    public static int remove_gbs_of_similar_data = 2132018698;

    public static int request_accepted = 2132018699;

    public static int request_accepted_description = 2132018700;

    public static int request_permissions = 2132018701;

    public static int request_storage_permission_message = 2132018702;

    public static int request_to_account_delete_description = 2132018703;

    public static int request_to_account_delete_description_updated = 2132018704;

    public static int required_permissions = 2132018705;

    public static int required_permissions_new = 2132018706;

    public static int rescan_screen_intro_description = 2132018707;

    public static int resend_code = 2132018708;

    public static int reset = 2132018709;

    public static int residual_junk = 2132018710;

    /**
     * restore (2132018711), restore_backup (2132018712), restore_now (2132018726) and
     * lb_restore_your_backup (2132018028) each map to a separate resource. An equality test
     * against one doesn't cover the others.
     */
    public static int restore = 2132018711;

    public static int restore_backup = 2132018712;

    public static int restore_bookmarks_confirmation_description = 2132018713;

    public static int restore_bookmarks_processing_description = 2132018714;

    public static int restore_bookmarks_success_description = 2132018715;

    public static int restore_channel_description = 2132018716;

    public static int restore_channel_name = 2132018717;

    public static int restore_cloud_backup_contacts_confirmation_description = 2132018718;

    public static int restore_completed = 2132018719;

    public static int restore_desciption = 2132018720;

    public static int restore_gbs_of_whatsapp_data = 2132018721;

    public static int restore_in_progress = 2132018722;

    public static int restore_media = 2132018723;

    public static int restore_media_description = 2132018724;

    public static int restore_notification_title = 2132018725;

    public static int restore_now = 2132018726;

    public static int restore_purchases = 2132018727;

    public static int restore_title = 2132018728;

    public static int restore_whatsapp_backup = 2132018729;

    public static int restoring_backup = 2132018730;

    public static int restoring_contacts = 2132018731;

    public static int restoring_warning_message = 2132018732;

    public static int retest = 2132018733;

    public static int retry = 2132018734;

    public static int retype_password = 2132018735;

    public static int review_selection = 2132018736;

    public static int review_your_selection = 2132018737;

    /**
     * save (2132018745) and btn_save (2132017394) are separate fields. Code looking for either
     * must name that field.
     */
    public static int save = 2132018745;

    public static int save_and_categorize_links = 2132018746;

    public static int save_and_organize_your_bookmarks_in_one_app = 2132018747;

    public static int save_bookmark_how_to_description = 2132018748;

    public static int save_bookmark_link = 2132018749;

    public static int save_contact = 2132018750;

    public static int save_folder = 2132018751;

    public static int save_per_month = 2132018752;

    public static int save_per_week = 2132018753;

    public static int save_per_year = 2132018754;

    public static int scan_or_enter = 2132018756;

    public static int scan_qr_code = 2132018757;

    public static int scan_qr_code_description = 2132018758;

    public static int scan_the_qr_code_description = 2132018759;

    public static int scan_the_qr_code_description_reciver = 2132018760;

    public static int scanned_location = 2132018761;

    public static int scanner_consent_description = 2132018762;

    public static int scanner_consent_title = 2132018763;

    public static int scanner_deletion_description = 2132018764;

    public static int scanning_with_percent = 2132018767;

    public static int screen_refresh = 2132018769;

    public static int screen_refresh_description = 2132018770;

    public static int screenshots = 2132018771;

    public static int search = 2132018775;

    public static int see_all = 2132018780;

    /**
     * select (2132018781), select_all_arg (2132018783), btn_select_all (2132017395) and
     * common_lb_select_all (2132017516) are distinct ids. Nearby values such as 2132018781 and
     * 2132018783 don't imply a shared meaning.
     */
    public static int select = 2132018781;

    public static int select_add_new_device_to_pair = 2132018782;

    public static int select_all_arg = 2132018783;

    public static int select_and_clean = 2132018784;

    public static int select_categories = 2132018785;

    public static int select_cool = 2132018786;

    public static int select_data = 2132018787;

    public static int select_duplicate_contact_how_to = 2132018788;

    public static int select_duplicate_contact_new_how_to = 2132018789;

    public static int select_incomplete_contact_how_to = 2132018790;

    public static int select_incomplete_contact_new_how_to = 2132018791;

    public static int select_merge_contact_how_to = 2132018792;

    public static int select_merge_contact_new_how_to = 2132018793;

    public static int select_the_categories_on_the_sender_device_and_start_the_transfer = 2132018794;

    public static int select_the_role_of_this_phone = 2132018795;

    public static int selected = 2132018796;

    public static int selected_data = 2132018797;

    public static int selected_data_format = 2132018798;

    public static int selected_items = 2132018799;

    public static int selection = 2132018800;

    /**
     * send (2132018801), btn_send (2132017396) and lb_send (2132018037) hold three different
     * values. Only the named field yields its id.
     */
    public static int send = 2132018801;

    public static int send_as_apk = 2132018802;

    public static int send_as_apks = 2132018803;

    public static int send_as_list = 2132018804;

    public static int send_code = 2132018805;

    public static int send_email = 2132018806;

    public static int send_email_via = 2132018807;

    public static int send_files_instantly = 2132018808;

    public static int send_from_this_phone = 2132018809;

    public static int send_one_or_more_files_description = 2132018810;

    public static int send_this_to_trash_it_can_be_restore_later = 2132018811;

    public static int sender_activation_code_description = 2132018812;

    public static int sender_activiation_code_directions = 2132018813;

    public static int sender_qr_directions = 2132018814;

    public static int sender_wifi = 2132018815;

    public static int sending = 2132018816;

    public static int sent_successfully = 2132018817;

    public static int set_lock = 2132018818;

    public static int set_your_message_app_as_default_sms_handler = 2132018819;

    public static int settings = 2132018820;

    public static int settings_permission_description = 2132018821;

    public static int settings_permission_description_share = 2132018822;

    public static int settings_permission_description_transfer = 2132018823;

    public static int setup_lock_folder = 2132018824;

    public static int setup_lock_folder_description = 2132018825;

    /**
     * share (2132018826), lb_share (2132018038) and menu_share (2132018243) are separate ids. A
     * check for share alone won't match the others.
     */
    public static int share = 2132018826;

    public static int share_bookmark = 2132018827;

    public static int share_content_long_press_to_view_how_to = 2132018828;

    public static int share_content_selection_content_type_how_to = 2132018829;

    public static int share_content_tap_to_select_how_to = 2132018830;

    public static int share_download_link = 2132018831;

    public static int share_file_intent_description = 2132018832;

    public static int share_files_anywhere_description = 2132018833;

    public static int share_inapp_purchase_description = 2132018834;

    public static int share_link = 2132018835;

    public static int share_local_receiver_activation_code_description = 2132018836;

    public static int share_local_sender_activation_code_description = 2132018837;

    public static int share_receive_button_description = 2132018840;

    public static int share_receiver_activation_code_description = 2132018841;

    public static int share_receiver_authorization_code_description = 2132018842;

    public static int share_receiver_authorization_code_description_new = 2132018843;

    public static int share_receiver_qr_description = 2132018844;

    public static int share_receiver_qr_description_new = 2132018845;

    public static int share_remote_transfering_code_how_to = 2132018846;

    public static int share_remotely_purchase_description = 2132018847;

    public static int share_send_button_description = 2132018848;

    public static int share_sender_activation_code_description = 2132018849;

    public static int share_sender_activation_code_description_new = 2132018850;

    public static int share_sender_qr_description = 2132018851;

    public static int share_sender_qr_description_new = 2132018852;

    public static int share_transfer_type_receiver_nearby_how_to = 2132018853;

    public static int share_transfer_type_receiver_remotely_how_to = 2132018854;

    public static int share_transfer_type_sender_nearby_how_to = 2132018855;

    public static int share_transfer_type_sender_remotely_how_to = 2132018856;

    public static int shared = 2132018857;

    public static int show_case_battery_idle_life = 2132018858;

    public static int show_case_battery_life = 2132018859;

    public static int show_case_battery_sleep_life = 2132018860;

    public static int show_case_battery_usage = 2132018861;

    public static int show_case_battery_wake_life = 2132018862;

    public static int sign_in = 2132018865;

    public static int sign_in_description = 2132018866;

    public static int sign_up = 2132018867;

    public static int sign_up_description = 2132018868;

    public static int sim_not_supporting = 2132018869;

    public static int skip = 2132018871;

    public static int skip_category = 2132018872;

    public static int skip_category_argu = 2132018873;

    public static int skip_category_description = 2132018874;

    public static int skip_category_description_new = 2132018875;

    public static int skipped = 2132018876;

    public static int small = 2132018877;

    public static int smart_clone = 2132018879;

    public static int smart_share = 2132018881;

    public static int sms = 2132018882;

    public static int sms_backup_restore_app = 2132018883;

    public static int sms_mms_backup = 2132018884;

    public static int sms_mms_backup_description = 2132018885;

    public static int social_media = 2132018887;

    public static int some_of_your_selected_data_was_already_backed_up_rest_now = 2132018888;

    public static int some_videos_not_compatible = 2132018889;

    public static int something_went_wrong = 2132018890;

    public static int something_went_wrong_please_try_again = 2132018891;

    public static int something_went_wrong_try_again_later = 2132018892;

    public static int sort_by_size = 2132018893;

    public static int sort_by_usage = 2132018894;

    public static int sounds_easy_right = 2132018895;

    public static int space_available = 2132018896;

    public static int space_required = 2132018897;

    public static int span_privacy_policy = 2132018898;

    public static int span_terms_and_conditions = 2132018899;

    public static int speed_test = 2132018900;

    public static int speed_tests_conducted = 2132018901;

    public static int ssi_notification_channel_description = 2132018904;

    public static int ssi_notification_channel_id = 2132018905;

    public static int ssi_notification_channel_name = 2132018906;

    public static int ssi_prompt_install_message = 2132018907;

    public static int ssi_prompt_install_message_with_label = 2132018908;

    public static int ssi_prompt_install_title = 2132018909;

    public static int ssi_prompt_uninstall_message = 2132018910;

    public static int ssi_prompt_uninstall_message_with_label = 2132018911;

    public static int ssi_prompt_uninstall_title = 2132018912;

    public static int ssid_label = 2132018913;

    public static int ssid_uncertain_popup_message = 2132018914;

    public static int ssl_certificate_error_description = 2132018915;

    /**
     * Reading any one field, such as start, triggers initialization of the whole class, which runs
     * every field initializer in declaration order. No field is assigned lazily or on its own.
     */
    public static int start = 2132018916;

    public static int start_backup = 2132018917;

    public static int start_number_of_days_free_trial = 2132018918;

    public static int start_sharing_your_data_remotely = 2132018919;

    public static int start_test = 2132018920;

    public static int start_transfer = 2132018921;

    public static int step = 2132018926;

    public static int still_pending_actions_to = 2132018927;

    public static int stop_test = 2132018928;

    public static int storage = 2132018929;

    public static int storage_manager = 2132018930;

    public static int storage_space_freed_up = 2132018934;

    public static int store_urls = 2132018935;

    public static int strong_passward_suggestion = 2132018936;

    public static int subscribe = 2132018937;

    public static int subscribe_to_get_unlimited_access = 2132018938;

    public static int subscribe_to_get_unlimited_access_with_line_break = 2132018939;

    public static int subscription_cancel_confirmation_action = 2132018940;

    public static int subscription_cancel_confirmation_description = 2132018941;

    public static int subscription_cancel_confirmation_title = 2132018942;

    public static int subscription_card_description_file_sharing = 2132018943;

    public static int subscription_card_description_phone_clone = 2132018944;

    public static int subscription_card_description_storage_address_book = 2132018945;

    public static int subscription_card_description_storage_manager = 2132018946;

    public static int subscription_description = 2132018947;

    public static int subscription_failed_please_try_again = 2132018948;

    public static int subscription_feature_description_ads = 2132018949;

    public static int subscription_feature_description_battery = 2132018950;

    public static int subscription_feature_description_bookmarks = 2132018951;

    public static int subscription_feature_description_clone = 2132018952;

    public static int subscription_feature_description_contacts = 2132018953;

    public static int subscription_feature_description_network = 2132018954;

    public static int subscription_feature_description_share_locally = 2132018955;

    public static int subscription_feature_description_share_remote = 2132018956;

    public static int subscription_feature_description_storage = 2132018957;

    public static int subscription_free_trial_failed_title = 2132018958;

    public static int subscription_not_found_description = 2132018959;

    public static int subscription_not_found_title = 2132018960;

    public static int subscription_one_month = 2132018961;

    public static int subscription_one_week = 2132018962;

    public static int subscription_one_year = 2132018963;

    public static int subscription_plans_description = 2132018964;

    public static int subscription_plans_heading = 2132018965;

    public static int subscription_restore_success_description = 2132018966;

    public static int subscription_six_month = 2132018967;

    public static int subscription_suggestion_description = 2132018968;

    public static int subscription_user_not_signed_in_generic_error = 2132018969;

    /**
     * success (2132018970) and lb_success (2132018050) are different values. They can't be used in
     * place of each other.
     */
    public static int success = 2132018970;

    public static int success_contact_merge_message_description = 2132018971;

    public static int success_contacts_merge_message_description = 2132018972;

    public static int success_deletion_message = 2132018973;

    public static int success_duplicate_deletion_message_description = 2132018974;

    public static int success_duplicates_deletion_message_description = 2132018975;

    public static int success_incomplete_contact_deletion_message_description = 2132018976;

    public static int success_incomplete_contacts_deletion_message_description = 2132018977;

    public static int success_merge_message = 2132018978;

    public static int success_multiple_deletion_message_description = 2132018979;

    public static int success_single_deletion_message_description = 2132018980;

    public static int successfully_signed_up = 2132018982;

    public static int swipe_up_to_select = 2132018983;

    public static int system_junk = 2132018986;

    public static int take_picture = 2132018988;

    public static int tap_all_contacts_to_view_contacts_from_phone_and_email = 2132018989;

    public static int tap_an_image_to_view_duplicates_in_full_screen = 2132018990;

    public static int tap_an_image_to_view_in_full_how = 2132018991;

    public static int tap_app_install_intro_description = 2132018992;

    public static int tap_data_usage_how_to_description = 2132018993;

    public static int tap_install_to_install_apps_intro_description = 2132018994;

    public static int tap_local_contacts_to_view_contacts_from_phone = 2132018995;

    public static int tap_receive_on_the_device_that_will_send_data = 2132018996;

    public static int tap_restore_whatsapp_intro_description = 2132018997;

    public static int tap_speed_test_how_to_description = 2132018998;

    public static int tap_sync_contacts_to_view_contacts_from_email = 2132018999;

    public static int tap_three_dots_to_sort_app_media_how_to_description = 2132019000;

    public static int tap_three_dots_to_sort_how_to_description = 2132019001;

    public static int tap_three_dots_to_sort_images_how_to_description = 2132019002;

    public static int tap_to_select_contacts = 2132019003;

    public static int tap_to_select_contacts_new_how_to = 2132019004;

    public static int tap_to_start_transfer = 2132019005;

    public static int tap_to_view_a_full_screen_how_to_description = 2132019006;

    public static int tap_to_view_full_screen_how_to_description = 2132019007;

    public static int target_colon = 2132019008;

    public static int tell_me_more = 2132019010;

    public static int temperature_drop = 2132019011;

    /**
     * temperature_symbol (2132019012) and temperature_symbol_f (2132019013) are one apart but
     * separate ids. Choosing between them has to be done by naming the field, not by adding one.
     */
    public static int temperature_symbol = 2132019012;

    public static int temperature_symbol_f = 2132019013;

    public static int terms_and_conditions = 2132019015;

    public static int terms_and_conditions_camelcased = 2132019016;

    public static int terms_and_conditions_description = 2132019017;

    public static int test_internet_availability_with_host = 2132019018;

    public static int text = 2132019019;

    public static int text_files = 2132019020;

    public static int text_message = 2132019021;

    public static int thank_you_for_choosing_us = 2132019022;

    public static int there_is_no_bookmark_on_this_device = 2132019023;

    public static int these_photos_and_videos_will_no_longer_be_hidden_and_will_now_be_visible_in_your_gallery = 2132019024;

    public static int time_left = 2132019025;

    public static int time_remaining = 2132019026;

    public static int time_taken = 2132019027;

    public static int time_to_full_charge = 2132019028;

    public static int time_to_full_drain = 2132019029;

    public static int title_activity_beam_main = 2132019030;

    public static int title_activity_clutter_fly = 2132019031;

    public static int title_activity_pending_actions = 2132019032;

    public static int title_activity_smart_transfer_main = 2132019033;

    public static int title_install_applications = 2132019034;

    public static int title_of_bookmark_how_to_description = 2132019035;

    public static int title_source_activity = 2132019036;

    public static int title_source_activity_caps = 2132019037;

    public static int title_source_qr_activity = 2132019038;

    public static int title_target_activity = 2132019039;

    public static int to_charge = 2132019040;

    public static int to_continue_please_enter_password_below = 2132019041;

    public static int to_open_whatsapp = 2132019042;

    public static int to_restore_whatsapp = 2132019043;

    public static int total_time = 2132019047;

    public static int trail_details_cancel_anytime_during_trial = 2132019048;

    /**
     * transfer_complete (2132019051), transfer_completed (2132019052) and
     * transfer_completed_with_failure (2132019053) take three consecutive values. Each name is
     * still its own resource.
     */
    public static int transfer_complete = 2132019051;

    public static int transfer_completed = 2132019052;

    public static int transfer_completed_with_failure = 2132019053;

    public static int transfer_files_anywhere_in_the_world = 2132019054;

    public static int transfer_files_nearby_description = 2132019055;

    public static int transfer_files_nearby_wifi_hotspot_description = 2132019056;

    public static int transfer_files_remotely_description = 2132019057;

    /**
     * All fields here are public static ints, so reflection through Class.getDeclaredFields lists
     * them. Because they're static, Field.getInt(null) returns a current value such as
     * transfer_in_progress's 2132019058 without needing an instance.
     */
    public static int transfer_in_progress = 2132019058;

    public static int transfer_manage_and_organize_your_data = 2132019059;

    public static int transfer_successful = 2132019060;

    public static int transferred_data = 2132019061;

    public static int transferred_files = 2132019062;

    public static int transferred_successfully = 2132019063;

    public static int transferring = 2132019064;

    public static int transferring_data = 2132019065;

    public static int trash = 2132019066;

    public static int trial = 2132019067;

    public static int trial_day_1_description = 2132019068;

    public static int trial_day_1_description_new = 2132019069;

    public static int trial_day_1_title = 2132019070;

    public static int trial_day_1_title_new = 2132019071;

    public static int trial_day_2_description = 2132019072;

    public static int trial_day_2_title = 2132019073;

    public static int trial_day_3_description = 2132019074;

    public static int trial_day_3_title = 2132019075;

    public static int try_free = 2132019076;

    /**
     * turn_off_bluetooth is 2132019203 while try_free just above is 2132019076, a gap of 127. The
     * gap is far wider than the usual one-step spacing, so neighbouring names give no bound on the
     * next value.
     */
    public static int turn_off_bluetooth = 2132019203;

    public static int turn_off_hotspot = 2132019204;

    public static int turn_on_dark_mode = 2132019205;

    public static int turn_on_your_location_services_to_proceed_further = 2132019206;

    public static int tut_backup_restore_information_description = 2132019207;

    public static int tut_battery_information = 2132019208;

    public static int tut_battery_information_description = 2132019209;

    public static int tut_bookmarks_description = 2132019210;

    public static int tut_clone_description = 2132019211;

    public static int tut_clone_title = 2132019212;

    public static int tut_contact_description = 2132019213;

    public static int tut_contact_title = 2132019214;

    public static int tut_contacts_manager = 2132019215;

    public static int tut_contacts_manager_description = 2132019216;

    public static int tut_data_sharing = 2132019217;

    public static int tut_data_sharing_description = 2132019218;

    public static int tut_gallery_manager = 2132019219;

    public static int tut_gallery_manager_description = 2132019220;

    public static int tut_junk_description = 2132019221;

    public static int tut_junk_title = 2132019222;

    public static int tut_network_description = 2132019223;

    public static int tut_network_new = 2132019224;

    public static int tut_network_new_description = 2132019225;

    public static int tut_network_title = 2132019226;

    public static int tut_phone_clone = 2132019227;

    public static int tut_phone_clone_description = 2132019228;

    public static int tut_share_description = 2132019229;

    public static int tut_share_title = 2132019230;

    public static int tut_storage_description = 2132019231;

    public static int tut_storage_title = 2132019232;

    public static int type_password = 2132019233;

    public static int unable_to_connect_with_host = 2132019234;

    public static int unable_to_get_ip = 2132019235;

    public static int unfortunately_hotspot_has_been_turn_off = 2132019236;

    public static int uninstall = 2132019237;

    public static int uninstall_whatsapp_then_restore = 2132019238;

    public static int uninstall_whatsapp_then_restore_description = 2132019239;

    public static int uninstall_whatsapp_then_restore_description_new = 2132019240;

    public static int unlock_all_features = 2132019241;

    public static int unlock_backup_restore_with_subscription_purchase = 2132019242;

    public static int unpair = 2132019243;

    public static int unpair_device = 2132019244;

    public static int unpair_device_description = 2132019245;

    public static int update = 2132019246;

    public static int update_app_message = 2132019247;

    public static int update_password = 2132019248;

    public static int update_required = 2132019249;

    public static int updated_password_succes_description = 2132019250;

    public static int upgrade = 2132019251;

    public static int upgrade_plan = 2132019252;

    public static int upgrade_subscription = 2132019253;

    public static int upgrade_to5ghz_network = 2132019254;

    public static int upload = 2132019255;

    public static int upload_in_progress = 2132019256;

    public static int upload_in_progress_description = 2132019257;

    public static int upon_successful_scanning_qr_code_how_to_description = 2132019258;

    public static int upon_successfully_entry_of_code_how_to_description = 2132019259;

    public static int urls = 2132019260;

    public static int usage = 2132019261;

    public static int usage_access = 2132019262;

    public static int usage_access_description = 2132019263;

    public static int usage_access_description_network = 2132019264;

    public static int use_activation_code = 2132019265;

    public static int use_the_green_view_finder_how_to = 2132019273;

    public static int use_this_green_viewfinder_to_scan_how_to_description = 2132019274;

    public static int user_not_connected_to_network = 2132019275;

    public static int user_not_signed_description = 2132019276;

    public static int user_not_signed_description_new = 2132019277;

    public static int user_not_signed_title = 2132019278;

    public static int user_not_signed_title_new = 2132019279;

    public static int user_profile = 2132019281;

    public static int v_card = 2132019282;

    public static int validation_error_category = 2132019283;

    public static int validation_error_category_name = 2132019284;

    public static int validation_error_empty_link = 2132019285;

    public static int validation_error_invalid_link = 2132019286;

    public static int validation_error_title = 2132019287;

    public static int verification_code_alread_used = 2132019288;

    public static int verification_code_expired = 2132019289;

    public static int verification_error = 2132019290;

    public static int verification_successful = 2132019291;

    public static int verify_email_description = 2132019292;

    public static int verify_your_email_incase_of_forgot_password_description = 2132019293;

    public static int videos = 2132019294;

    public static int view_all_duplicate_images_how_to_description = 2132019296;

    public static int view_all_similar_images_how_to_description = 2132019297;

    public static int view_app_media_full_screen_how_to_description = 2132019298;

    public static int view_duplicate_contact_how_to = 2132019299;

    public static int view_duplicate_contact_new_how_to = 2132019300;

    public static int view_image_full_screen_how_to_description = 2132019301;

    public static int view_incomplete_contact_new_how_to = 2132019302;

    public static int view_location = 2132019303;

    public static int view_media_full_screen_how_to_description = 2132019304;

    public static int view_merge_contact_how_to = 2132019305;

    public static int view_merge_contact_new_how_to = 2132019306;

    public static int view_more = 2132019307;

    public static int waiting = 2132019309;

    public static int waiting_for_other_device_pause = 2132019310;

    public static int waiting_for_sender_description = 2132019311;

    public static int want_to_get_most_out_of_your_phone = 2132019312;

    /**
     * warning (2132019313), warning_disconnect (2132019314) and lb_warning (2132018082) are
     * distinct. The lb_ prefixed field lies over a thousand ids away from the plain one.
     */
    public static int warning = 2132019313;

    public static int warning_disconnect = 2132019314;

    public static int we_found_duplicate_media = 2132019316;

    public static int weak_password = 2132019318;

    public static int week = 2132019319;

    public static int week_after_free_trial = 2132019320;

    public static int weekly = 2132019321;

    public static int weekly_premium = 2132019322;

    public static int weekly_subscription = 2132019323;

    public static int weekly_trial_description = 2132019324;

    public static int whatsapp = 2132019325;

    public static int whatsapp_backup = 2132019326;

    public static int whatsapp_installation_found = 2132019327;

    public static int whatsapp_restore = 2132019328;

    public static int wifi = 2132019329;

    public static int wifi_hotspot_not_connected = 2132019330;

    public static int wifi_not_connected = 2132019331;

    public static int will_this_phone_be_sending_device_or_receiving_data = 2132019332;

    public static int windows = 2132019333;

    public static int word = 2132019334;

    public static int write_bookmarks = 2132019335;

    public static int write_bookmarks_description = 2132019336;

    public static int write_calendar = 2132019337;

    public static int write_calendar_description = 2132019338;

    public static int write_call_logs = 2132019339;

    public static int write_call_logs_description = 2132019340;

    public static int write_contacts = 2132019341;

    public static int write_contacts_description = 2132019342;

    public static int write_contacts_description_cc = 2132019343;

    public static int write_mms = 2132019344;

    public static int write_mms_description = 2132019345;

    public static int write_settings = 2132019346;

    public static int write_settings_description = 2132019347;

    public static int write_sms = 2132019348;

    public static int write_sms_description = 2132019349;

    public static int write_sms_mms = 2132019350;

    public static int write_sms_mms_description = 2132019351;

    public static int write_storage = 2132019352;

    public static int write_storage_description = 2132019353;

    public static int write_storage_description_clone = 2132019354;

    public static int write_storage_description_share = 2132019355;

    public static int write_storage_description_storage = 2132019356;

    public static int write_storage_description_transfer = 2132019357;

    public static int wrong_password_of_network = 2132019358;

    /**
     * year is 2132019363 and wrong_password_of_network just above is 2132019358, so 2132019359 to
     * 2132019362 have no field here.
     */
    public static int year = 2132019363;

    public static int year_after_free_trial = 2132019364;

    public static int yearly = 2132019365;

    public static int yes = 2132019366;

    public static int yes_cancel = 2132019367;

    public static int you_are_currently_using_premium_features_on_free_trial = 2132019368;

    public static int you_are_not_connected_to_network = 2132019369;

    public static int you_are_subscribed_to_this_package = 2132019370;

    public static int you_can_now_backup_your_data = 2132019371;

    public static int you_can_now_make_this_default_sms_app = 2132019372;

    public static int you_can_switch_back_to_default_sms_app = 2132019373;

    public static int you_currently_have_purchased_data = 2132019374;

    public static int you_have_received_files_successfully = 2132019375;

    public static int you_have_successfully_transferred_number_of_files = 2132019376;

    public static int you_have_this_amount_of_data = 2132019377;

    public static int you_have_transferred_files_successfully = 2132019378;

    public static int you_may_have_backup_to_be_restored = 2132019379;

    public static int you_may_have_one_or_more_applications_to_be_installed = 2132019380;

    public static int you_may_have_one_or_more_applications_to_install = 2132019381;

    public static int you_need_to_install_whatsapp_to_restore_the_backup = 2132019382;

    public static int you_now_have_unlimited_access = 2132019383;

    public static int you_still_have_pending_actions = 2132019384;

    public static int you_still_have_pending_actions_to_be_performed = 2132019385;

    public static int you_will_always_able_restore_unsintall_whatsapp = 2132019386;

    public static int you_will_subscribe_to_the_following_plan_at_the_end_of_free_trial = 2132019387;

    public static int your_device_connection_is_unknown = 2132019388;

    public static int your_device_is_connected_to_the = 2132019389;

    public static int your_subscription = 2132019390;

    public static int your_subscription_will_renew_on = 2132019391;

    /**
     * youtube holds the largest value, 2132019392, which is 15464255 below Integer.MAX_VALUE
     * (2147483647), so every id here fits in an int. None fits in a short or char, though: a
     * narrowing cast keeps only the low 16 bits and produces a different number.
     */
    public static int youtube = 2132019392;
}
