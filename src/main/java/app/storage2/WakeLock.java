/*
 * Contract to acquire with a timeout and to release; Defaults supplies the timeout when it is
 * omitted.
 */
package app.storage2;

public interface WakeLock {
    void acquire(long timeoutMillis);

    void release();

    
    public static abstract class Defaults {
        // Bit 1 of the mask selects the default timeout.
        public static void acquire(WakeLock wakeLock2, long amMillis, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: acquire");
            }
            // The default 18000000 ms is five hours; with mask bit 1 set, amMillis is ignored.
            long durationMillis2 = (i & 1) != 0 ? 18000000L : amMillis;
            wakeLock2.acquire(durationMillis2);
        }
    }
}
