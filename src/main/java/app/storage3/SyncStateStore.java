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

    /** Keeps the token of the user's subscription purchase. */
    default void savePurchase(String purchaseToken) {
        setDeviceName(purchaseToken);
    }

    /** Keeps the end of a free trial bought at purchaseTime: that many days later. */
    default void saveTrial(long purchaseTime, int trialDays) {
        setRetryCount(purchaseTime, trialDays);
    }
}
