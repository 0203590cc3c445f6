/*
 * Sends user feedback and app metadata to the sync API. save gathers the application id, platform,
 * OS version and model, an optional app log and a formatted message into a FeedbackInfo, then
 * returns the API's result flow with a hook attached. load uploads the app's package name and
 * version.
 */
package app.feedback2

import app.account.AppInfo2
import app.account.FeedbackInfo
import app.config3.AppConfiguration
import app.repository5.AppLogger
import app.reminder2.SubscriptionPrefs
import app.result.Result2
import app.storage3.SyncApi
import deviceinfo.DeviceInfoProvider
import kotlinx.coroutines.flow.onEach

class FeedbackReporter(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val applicationConfiguration: AppConfiguration,
    private val coreApiRepository: SyncApi,
    private val appUsageChecker: SubscriptionPrefs,
    private val appLogger: AppLogger
) : DataSource {


    override suspend fun save(email: String, feedback: String, tag: String, includeLog: Boolean): Any {
        val platform = applicationConfiguration.applicationInfo.applicationId
        val os = deviceInfoProvider.getPlatform()
        val osVersion = deviceInfoProvider.getOsVersion()
        val deviceModel = deviceInfoProvider.getModel()
        val logs = if(includeLog) appLogger.readLog() as String? else null
        val comment = buildFeedbackMessage(feedback)
        val feedbackInfo = FeedbackInfo(
            -1, email, platform, os, deviceModel, osVersion, tag, logs, comment
        )
        // The hook runs only as the caller collects the returned flow.
        return coreApiRepository.resolveConflict(feedbackInfo)
            .onEach {
                // clearLog runs once per successful emission, and only when logs were
                // included.
                if (it is Result2.Success && includeLog) {
                    appLogger.clearLog()
                }
            }
    }


    /**
     * For example, blank or whitespace-only input with version 2.1 and code 45 gives "User Wrote :
     * NA<br/>Source : NA<br/>App Version : 2.1 (45)".
     */
    private fun buildFeedbackMessage( message : String) : String{
        return  StringBuilder().apply {
            if(message.isNotBlank()) append("User Wrote : ").append(message)
            else append("User Wrote : NA")
        }.append("<br/>Source : ").append("NA")
            .append("<br/>App Version : ").append(applicationConfiguration.applicationInfo.version + " ("+ applicationConfiguration.applicationInfo.versionCode+")").toString()
    }


    override suspend fun load(): Any? {
        // Version 2.1 with code 45 gives "2.1_45".
        val versionName = applicationConfiguration.applicationInfo.version+"_"+applicationConfiguration.applicationInfo.versionCode
        val packageName = applicationConfiguration.applicationInfo.applicationId
        return coreApiRepository.uploadMetadata(AppInfo2("Android",packageName, versionName))
    }

}
