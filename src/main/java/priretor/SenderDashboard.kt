package priretor

import app.capability.Capability
import app.capability.CapabilityEstimator
import app.capability.LoadRequest
import app.backup.source.WhatsAppRepository
import app.capability.TransferEstimatorImpl
import app.space.SpaceCalculator
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import domain.outcome.Outcome
import formatting.BytesFormatter
import formatting.formatTime
import interactor.CapabilityInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import timeestimation.TimeEstimationRepository
import timeestimation.TimeEstimationRequest
import transfer.PacketDataHolder
import transferitems.AppItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The new phone's free space against what is picked: unknown until the new phone reports it. */
sealed interface AvailableSpaceState {
    data object Unknown : AvailableSpaceState

    /** The picked data fits in the [bytes] free on the new phone. */
    data class Sufficient(val bytes: Long) : AvailableSpaceState

    /** The picked data is more than the [bytes] free on the new phone. */
    data class Insufficient(val bytes: Long) : AvailableSpaceState
}

/**
 * The dashboard's figures: each measured category's count or size by its key, the picked categories' total size
 * and sending time, and the new phone's space.
 */
data class SenderDashboardSummary(
    val sizes: Map<String, String>,
    val totalSize: String,
    val estimatedTime: String,
    val availableSpace: AvailableSpaceState,
)

sealed interface SenderDashboardState {
    /** The phone's categories are being measured. */
    data object Loading : SenderDashboardState

    data class Loaded(val summary: SenderDashboardSummary) : SenderDashboardState
}

/**
 * The old phone's category dashboard (SenderDashboard): measures each category on this phone through the space calculator
 * (a count for contacts, messages, calendars and the like, bytes for media), keeps which ones are picked, and sums
 * what is picked against the new phone's free space, timed by the new phone's estimate.
 */
class SenderDashboard(
    private val spaceCalculator: SpaceCalculator,
    private val capabilityInteractor: CapabilityInteractor,
    private val estimator: CapabilityEstimator,
    private val packetDataHolder: PacketDataHolder,
    private val bytesFormatter: BytesFormatter,
    private val estimateLoader: TransferEstimatorImpl,
    private val whatsAppRepository: WhatsAppRepository,
) : TimeEstimationRepository {

    private val state = MutableStateFlow<SenderDashboardState>(SenderDashboardState.Loading)

    /** Each measured category's count or bytes; a category that couldn't be read is left out. */
    private val measured = mutableMapOf<Capability, Long>()
    private val selected = linkedSetOf<Capability>()
    private var fileExtensions: List<String> = emptyList()
    private var apkTransferMode = APKTransferMode.APK_MODE_LIST
    private var selectedApps: List<String> = emptyList()

    fun states(): StateFlow<SenderDashboardState> = state.asStateFlow()

    /** Measures every category this phone can send, then reports the summary. */
    suspend fun load() {
        state.value = SenderDashboardState.Loading
        for (capability in capabilityInteractor.getCapabilities()) {
            if (capability == Capability.FILES || capability == Capability.APPS || capability == Capability.UNKNOWN) continue
            spaceCalculator.getCategorySize(capability, true)?.let { synchronized(measured) { measured[capability] = it } }
        }
        publish()
    }

    suspend fun select(capability: Capability, fileNames: List<String>) {
        synchronized(selected) { selected += capability }
        if (capability == Capability.FILES) fileExtensions = fileNames
        publish()
    }

    fun deselect(capability: Capability) {
        synchronized(selected) { selected -= capability }
        if (capability == Capability.FILES) fileExtensions = emptyList()
        publish()
    }

    /** The file types sent under Files. */
    suspend fun selectFiles(fileNames: List<String>) {
        fileExtensions = fileNames
        publish()
    }

    /** How apps go and which: Apps counts the picked apps. */
    suspend fun selectApps(mode: APKTransferMode, apps: List<AppItem>) {
        apkTransferMode = mode
        selectedApps = apps.filter { it.isSelected }.map { it.packageName }
        synchronized(measured) { measured[Capability.APPS] = selectedApps.size.toLong() }
        publish()
    }

    /** Takes the selection as it is when the transfer is asked for. */
    suspend fun prepare(capabilities: List<Capability>, fileNames: List<String>) {
        synchronized(selected) {
            selected.clear()
            selected += capabilities
        }
        fileExtensions = fileNames
        publish()
    }

    /** What the new phone is told will come: each category with its count or its size. */
    fun capabilityInfos(capabilities: List<Capability>): List<CapabilityInfo> = capabilities.map { capability ->
        val value = synchronized(measured) { measured[capability] } ?: 0L
        if (capabilityInteractor.isSizeBased(capability)) CapabilityInfo(capability, 0L, value)
        else CapabilityInfo(capability, value, 0L)
    }

    /**
     * Where the new phone sent no estimate: asks the estimate service for every category's rate, keeps it where the
     * transfer's timing reads it and gives the picked categories' new sending time.
     */
    override fun estimate(request: TimeEstimationRequest): Flow<String> = flow {
        val outcomes = estimateLoader.load(LoadRequest(request.platform, request.platform, capabilityInteractor.getCapabilities()))
        outcomes.collect { outcome ->
            val response = (outcome as? Outcome.Success<*>)?.value as? TimeEstimationResponse ?: return@collect
            packetDataHolder.setTimeEstimationDetails(response.detail)
            val summary = publish()
            emit(summary.estimatedTime)
        }
    }

    /** When WhatsApp last backed up its chats on this phone, e.g. "Dec 15, 26 09:30 AM"; "--" where it never did. */
    suspend fun getLastBackupDate(): String =
        whatsAppRepository.getLastBackupTime()?.let { SimpleDateFormat("MMM dd, yy hh:mm a", Locale.getDefault()).format(Date(it)) } ?: "--"

    private fun publish(): SenderDashboardSummary {
        val values = synchronized(measured) { measured.toMap() }
        val picked = synchronized(selected) { selected.toList() }
        val sizes = values.mapKeys { it.key.key }.mapValues { (key, value) ->
            val capability = Capability.fromKey(key) ?: Capability.UNKNOWN
            if (capabilityInteractor.isSizeBased(capability)) bytesFormatter.format(value, showUnit = true) else value.toString()
        }
        val pickedBytes = picked.filter { capabilityInteractor.isSizeBased(it) }.sumOf { values[it] ?: 0L }
        val time = picked.sumOf { estimator.getCapabilityEstimationTime(it.key, values[it] ?: 0L, 0L, true) }
        val free = packetDataHolder.getFreeDiskSpaceFlow().value
        val space = when {
            free <= 0L -> AvailableSpaceState.Unknown
            pickedBytes > free -> AvailableSpaceState.Insufficient(free)
            else -> AvailableSpaceState.Sufficient(free)
        }
        val summary = SenderDashboardSummary(
            sizes = sizes,
            totalSize = bytesFormatter.format(pickedBytes, showUnit = true),
            estimatedTime = if (time > 0L) time.formatTime() else "--",
            availableSpace = space,
        )
        state.update { SenderDashboardState.Loaded(summary) }
        return summary
    }
}
