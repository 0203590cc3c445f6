package app.consent;

/**
 * Holds the fully qualified class name of the ConsentScreenViewModel.
 */

public abstract class ConsentScreenViewModelRef {
  /**
   * The compiler does not check this string, and the field is not final. It must match the class
   * name exactly.
   */
  public static String viewModelClassName = "com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel";
}
