package app.sender;

public abstract class SenderGate {
  /**
   * Always returns true; no condition in this code turns it off.
   */
  public static boolean isEnabled() {
    return true;
  }
}
