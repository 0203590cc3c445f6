package transfer2;

import com.zalrozo.migration.internal.data.model.ApplicationRemote;

import app.capability.Capability;

import app.context.SharingSession;

import app.core2.TransferMode2;

import app.importer.MediaFile;
import app.importer.Processor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both methods are Kotlin suspend functions. The Boolean result arrives through the Continuation,
 * so the returned Object may be the suspension marker.
 */
public interface TransferUseCase {
    Object transfer(
            Processor processor,
            MediaFile mediaFile,
            String name,
            TransferMode2 mode,
            Capability capability,
            SharingSession session,
            long offset,
            Continuation<? super Boolean> $completion
    );

    /**
     * onProgress receives a Long together with the mode, and onError receives the Throwable.
     */
    Object transferApp(Processor processor, ApplicationRemote app, TransferMode2 mode, Capability capability, SharingSession session, long offset, Function2<? super Long, ? super TransferMode2, Unit> onProgress, Function1<? super Throwable, Unit> onError, Continuation<? super Boolean> continuation);
}
