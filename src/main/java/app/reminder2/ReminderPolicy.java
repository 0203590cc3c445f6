/*
 * Declares checks on whether a module is used for the first time or within a number of days, and
 * scheduling a reminder for it. The defaults helpers fill in omitted arguments.
 */
package app.reminder2;

import app.account.ModuleType;

public interface ReminderPolicy {
   boolean isFirstTime(ModuleType type, boolean isFirstAppLevel);

   boolean isUsedInDays(ModuleType type, int minimumDays);

   void scheduleReminder(ModuleType type);

   public static abstract class ReminderPolicyDefaults {
      public static boolean isFirstTime(ReminderPolicy reminderPolicy, ModuleType type, boolean isFirstAppLevel, int mask, Object method) {
         // A non-null method argument is rejected, so these helpers serve only direct calls.
         if (method != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: isFirstTime");
         } else {
            // Only bit value 2 is checked; when set, true is passed, so mask 2 with
            // isFirstAppLevel false still asks with true.
            return reminderPolicy.isFirstTime(type, (mask & 2) != 0 ? true : isFirstAppLevel);
         }
      }

      public static boolean isUsedInDays(ReminderPolicy reminderPolicy, ModuleType type, int minimumDays, int mask, Object method) {
         if (method != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: isUsedInDays");
         } else {
            // With bit value 2 set, minimumDays becomes 1; mask 2 with minimumDays 7 checks a
            // single day.
            return reminderPolicy.isUsedInDays(type, (mask & 2) != 0 ? 1 : minimumDays);
         }
      }
   }
}
