/*
 * Duplicates HistoryViewModelRef's string; changing one field leaves the other unchanged.
 */
package app.history2;

public abstract class HistoryViewModelRefCopy {
  public static String viewModelClassName = "com.zalrozo.beam.share.presentation.history.HistoryViewModel";
}
