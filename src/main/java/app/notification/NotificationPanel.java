/*
 * Contract for a notification panel that can be enabled, checked for visibility against an int
 * threshold, and asked to show a notification with auto-dismiss and timing options. The nested
 * static helpers apply default arguments: a bitmask says which parameters to replace with fixed
 * defaults before forwarding to the matching interface method. A non-null trailing object is
 * rejected before any panel call.
 */
package app.notification;

import app.ui.util.NotificationType;

public interface NotificationPanel {

    void enableNotificationPanel(boolean enable);

    abstract class NotificationPanelDefaults {

        /**
         * Bit 1 of i replaces shouldEnable with true; for example i=1 with shouldEnable=false
         * still calls enableNotificationPanel(true).
         */
        public static void enableNotificationPanel(
                NotificationPanel notificationPanel,
                boolean shouldEnable,
                int i,
                Object obj2
        ) {
            // A non-null trailing argument is refused with UnsupportedOperationException, so the
            // panel is never called in that case.
            if (obj2 != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments " +
                        "not supported in this target, function: enableNotificationPanel"
                );
            }
            notificationPanel.enableNotificationPanel(
                    (i & 1) != 0 ? true : shouldEnable
            );
        }

        public static boolean isNotificationVisible(
                NotificationPanel panel,
                int minVisibilityThreshold,
                int defaultFlags,
                Object contextObject
        ) {
            if (contextObject != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments " +
                        "not supported in this target, function: isNotificationVisible"
                );
            }
            // Bit 1 forces the threshold to 100; for example flags=1 with threshold 40 calls
            // isNotificationVisible(100), while flags=0 passes 40 through.
            boolean defaultThreshold = (defaultFlags & 1) != 0;
            if (defaultThreshold) {
                minVisibilityThreshold = 100;
            }
            return panel.isNotificationVisible(minVisibilityThreshold);
        }

        public static void showNotification(
                NotificationPanel panel,
                boolean dismissible,
                NotificationType type,
                long delayMillis,
                long durationMillis,
                int defaultFlags,
                Object contextObject
        ) {
            if (contextObject != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments " +
                        "not supported in this target, function: showNotification"
                );
            }
            // Bits 1, 4 and 8 select defaults for dismissible (true), delay (1) and duration (1);
            // bit 2 is never read, so type always passes through. For example flags=12 keeps
            // dismissible but sends delay 1 and duration 1.
            boolean dismissibleFlag = (defaultFlags & 1) != 0;
            if (dismissibleFlag) {
                dismissible = true;
            }
            boolean delayFlag = (defaultFlags & 4) != 0;
            if (delayFlag) {
                delayMillis = 1L;
            }
            boolean durationFlag = (defaultFlags & 8) != 0;
            if (durationFlag) {
                durationMillis = 1L;
            }
            panel.showNotification(
                    dismissible,
                    type,
                    delayMillis,
                    durationMillis
            );
        }
    }

    boolean isNotificationVisible(int threshold);

    void showNotification(
            boolean autoDismiss,
            NotificationType notificationType,
            long showAfterDelayInMillis,
            long autoDismissDelayInMillis
    );
}
