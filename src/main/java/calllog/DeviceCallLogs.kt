package calllog

import app.device.DeviceTelephonyFeature
import app.permission.api.PermissionManager
import com.zalrozo.permission.api.model.PermissionType

/** A phone with telephony has a call log; it may be read once the call-log permission is granted. */
class DeviceCallLogs(
    private val telephony: DeviceTelephonyFeature,
    private val permissions: PermissionManager,
) : CallLogsInteractor {
    override fun isSupported(): Boolean = telephony.isAvailable()

    override fun isEnabled(): Boolean = isSupported() && permissions.isGranted(PermissionType.READ_CALL_LOGS)
}
