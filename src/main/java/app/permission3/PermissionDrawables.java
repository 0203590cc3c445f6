/*
 * Holds integer identifiers for permission icons, one static field per icon. The values run
 * consecutively in name order, with ic_permissions and the two checkbox entries continuing the
 * sequence after the ic_permission_ run. The fields are static but not final, so any code can
 * reassign an id at run time, and readers see whatever value was last set.
 */
package app.permission3;

public abstract class PermissionDrawables {
    public static int ic_permission_accessibility = 2131232026;
    public static int ic_permission_all_files = 2131232027;
    public static int ic_permission_audio_music = 2131232028;
    public static int ic_permission_bluetooth = 2131232029;
    public static int ic_permission_bookmark = 2131232030;
    public static int ic_permission_calendar = 2131232031;
    public static int ic_permission_call_logs = 2131232032;
    public static int ic_permission_camera = 2131232033;
    public static int ic_permission_check = 2131232034;
    public static int ic_permission_image = 2131232035;
    public static int ic_permission_install_app = 2131232036;
    public static int ic_permission_location = 2131232037;
    public static int ic_permission_manage_storage = 2131232038;
    public static int ic_permission_mms = 2131232039;
    public static int ic_permission_notification = 2131232040;
    public static int ic_permission_overlay = 2131232041;
    public static int ic_permission_phone_state = 2131232042;
    public static int ic_permission_read_contacts = 2131232043;
    public static int ic_permission_reminder = 2131232044;
    public static int ic_permission_settings = 2131232045;
    public static int ic_permission_sms = 2131232046;
    public static int ic_permission_storage_access = 2131232047;
    public static int ic_permission_usage_access = 2131232048;
    public static int ic_permission_video = 2131232049;
    public static int ic_permissions = 2131232050;
    public static int ic_permissions_checkbox = 2131232051;
    public static int ic_permissions_checkbox_selected = 2131232052;
}
