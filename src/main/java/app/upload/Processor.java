package app.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.context.SharingSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import transfer.TransferState;

/**
 * Processes a transfer state within a sharing session; a suspend function completing with whether it was all sent.
 */
public interface Processor {

    @Nullable
    Object process(
            @NonNull TransferState transferState,
            @NonNull SharingSession sharingSession,
            @NonNull Continuation<? super Boolean> continuation
    );
}
