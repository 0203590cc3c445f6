package app.storage3;

import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData;
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData;
import com.zalrozo.beam.core.api.model.desktop.PublishData;

import java.io.File;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a Kotlin Continuation and returns Object, the compiled form of a suspend
 * function. The returned Object is either the result or the coroutine suspension marker, so
 * callers must not cast it straight to a result type.
 */
public interface DesktopApi {
    Object checkProgress(String sessionId, int progress, Continuation continuation);

    Object closeSession(String sessionId, Continuation continuation);

    Object createShareSession(String token, String deviceId, String deviceName, String deviceType, String appVersion,
            String osVersion, Continuation continuation);

    Object fetchPairCode(String deviceId, Continuation continuation);

    Object notifyDesktop(
            NotifyDesktopData notifyDesktopData,
            Continuation continuation);

    Object pairByQrCode(String token, PairQRCodeData pairQRCodeData,
            String deviceId, Continuation continuation);

    Object publishItem(String token, String sessionId, PublishData publishData,
            Continuation continuation);

    Object registerDevice(String token, String deviceId, Continuation continuation);

    Object unregisterDevice(String token, String deviceId, Continuation continuation);

    Object uploadChunk(String token, String sessionId, int chunkIndex, int chunkCount, File file,
            Continuation continuation);
}
