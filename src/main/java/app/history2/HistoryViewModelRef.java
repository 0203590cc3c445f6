/*
 * Stores one fully qualified class name in a public, reassignable static field.
 */
package app.history2;

public abstract class HistoryViewModelRef {
  public static String viewModelClassName = "com.zalrozo.beam.share.presentation.history.HistoryViewModel";
}
