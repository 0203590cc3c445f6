/*
 * Names twenty-three layout identifiers as public static int fields, in alphabetical order of name
 * with ascending values. Because they are not final, they are not compile-time constants: reads go
 * through the field at run time, switch case labels cannot use them, and assigning one changes
 * what every later reader sees.
 */
package app.subscription.res;

public abstract class LayoutIds {
    public static int fragment_active_subscription = 2131558476;
    public static int fragment_how_it_works = 2131558481;
    public static int fragment_subscription = 2131558491;
    public static int fragment_subscription_trial = 2131558492;
    public static int layout_feature_item = 2131558498;
    public static int layout_multiple_feature_item = 2131558499;
    /**
     * The value here jumps far past the one above it, and values are skipped elsewhere too. The
     * identifiers are not one contiguous run, so one cannot be computed from another by an offset.
     */
    public static int screen_subscription = 2131558611;
    public static int subscription_product_item = 2131558619;
    public static int subscription_product_selection = 2131558620;
    public static int view_active_subscription = 2131558624;
    public static int view_buy_subscription_button = 2131558625;
    public static int view_data_details = 2131558626;
    public static int view_feature_description = 2131558627;
    public static int view_generic_details = 2131558628;
    public static int view_how_it_works = 2131558629;
    public static int view_multiple_feature_description = 2131558630;
    public static int view_screen_title = 2131558631;
    public static int view_selection_button = 2131558632;
    public static int view_suggestion = 2131558634;
    public static int view_title = 2131558635;
    public static int view_trial = 2131558637;
    public static int view_trial_container = 2131558638;
    public static int view_trial_end_tag = 2131558639;
}
