/*
 * Callback contract receiving one NotificationInfo per event.
 */
package app.events;

import app.model2.NotificationInfo;

public interface EventListener {

    void onEvent(NotificationInfo event);
}
