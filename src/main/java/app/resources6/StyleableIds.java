/*
 * Attribute-id arrays paired with index constants: each Name_attr index selects one entry of the
 * Name array. For example, FeatureDescriptionView_title is 2, so FeatureDescriptionView[2] gives
 * its attribute id.
 */
package app.resources6;

public abstract class StyleableIds {

  public static int[] FeatureDescriptionView = {2130969249, 2130969816, 2130969972};
  public static int FeatureDescriptionView_image = 0;
  public static int FeatureDescriptionView_sub_title = 1;
  public static int FeatureDescriptionView_title = 2;
  /**
   * Single-entry arrays accept only index 0; any other index runs past the end.
   */
  public static int[] SubscriptionDataDetails = {2130969003};
  public static int SubscriptionDataDetails_data_text = 0;
  public static int[] SubscriptionGenericDetails = {2130968753};
  public static int SubscriptionGenericDetails_button_text = 0;
  public static int[] SuggestionView = {2130969025, 2130969027, 2130969083};
  public static int SuggestionView_description = 0;
  public static int SuggestionView_details = 1;
  public static int SuggestionView_emphasizingContent = 2;
  public static int[] TitleView = {16843087, 16843697};
  public static int TitleView_android_text = 0;
  public static int TitleView_android_textAlignment = 1;
}
