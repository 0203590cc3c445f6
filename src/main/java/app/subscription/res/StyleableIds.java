/*
 * Pairs int arrays of attribute identifiers with int indexes into them: each Name_attr field is a
 * position in the array called Name. For example,
 * FeatureDescriptionView[FeatureDescriptionView_title] reads index 2, the last of three entries.
 * Every index must stay below its array's length. TitleView has two entries, so its indexes are
 * only 0 and 1.
 */
package app.subscription.res;

public abstract class StyleableIds {
    public static int FeatureDescriptionView_sub_title = 1;
    public static int FeatureDescriptionView_title = 2;
    public static int SuggestionView_details = 1;
    public static int SuggestionView_emphasizingContent = 2;
    public static int TitleView_android_textAlignment = 1;
    /**
     * The array is ordered to match the indexes: image at 0, sub_title at 1 and title at 2.
     * Reordering the elements without changing those fields would make lookups return the wrong
     * attribute.
     */
    public static int[] FeatureDescriptionView = {2130969249, 2130969816, 2130969972};
    public static int FeatureDescriptionView_image = 0;
    public static int[] SubscriptionDataDetails = {2130969003};
    public static int SubscriptionDataDetails_data_text = 0;
    public static int[] SubscriptionGenericDetails = {2130968753};
    public static int SubscriptionGenericDetails_button_text = 0;
    public static int[] SuggestionView = {2130969025, 2130969027, 2130969083};
    public static int SuggestionView_description = 0;
    public static int[] TitleView = {16843087, 16843697};
    public static int TitleView_android_text = 0;
}
