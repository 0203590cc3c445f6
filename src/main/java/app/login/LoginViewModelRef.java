package app.login;

/**
 * Holds the fully qualified class name of the LoginViewModel.
 */

public abstract class LoginViewModelRef {

  /**
   * The compiler does not check this string, and the field is not final. It must match the class
   * name exactly.
   */
  public static String viewModelClassName = "com.zalrozo.profile.ui.ui.login.LoginViewModel";
}
