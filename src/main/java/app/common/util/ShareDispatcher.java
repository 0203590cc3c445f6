/*
 * Routes one shared item to an action chosen by its category. A picture opens through
 * onOpenPicture with its path; a video, audio or generic file is shared through the suspending
 * FileSharer.shareFile; an app goes to the optional onApps callback; every other listed category
 * does nothing. dispatchItem switches on a FileInfo's Capability, and dispatchContent on a
 * DataContent's ContentType. dispatchContent$default fills in a null onApps before calling
 * dispatchContent. Both return Unit unless sharing suspends.
 */
package app.common.util;

import app.capability.Capability;
import app.core2.ContentType;
import app.share.FileSharer;
import app.transfer.model.FileInfo;

import com.zalrozo.migration.model.DataContent;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public abstract class ShareDispatcher {
    public static final Object dispatchItem(FileSharer sharer, FileInfo item, Function1 onApps, Function1 onOpenPicture, Continuation $completion) {
        Capability capability = item.getCapability();
        switch (capability) {
            case PICTURES:
                // onOpenPicture is invoked without a null check, so callers must always supply it.
                onOpenPicture.invoke(item.getPath());
                break;
            case VIDEOS:
            case AUDIOS:
            case FILES: {
                Object obj = sharer.shareFile(new File(item.getPath()), $completion);
                // When shareFile suspends, its marker is passed up so the caller's coroutine
                // resumes later; any other result is replaced by Unit.
                return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
            }
            case APPS:
                // A null onApps makes an app item a no-op.
                if (onApps != null) {
                    onApps.invoke(item);
                }
                break;
            case BOOKMARKS:
            case QR_CODES:
            case CALENDERS:
            case CALL_LOGS:
            case CONTACTS:
            case LINE:
            case MEMOS:
            case MMS:
            case SETTINGS:
            case SMS:
            case WHATSAPP:
            case UNKNOWN:
                break;
            default:
                // A Capability constant not listed above ends here with
                // NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    // Bit 2 of the mask leaves the apps callback unset.
    public static Object dispatchContent$default(FileSharer fileSharer, DataContent dataContent, Function1 function12, Function1 function13, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            function12 = null;
        }
        return dispatchContent(fileSharer, dataContent, function12, function13, continuation);
    }

    public static final Object dispatchContent(FileSharer sharer, DataContent item, Function1 onApps, Function1 onOpenPicture, Continuation $completion) {
        ContentType contentType = item.getContentType();
        switch (contentType) {
            case PICTURE:
                onOpenPicture.invoke(item.getPath());
                break;
            case VIDEO:
            case AUDIO:
            case FILES: {
                Object obj = sharer.shareFile(new File(item.getPath()), $completion);
                return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
            }
            case APPS:
                if (onApps != null) {
                    onApps.invoke(item);
                }
                break;
            // Only the five content types above are handled; any other ContentType throws
            // NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
