/*
 * Packs the user's email, message and tag together with device details and the app identifier into
 * a FeedbackInfo, and hands it to SyncApi.resolveConflict. The resulting flow is returned with a
 * side effect attached. When attachLogs is true, the log text is read into the attachment before
 * sending and is cleared once a Success result passes through. The description text is formatted
 * here, with app version and build number appended.
 */
package app.feedback

import app.account.FeedbackInfo
import app.config3.AppConfiguration
import app.repository5.AppLogger
import app.result.Result2
import app.storage3.SyncApi
import kotlinx.coroutines.flow.onEach
import device.DeviceInfoProvider

internal class FeedbackSubmitter(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val applicationConfiguration: AppConfiguration,
    private val coreApiRepository: SyncApi,
    private val appLogger: AppLogger
) : FeedbackSubmission {

    override suspend fun submitFeedback(
        email: String,
        message: String,
        tag: String,
        attachLogs: Boolean
    ) =
        coreApiRepository.resolveConflict(
            FeedbackInfo(
                id = -1,
                email = email,
                applicationName = applicationConfiguration.applicationInfo.appIdentifier,
                platform = deviceInfoProvider.getOperatingSystem(),
                deviceModel = deviceInfoProvider.getModel(),
                osVersion = deviceInfoProvider.getOsVersion(),
                tags = tag,
                attachment = if (attachLogs) appLogger.readLog() else null,
                description = buildFeedbackDescription(message)
            )
        ).onEach {
            // Runs only on a Success result with logs attached. Any other result leaves
            // clearLog uncalled.
            if (it is Result2.Success && attachLogs) appLogger.clearLog()
        }

    /**
     * For a message of "hi", app version 1.2 and build 34, this gives "User Wrote : hi<br/>Source
     * : NA<br/>App Version : 1.2 (34)". A blank or whitespace-only message is replaced by "NA".
     */
    private fun buildFeedbackDescription(message: String) = buildString {
        if (message.isNotBlank()) {
            append("User Wrote : ")
            append(message)
        } else
            append("User Wrote : ${"NA"}")
        // Source is a fixed "NA" and does not come from any input.
        append("<br/>Source : ${"NA"}")
        append("<br/>App Version : ${applicationConfiguration.applicationInfo.appVersion + " (" + applicationConfiguration.applicationInfo.buildNumber + ")"}")
    }
}
