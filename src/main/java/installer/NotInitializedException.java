package installer;

/**
 * Exception that is thrown if SimpleInstaller was not properly initialized.
 */
public final class NotInitializedException extends Exception {

  /**
   * getMessage returns this fixed text; the Exception's own detail message stays unset.
   */
  public final String message = "SimpleInstaller was not properly initialized. Check that"
      + " SimpleInstallerInitializer is not disabled in your manifest file.";

  @Override public String getMessage() {
    return message;
  }
}
