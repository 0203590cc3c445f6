package app.login;

/**
 * Holds the fully qualified class name of the LoginViewModel.
 */

public abstract class LoginViewModelAlias {

  /**
   * Holds the same string as LoginViewModelRef.viewModelClassName. Editing one does not update the
   * other.
   */
  public static String viewModelClassName = "com.zalrozo.profile.ui.ui.login.LoginViewModel";
}
