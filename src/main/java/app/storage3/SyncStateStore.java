package app.storage3;

/**
 * Timestamps, expiry and the session ID are all plain longs, and no unit is fixed here.
 */
public interface SyncStateStore {
    long getLastSyncTime();

    long getSessionId();

    long shiftTimestamp(long timestamp);

    void clearSession();

    void setDeviceName(String deviceName);

    void setExpiry(long expiry);

    void setLastSyncTime(long time);

    void setRetryCount(long id, int count);
}
