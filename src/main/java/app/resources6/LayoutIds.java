/*
 * Named integer constants for layout resources, each distinct, with values increasing in
 * declaration order. Like the other id holders here, the fields are mutable statics, so each use
 * reads the current value rather than an inlined constant.
 */
package app.resources6;

public abstract class LayoutIds {

  public static int fragment_active_subscription_legacy = 2131558477;
  public static int fragment_how_it_works_legacy = 2131558482;
  public static int fragment_subscription_trial = 2131558492;
  public static int layout_feature_item = 2131558498;
  public static int layout_multiple_feature_item = 2131558499;
  /**
   * The name starts with legacy, unlike the other names ending in _legacy, so searching by that
   * suffix misses this one.
   */
  public static int legacy_fragment_subscription = 2131558500;
  public static int screen_subscription = 2131558611;
  public static int subscription_product_item = 2131558619;
  public static int subscription_product_selection_legacy = 2131558621;
  public static int view_active_subscription = 2131558624;
  public static int view_buy_subscription_button = 2131558625;
  public static int view_data_details = 2131558626;
  public static int view_feature_description = 2131558627;
  public static int view_generic_details = 2131558628;
  public static int view_how_it_works = 2131558629;
  public static int view_multiple_feature_description = 2131558630;
  public static int view_screen_title = 2131558631;
  public static int view_selection_button_lagacy = 2131558633;
  public static int view_suggestion = 2131558634;
  public static int view_title_legacy = 2131558636;
  public static int view_trial = 2131558637;
  public static int view_trial_container = 2131558638;
  public static int view_trial_end_tag = 2131558639;
}
