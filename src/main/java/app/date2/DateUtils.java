/*
 * Converts calendar fields to epoch milliseconds and holds an unset marker of -1.
 */
package app.date2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateUtils {
   public static final int UNSET;

   static {
      UNSET = -1;
   }

   public static final long toMillis(int year, int month, int day, int hour, int minute, int second) {
      // The calendar uses the default time zone, so the same fields give different millis on
      // devices in different zones.
      Calendar calendar = new GregorianCalendar();
      // clear the milliseconds field
      calendar.set(14, 0);
      // Month is one-based here and shifted for Calendar, so month 1 becomes January.
      calendar.set(year, month - 1, day, hour, minute, second);
      return calendar.getTime().getTime();
   }

   public static final int getUnset() {
      return UNSET;
   }
}
