/*
 * Holds color resource IDs as literal ints in public static fields that are not final, so any code
 * can reassign them and readers see whatever value was set last.
 */
package app.resources;

public abstract class ColorRes {
   public static int bb_grey = 2131099707;
   public static int blueColor16 = 2131099722;
   public static int btnBackgroundColor = 2131099746;
   public static int btnColorConsent = 2131099747;
   public static int buttonBackShadow = 2131099748;
   public static int colorAccent = 2131099760;
   public static int colorBtnCancel = 2131099761;
   public static int colorLightBlue = 2131099762;
   public static int color_grey_medium = 2131099793;
   /**
    * Declared before disableButtonColor although both its name and its value sort after it, so
    * neither name nor value order can be assumed here.
    */
   public static int dividerLineColor = 2131099897;
   public static int disableButtonColor = 2131099885;
   public static int greenColor = 2131099915;
   public static int percentageBGColor = 2131100712;
   public static int progressTrackColor = 2131100725;
   public static int redColor = 2131100738;
   public static int shadow_view_default_shadow_color = 2131100759;
   public static int shadow_view_foreground_color_dark = 2131100760;
   public static int shadow_view_foreground_color_light = 2131100761;
   public static int textColorButton = 2131100778;
   public static int textColorHeading = 2131100779;
   public static int yellowColor = 2131100827;
}
