/*
 * Groups named int values in public static fields that are not final, so they are read at runtime
 * and can be reassigned by any code. Names are alphabetical and values ascend with them.
 */
package app.resources4;

public abstract class IdRes {

    /**
     * Values rise from 2131361872 here to 2131362604 on title_text_view, in step with the
     * alphabetical order of the names.
     */
    public static int ad_options_view = 2131361872;
    public static int ad_privacy = 2131361875;
    public static int advertiser_text_view = 2131361885;
    public static int banner_container = 2131361941;
    public static int body_text_view = 2131361959;
    public static int bottom_banner_view = 2131361963;
    public static int compose_view = 2131362010;
    public static int cta_button = 2131362032;
    public static int icon_image_view = 2131362195;
    public static int media_view_container = 2131362300;
    public static int star_rating_view = 2131362536;
    public static int text_view = 2131362589;
    public static int title_text_view = 2131362604;
}
