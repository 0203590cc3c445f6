package app.sender;

public abstract class SenderViewModelNameHolder {
  /**
   * Holds the same fully qualified class name as SenderViewModelName.
   */
  public static String viewModelClassName =
      "com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel";
}
