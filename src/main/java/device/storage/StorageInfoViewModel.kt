package device.storage

import android.content.Context
import android.text.format.Formatter
import app.model2.NotificationPanelInfo
import device.status.CommonInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StorageInfoViewModel(
    private val context: Context,
    private val commonInfoProvider: CommonInfoProvider
) : NotificationPanel {
    /**
     * Mutable state holder for panel data. Updated with usage stats and junk size.
     */
    private val _state = MutableStateFlow(
        value = NotificationPanelInfo()
    )

    /**
     * Public read-only flow for observers.
     */
    override val state: StateFlow<NotificationPanelInfo>
        get() = _state.asStateFlow()

    /**
     * Background job handling the updates.
     */
    private var job: Job? = null

    /**
     * Starts periodic monitoring of usage info and loads the junk size.
     */
    override suspend fun start() {
        // Waits for the previous job to finish, so two sets of loops never update the state at
        // once.
        job?.cancelAndJoin() // Cancel if already running
        // The scope is not tied to any lifecycle; only stop or cancelJob ends these loops.
        job = CoroutineScope(Dispatchers.IO).launch {
            // Launch periodic usage stats updates
            launch {
                while (true) {
                    refreshUsageStats()
                    delay(5_000) // 5 seconds
                }
            }

            // Load the junk size once, then wait
            launch {
                loadUsageState()
                delay(120_000) // 2 minutes
            }
        }
    }

    /**
     * Stops all background jobs.
     */
    override fun stop() {
        cancelJob()
    }

    fun cancelJob() {
        // Does not wait for the job to end; an update already running may still finish.
        job?.cancel()
        job = null
    }

    /**
     * Fetches and updates junk size info from [CommonInfoProvider].
     */
    private suspend fun loadUsageState() {
        while (true) {
            val old = _state.value
            val newValue = old.copy(junkSize = commonInfoProvider.getPendingBytes())
            // Both children copy the same state; retrying on a failed compareAndSet keeps one from
            // overwriting the other's fields.
            if (_state.compareAndSet(old, newValue)) break
        }
    }

    /**
     * Refreshes usage stats: storage, battery, and temperatures.
     */
    suspend fun refreshUsageStats() {
        while (true) {
            val old = _state.value
            // Read once per attempt so freeStorageSpace and storageInfo describe the same
            // snapshot.
            val storage = commonInfoProvider.getStorageUsage()
            val newValue = old.copy(
                freeStorageSpace = Formatter.formatShortFileSize(context, storage.freeSpaceBytes),
                batteryPercentage = commonInfoProvider.getBatteryLevel(),
                batteryTemperature = commonInfoProvider.getTemperatureLabel(),
                phoneTemperature = commonInfoProvider.getTemperature(),
                storageInfo = storage
            )
            if (_state.compareAndSet(old, newValue)) break
        }
    }
}
