/*
 * Declares stored subscription details: token, id and plan, a skip count, switches read with a
 * caller-given fallback, a last-checked timestamp and a call that clears the subscription.
 */
package app.reminder2;

public interface SubscriptionPrefs {
   String getSubscriptionToken();

   String getSubscriptionId();

   String getSubscriptionPlan();

   void setSubscriptionPlan(String plan);

   int getSubscriptionSkipCount(boolean returnOnError);

   boolean isAutoRenew(boolean defaultValue);

   boolean isTrialActive(boolean defaultValue);

   boolean isSyncEnabled(boolean defaultValue);

   boolean isNotificationEnabled(boolean defaultValue);

   void setLastCheckedTime(long time);

   long getLastCheckedTime();

   void clearSubscription();

   public static abstract class SubscriptionPrefsDefaults {
      public static int getSubscriptionSkipCount(SubscriptionPrefs subscriptionPrefs, boolean returnOnError, int mask, Object method) {
         if (method != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSubscriptionSkipCount");
         } else {
            // Bit value 1 marks returnOnError as omitted, so true is used; mask 0 passes the
            // caller's value through unchanged.
            return subscriptionPrefs.getSubscriptionSkipCount((mask & 1) != 0 ? true : returnOnError);
         }
      }
   }
}
