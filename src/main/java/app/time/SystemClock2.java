/*
 * Supplies wall-clock milliseconds since the epoch, which can jump when the system clock is
 * changed.
 */
package app.time;

public final class SystemClock2 implements TimeProvider {
   @Override
   public long now() {
      return System.currentTimeMillis();
   }
}
