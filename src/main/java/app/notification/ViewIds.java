/*
 * Exposes notification view resource ids as static ints for the action area, the action buttons
 * and the text views.
 */
package app.notification;

public abstract class ViewIds {
    public static int action_layout = R.id.action_layout;

    public static int action_button = R.id.action_button;

    /**
     * Six button ids follow: clean, boost, cool, clone, share and contact.
     */
    public static int cleanButton = R.id.cleanButton;

    public static int boostButton = R.id.boostButton;

    public static int coolButton = R.id.coolButton;

    public static int cloneButton = R.id.cloneButton;

    public static int shareButton = R.id.shareButton;

    public static int contactButton = R.id.contactButton;

    /**
     * Text view ids for temperature, storage and battery readings, plus the header and description
     * text.
     */
    public static int temperature_txt = R.id.temperature_txt;

    public static int storage_txt = R.id.storage_txt;

    public static int battery_txt = R.id.battery_txt;

    public static int header_txt = R.id.header_txt;

    public static int description_txt = R.id.description_txt;
}
