/*
 * Declares one logging call taking a key, message, optional throwable and level, with a helper
 * that fills in defaults.
 */
package app.logging4;

public interface Logger {
   void log(String key, String value, Throwable throwable, LogLevel type);

   public static abstract class LoggerDefaults {
      public static void log(Logger logger, String key, String value, Throwable throwable, LogLevel type, int mask, Object method) {
         if (method != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: log");
         } else {
            // Each mask bit replaces one argument: 1 the key with KetchLogs, 2 the value with an
            // empty string, 4 the throwable with null, 8 the level with DEBUG; mask 6 keeps only
            // key and level.
            logger.log((mask & 1) != 0 ? "KetchLogs" : key, (mask & 2) != 0 ? "" : value, (mask & 4) != 0 ? null : throwable, (mask & 8) != 0 ? LogLevel.DEBUG : type);
         }
      }
   }
}
