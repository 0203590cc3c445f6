package app.repository5;

/**
 * Read-only view: it has only getters and nothing here changes the session.
 */
public interface NetworkHelper {

    java.lang.String getSessionId();

    java.lang.String getUserToken();

    java.lang.String getDeviceId();

    public abstract boolean isLoggedIn();
}
