package backend

import app.account.Event2
import app.account.SubmitEvents
import app.config3.AppConfiguration
import app.repository5.CleanupRepository
import app.result.Result2
import app.storage3.SyncApi
import device.DeviceInfoProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking

/**
 * Sends the events stored on the device (the event repository) to the backend's ads logger through the SyncApi,
 * and clears them once the backend has accepted them.
 */
class StoredEventsUploader(
    private val events: CleanupRepository,
    private val api: SyncApi,
    private val configuration: AppConfiguration,
    private val device: DeviceInfoProvider,
) : BackendEventsUploader {

    @Suppress("UNCHECKED_CAST")
    override fun upload(): Unit = runBlocking {
        val stored = (events.scanContacts() as Flow<List<Event2>>).first()
        if (stored.isEmpty()) return@runBlocking
        val info = configuration.applicationInfo
        val request = SubmitEvents(device.getAndroidId(), device.getPlatform(), info.applicationId,
            info.version + "_" + info.versionCode, "${device.getManufacturer()} ${device.getModel()} ${device.getOsVersion()}", stored)
        val result = (api.syncItems(request) as Flow<Result2>).last()
        if (result !is Result2.Success) error("the backend did not take the events: $result")
        events.loadSummary()
        Unit
    }
}
