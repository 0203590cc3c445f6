/*
 * Declares storage for content events grouped by content type. saveEvents and loadSnapshot are
 * Kotlin suspend functions over DataContent maps and return Object so they can return a suspension
 * marker. findEventsFor, putEvents and getPendingEvents work synchronously on Content lists.
 */
package app.content.selection;

import app.core2.ContentType;
import com.zalrozo.migration.model.DataContent;
import content.Content;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Keeps lists of events per content type.
 */
public interface SessionStore {

    Object saveEvents(Map<ContentType, List<DataContent>> list, Continuation<? super kotlin.Unit> continuation);

    Object loadSnapshot(Continuation<? super Map<ContentType, List<DataContent>>> continuation);

    List<Content> findEventsFor(ContentType contentType);

    void clearSession();

    Map<ContentType, List<Content>> getPendingEvents();

    void putEvents(ContentType contentType, List<Content> events);
}
