/*
 * Exposes four notification layout resource ids as static ints.
 */
package app.notification;

public abstract class LayoutIds {
    /**
     * The fields are not final, so each holds the value copied from R when the class initialises
     * and could be reassigned.
     */
    public static int push_notifcation_layout = R.layout.push_notifcation_layout;

    public static int push_notifcation_expanded_layout = R.layout.push_notifcation_expanded_layout;

    public static int notifcation_panel_layout = R.layout.notifcation_panel_layout;

    public static int notifcation_panel_expanded_layout = R.layout.notifcation_panel_expanded_layout;
}
