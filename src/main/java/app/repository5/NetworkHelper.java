package app.repository5;

/**
 * Read-only view: it has only getters and nothing here changes the network.
 */
public interface NetworkHelper {

    java.lang.String getBssid();

    java.lang.String getIpAddress();

    java.lang.String getSsid();

    public abstract boolean isNetwork5G();
}
