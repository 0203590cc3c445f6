/*
 * Sorts a window into one of eight ExtendedWindowCategory values from orientation and size,
 * testing from the smallest bucket upward and taking the first that fits.
 */
package app.ui.components3;

import androidx.compose.ui.unit.Dp;

public final class WindowSizeClassifier {

   // Orientation 1 is portrait, 2 is landscape; anything else falls back to a default.
   public final ExtendedWindowCategory classify(int orientation, float width, float height) {
      switch(orientation) {
      case 1:
         return this.portraitClass(width, height);
      case 2:
         return this.landscapeClass(width, height);
      default:
         // Orientations other than 1 or 2 give LM_PORTRAIT without reading width or height.
         return this.defaultPortrait();
      }
   }

   public final ExtendedWindowCategory defaultPortrait() {
      return ExtendedWindowCategory.LM_PORTRAIT;
   }

   public final ExtendedWindowCategory landscapeClass(float width, float height) {
      // Example: width 800, height 400 fails height ≤ 360, then passes height ≤ 420 and width ≤
      // 1040, giving LM_LANDSCAPE.
      return Float.compare(height, (float) (360)) <= 0 && Float.compare(width, (float) (650)) <= 0?ExtendedWindowCategory.SM_LANDSCAPE:(Float.compare(height, (float) (420)) <= 0 && Float.compare(width, (float) (1040)) <= 0?ExtendedWindowCategory.LM_LANDSCAPE:(Float.compare(height, (float) (650)) <= 0 && Float.compare(width, (float) (1000)) <= 0?ExtendedWindowCategory.ST_LANDSCAPE:ExtendedWindowCategory.LT_LANDSCAPE));
   }

   public final ExtendedWindowCategory portraitClass(float width, float height) {
      // A NaN dimension fails every Float.compare test and ends in LT_PORTRAIT.
      return Float.compare(height, (float) (680)) <= 0 && Float.compare(width, (float) (360)) <= 0?ExtendedWindowCategory.SM_PORTRAIT:(Float.compare(height, (float) (1040)) <= 0 && Float.compare(width, (float) (420)) <= 0?ExtendedWindowCategory.LM_PORTRAIT:(Float.compare(height, (float) (1000)) <= 0 && Float.compare(width, (float) (650)) <= 0?ExtendedWindowCategory.ST_PORTRAIT:ExtendedWindowCategory.LT_PORTRAIT));
   }
}
