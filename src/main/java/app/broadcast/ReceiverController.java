/*
 * Declares control of a broadcast receiver: registering and unregistering, enabling, starting and
 * stopping it, reading results as StateFlow streams, and tracking state, retries, errors and
 * progress. The nested defaults class supplies the default argument for registerBroadcast.
 */
package app.broadcast;

import app.ui.battery.Battery;
import app.ui.battery.ItemUpdate;
import kotlinx.coroutines.flow.StateFlow;

public interface ReceiverController {
   boolean isReceiving();

   boolean isRegistered();

   void registerBroadcast(boolean isRegistered);

   void unregisterBroadcast();

   boolean isReceiverEnabled();

   void setReceiverEnabled(boolean enabled);

   void startReceiver();

   void stopReceiver();

   StateFlow<Battery> getReceiverResult();

   StateFlow<Integer> getReceiverResultFor(boolean isOnWifi);

   StateFlow<ItemUpdate> getPendingReceiverResult(boolean isOnWifi);

   void clearReceiverResult();

   int getReceiverState();

   void setReceiverState(int state);

   int getRetryCount();

   void resetRetryCount();

   int getErrorCount();

   void setWifiOnly(boolean enabled);

   void setRetryOnFailure(boolean enabled);

   void setNotificationsEnabled(boolean enabled);

   float getProgress();

   public static abstract class ReceiverControllerDefaults {
      public static void registerBroadcast(ReceiverController receiverController, boolean isRegistered, int mask, Object method) {
         // A non-null method argument is rejected, so this helper serves only direct calls.
         if (method != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerBroadcast");
         } else {
            // Mask bit value 1 marks the argument as omitted and true is passed; mask 1 with
            // isRegistered false still registers with true.
            receiverController.registerBroadcast((mask & 1) != 0 ? true : isRegistered);
         }
      }
   }
}
