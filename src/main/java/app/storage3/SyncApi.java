package app.storage3;

import kotlin.coroutines.Continuation;

import app.account.AppInfo2;
import app.account.FeedbackInfo;
import app.account.SubmitEvents;

/**
 * Suspend-style calls: the result comes through the Continuation or the returned Object, which may
 * be the suspension marker.
 */
public interface SyncApi {
    Object deleteItem(String itemId, Continuation continuation);

    Object resolveConflict(FeedbackInfo feedbackInfo, Continuation continuation);

    Object syncItems(SubmitEvents submitEvents, Continuation continuation);

    Object uploadMetadata(AppInfo2 appInfo2, Continuation continuation);
}
