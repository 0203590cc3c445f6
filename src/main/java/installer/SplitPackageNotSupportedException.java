package installer;

import android.os.Build;

/**
 * Exception that is thrown if split packages are not supported
 * on the current Android API level.
 */
public final class SplitPackageNotSupportedException extends Exception {

  /**
   * SDK_INT is read when each exception is constructed, so the message names the running API
   * level.
   */
  public final String message = "Split packages are not supported on current Android API level: "
      + Build.VERSION.SDK_INT + ".";

  @Override public String getMessage() {
    return message;
  }
}
