package app.consent;

/**
 * Holds the fully qualified class name of the ConsentScreenViewModel.
 */

public abstract class ConsentScreenViewModelAlias {

  /**
   * Holds the same string as ConsentScreenViewModelRef.viewModelClassName. Editing one does not
   * update the other.
   */
  public static String viewModelClassName = "com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel";
}
