package app.content.selection;

import app.core2.ContentType;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Keeps lists of events per content type.
 */
public interface SessionStore {

    /**
     * This call and loadSnapshot suspend: the Continuation resumes them, and the Object return
     * carries the result.
     */
    Object saveEvents(Map list, Continuation continuation);

    Object loadSnapshot(Continuation continuation);

    List findEventsFor(ContentType contentType);

    void clearSession();

    Map getPendingEvents();

    void putEvents(ContentType contentType, List events);
}
