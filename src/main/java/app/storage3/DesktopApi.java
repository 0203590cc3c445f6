package app.storage3;

import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData;
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData;
import com.zalrozo.beam.core.api.model.desktop.PublishData;

import java.io.File;

import app.account.BackupStatus;
import app.account.DeviceResponse;
import com.zalrozo.common.util.NetworkRequest;
import kotlinx.coroutines.flow.Flow;

/**
 * The backup account's devices and uploads, and the paired desktop's channel, pairing, publish and
 * pull calls. Each call is a cold flow: Loading first, then one result.
 */
public interface DesktopApi {
    Flow<NetworkRequest<DeviceResponse>> getDevices(String token, String appPlatform);

    Flow<NetworkRequest<DeviceResponse>> addDevice(String token, String model, String deviceId, String osVersion,
            String deviceName, String appPlatform);

    Flow<NetworkRequest<BackupStatus>> deleteDevice(String token, int deviceKey);

    Flow<NetworkRequest<BackupStatus>> uploadBackup(String token, String module, int deviceKey, int count, File file);

    Flow<NetworkRequest<?>> registerDevice(String secretToken, String clientId);

    Flow<NetworkRequest<?>> pairByQrCode(String activationCode, PairQRCodeData pairQRCodeData, String deviceId);

    Flow<NetworkRequest<?>> closeSession(String secretToken);

    Flow<NetworkRequest<?>> notifyDesktop(NotifyDesktopData notifyDesktopData);

    Flow<NetworkRequest<?>> publishItem(String pathUrl, String deviceId, PublishData data);

    Flow<NetworkRequest<?>> fetchPairCode(String subscriptionId);

    Flow<NetworkRequest<?>> subscribe(String subscriptionId);
}
