/*
 * Exposes notification drawable resource ids as static ints: button icons for the notification
 * actions and status icons for temperature, battery, storage and internet.
 */
package app.notification;

public abstract class NotificationDrawableIds {
    /**
     * Apps, boost and clean each come as a pair, a normal drawable and a _red variant, so callers
     * choose between two drawables for the same button.
     */
    public static int notification_btn_apps = R.drawable.notification_btn_apps;

    public static int notification_btn_apps_red = R.drawable.notification_btn_apps_red;

    public static int notification_btn_boost = R.drawable.notification_btn_boost;

    public static int notification_btn_boost_red = R.drawable.notification_btn_boost_red;

    public static int notification_btn_clean = R.drawable.notification_btn_clean;

    public static int notification_btn_clean_red = R.drawable.notification_btn_clean_red;

    /**
     * Clone, contacts and share have a single drawable each, with no _red variant.
     */
    public static int notification_btn_clone = R.drawable.notification_btn_clone;

    public static int notification_btn_contacts = R.drawable.notification_btn_contacts;

    public static int notification_btn_share = R.drawable.notification_btn_share;

    /**
     * The remaining ids are the ic_ icons, one for smart transfer and four status icons, kept
     * separate from the button drawables.
     */
    public static int ic_smart_transfer_notification = R.drawable.ic_smart_transfer_notification;

    public static int ic_notification_temperature = R.drawable.ic_notification_temperature;

    public static int ic_notification_battery = R.drawable.ic_notification_battery;

    public static int ic_notification_storage = R.drawable.ic_notification_storage;

    public static int ic_notification_internet = R.drawable.ic_notification_internet;
}
