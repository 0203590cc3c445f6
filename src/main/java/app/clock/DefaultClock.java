/*
 * Provides one shared Clock, built by passing null to the Clock constructor.
 */
package app.clock;

public final class DefaultClock extends Clock {
   public static final DefaultClock INSTANCE = new DefaultClock();

   public DefaultClock() {
      super(null);
   }
}
