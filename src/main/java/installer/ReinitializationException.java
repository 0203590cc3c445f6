package installer;

/**
 * Exception that is thrown if there is an attempt of the re-initialization of SimpleInstaller.
 */
public final class ReinitializationException extends Exception {

  /**
   * Fixed text returned by getMessage; no detail message reaches the superclass.
   */
  public final String message = "Attempt of SimpleInstaller re-initialization.";

  @Override public String getMessage() {
    return message;
  }
}
