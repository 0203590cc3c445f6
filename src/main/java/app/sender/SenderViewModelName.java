package app.sender;

public abstract class SenderViewModelName {
  /**
   * Non-final static field, so any caller may reassign the class name.
   */
  public static String viewModelClassName =
      "com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel";
}
