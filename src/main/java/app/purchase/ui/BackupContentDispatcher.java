/*
 * Routes a selected backup item to an action based on its kind. Pictures open an image preview
 * route through the nav scope. Videos, audio and files go to the file sharer as a suspending call,
 * and apps go to an optional callback. dispatchContent switches on a DataContent's content type
 * and dispatchFileInfo on a FileInfo's capability; the $default variant lets callers omit the
 * callback.
 */
package app.purchase.ui;

import app.capability.Capability;
import com.zalrozo.migration.model.DataContent;
import app.core2.ContentType;
import destinations3.ImagePreviewDestination;
import java.io.File;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import app.navigation.scope.NavScope;
import app.share.FileSharer;
import app.transfer.model.FileInfo;

public abstract class BackupContentDispatcher {
    /**
     * Returns COROUTINE_SUSPENDED only when sharing suspends, and Unit on every other path. A null
     * content type makes the enum switch throw NullPointerException.
     */
    public static final Object dispatchContent(FileSharer fileSharer, DataContent content, NavScope navScope, Function1 onAppSelected, Continuation continuation) {
        ContentType contentType = content.getContentType();
        switch (contentType) {
            case PICTURE:
                // The defaults of navigateTo: no resumed check and the plain direction builder.
                navScope.navigateTo(ImagePreviewDestination.INSTANCE.toRoute(content.getPath()), false, NavScope.NavScopeDefaults.DirectionDefaultBuilder.INSTANCE);
                break;
            case VIDEO:
            case AUDIO:
            case FILES:
                Object shareResult = fileSharer.shareFile(new File(content.getPath()), continuation);
                return shareResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? shareResult : Unit.INSTANCE;
            case APPS:
                // Without a callback, an APPS item triggers nothing.
                if (onAppSelected != null) {
                    onAppSelected.invoke(content);
                    break;
                }
                break;
            default:
                // Reached only for a ContentType constant with no case above.
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    /**
     * Mirrors dispatchContent for FileInfo, switching on capability instead of content type.
     */
    public static final Object dispatchFileInfo(FileSharer fileSharer, FileInfo fileInfo, NavScope navScope, Function1 onAppSelected, Continuation continuation) {
        Capability capability = fileInfo.getCapability();
        switch (capability) {
            case PICTURES:
                navScope.navigateTo(ImagePreviewDestination.INSTANCE.toRoute(fileInfo.getPath()), false, NavScope.NavScopeDefaults.DirectionDefaultBuilder.INSTANCE);
                break;
            case VIDEOS:
            case AUDIOS:
            case FILES:
                Object shareResult = fileSharer.shareFile(new File(fileInfo.getPath()), continuation);
                return shareResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? shareResult : Unit.INSTANCE;
            case APPS:
                if (onAppSelected != null) {
                    onAppSelected.invoke(fileInfo);
                    break;
                }
                break;
            // These capabilities have no action here and return Unit.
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
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    /**
     * Bit 4 marks the callback as omitted and replaces it with null, so APPS content then does
     * nothing.
     */
    public static Object dispatchContent$default(FileSharer fileSharer, DataContent content, NavScope navScope, Function1 onAppSelected, Continuation continuation, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            onAppSelected = null;
        }
        return dispatchContent(fileSharer, content, navScope, onAppSelected, continuation);
    }
}
