/*
 * isEnabled reads no state and takes no input; it always returns true.
 */
package app.login;

public abstract class LoginFeatures {

  public static boolean isEnabled() {
    return true;
  }
}
