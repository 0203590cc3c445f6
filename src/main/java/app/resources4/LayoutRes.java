/*
 * Holds two named int values in reassignable public static fields.
 */
package app.resources4;

public abstract class LayoutRes {

    public static int ads_library_networks_max_naive_ad_view = 2131558435;
    public static int compose_bottom_banner_activity_layout = 2131558445;
}
