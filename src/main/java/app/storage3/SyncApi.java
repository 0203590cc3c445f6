/*
 * Declares suspending sync calls in Kotlin's Java shape. Each takes a Continuation and returns
 * Object, either the result Flow or the suspension marker. deleteItem's Flow carries
 * NetworkRequest of String, resolveConflict and syncItems emit Result2, and uploadMetadata emits
 * raw NetworkRequest values.
 */
package app.storage3;

import kotlin.coroutines.Continuation;

import app.account.AppInfo2;
import app.account.FeedbackInfo;
import app.account.SubmitEvents;
import app.result.Result2;
import com.zalrozo.common.util.NetworkRequest;
import kotlinx.coroutines.flow.Flow;

public interface SyncApi {
    Object deleteItem(String itemId, Continuation<? super Flow<NetworkRequest<String>>> continuation);

    Object resolveConflict(FeedbackInfo feedbackInfo, Continuation<? super Flow<Result2>> continuation);

    Object syncItems(SubmitEvents submitEvents, Continuation<? super Flow<Result2>> continuation);

    Object uploadMetadata(AppInfo2 appInfo2, Continuation<? super Flow<NetworkRequest>> continuation);
}
