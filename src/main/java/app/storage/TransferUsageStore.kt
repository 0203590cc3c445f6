package app.storage

import app.backup.source.WhatsAppRepository
import app.capability.CapabilityEstimator
import app.core.dispatch.DispatcherProvider
import app.core2.ApplicationInfo2
import app.format2.ByteUnit
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.aomta.data.migration.api.model.APKTransferMode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import capabilities.Capability
import applications.ApplicationRepository
import formatting.BytesFormatter
import app.space.SpaceCalculator
import app.format.CompactNumberFormatter
import interactor.CapabilityInteractor

/**
 * Observes capability and application changes and computes transfer usage.
 *
 * **Usage Pattern**:
 * 1. Observe state changes from [state]
 * 2. Refresh sizes via the space calculator
 * 3. Update selected capabilities and sizes
 * 4. Observe resulting usage updates
 */
internal class TransferUsageStore(
    private val dispatcher: DispatcherProvider,
    private val spaceCalculator: SpaceCalculator,
    private val timeCalculator: CapabilityEstimator,
    private val whatsAppRepository: WhatsAppRepository,
    private val applicationRepository: ApplicationRepository,
    private val sizeAndTimeFormatting: TimeFormatter,
    private val bytesFormatter: BytesFormatter,
    private val numberFormatter: CompactNumberFormatter,
    private val capabilityInteractor: CapabilityInteractor,
) : BackupDateProvider {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the launches after it.
     */
    private val scope = CoroutineScope(dispatcher.io.limitedParallelism(1) + SupervisorJob())

    /**
     * No replay: states emitted while nobody collects are lost, and a late collector sees only
     * later states.
     */
    private val selectionStateFlow = MutableSharedFlow<SelectionState>()

    override val state: SharedFlow<SelectionState> = selectionStateFlow.asSharedFlow()

    private val sizes = ConcurrentHashMap<String, Long>()
    /**
     * Holds Capability.key strings; entries persist across updates until removeCapability.
     */
    private val selectedCapabilities = mutableSetOf<String>()
    private val estimatedTimes = ConcurrentHashMap<String, Long>()
    private val estimatedSizes = ConcurrentHashMap<String, Long>()
    /**
     * 0 means no limit has been set.
     */
    private var spaceSize = 0L
    private var totalSelectedSize = 0L

    private var availableSpace: SizeValue = SizeValue.DefaultSize()
    private var totalEstimatedTime = 0L

    private val appList = mutableListOf<ApplicationInfo2>()
    private var apkTransferMode = APKTransferMode.APK_MODE_LIST

    private var monitoringJob: Job? = null
    /**
     * "--" is shown when no WhatsApp backup time is known.
     */
    private var lastWhatsAppBackups = "--"

    private fun updateTimes(key: Capability) {
        val capability = key
        val capKey = key.key

        // Estimates are cached per capability and size, but APPS is always re-estimated because its value
        // changes with the app selection and the transfer mode.
        if (estimatedTimes[capKey] == null || estimatedSizes[capKey] != sizes[capKey] || capability == Capability.APPS) {
            val size = sizes[capKey]
            // A missing or zero size clears any earlier estimate for this key.
            if (size != null && size > 0) {
                val timeCapability = when (capability) {
                    // In size mode the APPS value is a byte total, so it is timed like FILES; in
                    // list mode it is an app count and is timed as APPS.
                    Capability.APPS -> when (apkTransferMode) {
                        APKTransferMode.APK_MODE_SIZE -> Capability.FILES
                        APKTransferMode.APK_MODE_LIST -> Capability.APPS
                    }

                    else -> capability
                }
                estimatedTimes[capKey] =
                    timeCalculator.getCapabilityEstimationTime(
                        timeCapability.key,
                        size,
                    )
                estimatedSizes[capKey] = size
            } else {
                estimatedTimes.remove(capKey)
                estimatedSizes.remove(capKey)
            }
        }
        // Totals are recomputed even when no estimate was made, so a changed selection set is
        // still reflected.
        updateTotals()
    }

    /**
     * Resets all selection state by emitting the initial state.
     */
    private suspend fun reset() {
        // Emitted first so observers can show a pending state while values are recalculated.
        selectionStateFlow.emit(SelectionState.Initial)
    }

    /**
     * Emits the current selection as [SelectionState.Completed] with formatted values:
     * - **Used space**: Formatted total selected size
     * - **Remaining time**: Formatted total estimated time
     * - **Storage usage**: Available space compared against the selected size
     *
     * @see selectionStateFlow
     * @see SelectionState.Completed
     */
    private suspend fun emit() {
        // A spaceSize of 0 means no limit was set; availableSpace then keeps its previous value,
        // initially DefaultSize.
        if (spaceSize > 0) {
            // The selected total is read in bytes and compared with spaceSize, so the limit is
            // expected in bytes.
            val selectedSpace =
                bytesFormatter.toUnitValue(
                    bytes = totalSelectedSize,
                    unit = ByteUnit.BYTES,
                )
            // Example: 5000 selected against a limit of 4000 gives EstimatedSize; 3000 against
            // 4000 gives ExactSize.
            availableSpace =
                if (selectedSpace > spaceSize) {
                    SizeValue.EstimatedSize(spaceSize)
                } else {
                    SizeValue.ExactSize(spaceSize)
                }
        }

        val formattedUsedSpace =
            bytesFormatter.formatBytes(
                bytes = totalSelectedSize,
                suffix = true,
                spaceBetween = true,
            )
        val formattedRemainingTime =
            sizeAndTimeFormatting.format(totalEstimatedTime)

        // Format capability sizes for display
        // Apps: Display as Count in list mode, Size in size mode
        val capabilityDisplaySizes = mutableMapOf<String, String>()
        // Every measured capability is formatted, selected or not; the APPS value in list mode is
        // a count, not bytes.
        sizes.forEach { (capKey, size) ->
            val capability = Capability.fromKey(capKey)
            val formattedSize =
                when {
                    capability == Capability.APPS && apkTransferMode == APKTransferMode.APK_MODE_SIZE -> {
                        bytesFormatter.formatBytes(
                            bytes = size,
                            suffix = true,
                            allowRounding = true,
                            spaceBetween = true,
                        )
                    }
                    capability == Capability.APPS && apkTransferMode == APKTransferMode.APK_MODE_LIST -> {
                        numberFormatter.formatCount(size)
                    }
                    // Keys that Capability.fromKey cannot resolve are treated as UNKNOWN.
                    capabilityInteractor.isSizeBased(capability ?: Capability.UNKNOWN) -> {
                        bytesFormatter.formatBytes(
                            bytes = size,
                            suffix = true,
                            spaceBetween = true,
                        )
                    }
                    else -> {
                        numberFormatter.formatCount(size)
                    }
                }
            capabilityDisplaySizes[capKey] = formattedSize
        }

        selectionStateFlow.emit(
            SelectionState.Completed(
                SenderDashboardData(
                    usedSpace = formattedUsedSpace,
                    remainingTime = formattedRemainingTime,
                    storageUsage = availableSpace,
                    capabilitySizes = capabilityDisplaySizes,
                ),
            ),
        )
    }

    private fun updateTotals() {
        // Only selected keys count. Example: sizes {A=100, B=50} with selection {A} gives 100.
        totalSelectedSize =
            sizes
                .filter { it.key in selectedCapabilities && isByteSize(it.key) }
                .values
                .sum()
        totalEstimatedTime =
            estimatedTimes
                .filter { it.key in selectedCapabilities }
                .values
                .sum()
    }

    private fun isByteSize(capKey: String): Boolean {
        val capability = Capability.fromKey(capKey) ?: Capability.UNKNOWN
        return if (capability == Capability.APPS) {
            apkTransferMode == APKTransferMode.APK_MODE_SIZE
        } else {
            capabilityInteractor.isSizeBased(capability)
        }
    }

    /**
     * Sets the available storage space.
     *
     * @param size Available space
     */
    override fun setSpaceLimit(size: Long) {
        spaceSize = size
    }

    /**
     * Loads the last WhatsApp backup timestamp and updates the internal state.
     *
     * The timestamp is formatted as "MMM dd, yy hh:mm a", or "--" if no backup exists.
     *
     * @return Formatted backup timestamp string, or "--" if no backup exists
     */
    override suspend fun loadLastBackup(): String {
        val timestamp = whatsAppRepository.getLastBackupTime()
        lastWhatsAppBackups =
            if (timestamp != null) {
                formatDate(timestamp)
            } else {
                "--"
            }
        return lastWhatsAppBackups
    }

    /**
     * Recalculates the sizes of the given capabilities and re-selects [Capability.FILES].
     *
     * @param storageFiles Capabilities whose sizes should be measured
     */
    override suspend fun refreshSizes(storageFiles: List<Capability>) {
        // Returns once the work is launched; the result arrives only through state.
        scope.launch {
            reset()

            totalSelectedSize = totalSelectedSize - (sizes[Capability.FILES.key] ?: 0L)
            totalEstimatedTime = totalEstimatedTime - (estimatedTimes[Capability.FILES.key] ?: 0L)

            if (storageFiles.isNotEmpty()) {
                val calculatedSizes = spaceCalculator.calculateSizes(storageFiles.toSet())
                sizes.putAll(calculatedSizes)
                calculatedSizes.keys.forEach { key -> Capability.fromKey(key)?.let { updateTimes(it) } }
            }

            val capability = Capability.FILES
            // FILES is selected even when storageFiles is empty and nothing was measured.
            selectedCapabilities.add(capability.key)
            updateTimes(capability)

            emit()
        }
    }

    /**
     * Builds list of CapabilityInfo for export operation.
     *
     * Converts internal representation ([sizes] map) to CapabilityInfo list
     * suitable for backup operations. Handles APPS capability specially based
     * on [apkTransferMode]:
     * - APK_MODE_SIZE: APPS size stored in zip field
     * - APK_MODE_LIST: APPS size stored in size field
     *
     * @param selectedCapabilities All capabilities that have been selected
     * @return List of CapabilityInfo with appropriate size fields populated
     */
    override fun buildCapabilityInfos(selectedCapabilities: List<Capability>): List<CapabilityInfo> =
        selectedCapabilities.map { capability ->
            if (capability == Capability.APPS) {
                // APPS goes in zip as bytes in size mode and in size as a count in list mode,
                // matching what getApplicationTotalSize stored.
                when (apkTransferMode) {
                    APKTransferMode.APK_MODE_SIZE ->
                        CapabilityInfo(
                            type = capability,
                            size = 0,
                            zip = sizes[capability.key] ?: 0L,
                        )
                    APKTransferMode.APK_MODE_LIST ->
                        CapabilityInfo(
                            type = capability,
                            size = sizes[capability.key] ?: 0L,
                            zip = 0,
                        )
                }
            } else {
                // Size-based: use zip field | Count-based: use size field
                if (capabilityInteractor.isSizeBased(capability)) {
                    CapabilityInfo(
                        type = capability,
                        size = 0,
                        zip = sizes[capability.key] ?: 0L,
                    )
                } else {
                    CapabilityInfo(
                        type = capability,
                        size = sizes[capability.key] ?: 0L,
                        zip = 0,
                    )
                }
            }
        }

    /**
     * Applies new application selection and recalculates sizes.
     *
     * Updates the internal application list with user selections and
     * recalculates the apps capability size based on:
     * - Selected applications (isSelected = true)
     * - APK transfer mode (APK_MODE_SIZE vs APK_MODE_LIST)
     *
     * @param apkMode How APK files should be handled (size-based or list-based)
     * @param selectedApps Application list with updated selection state
     */
    override suspend fun applySelection(
        apkMode: APKTransferMode,
        selectedApps: List<ApplicationInfo2>,
    ) {
        // Returns once the work is launched; callers observe the result through state.
        scope.launch {
            reset()

            appList.clear()
            appList.addAll(selectedApps)
            apkTransferMode = apkMode

            // apkTransferMode must be assigned before this call, since the total is a byte sum or
            // a count depending on the mode.
            val capAppsSize = getApplicationTotalSize()
            sizes[Capability.APPS.key] = capAppsSize
            // The APPS size is stored even when zero, but APPS is only selected when at least one
            // app counts toward it.
            if (capAppsSize > 0) {
                selectedCapabilities.add(Capability.APPS.key)
            }
            updateTimes(Capability.APPS)

            emit()
        }
    }

    /**
     * Recalculates sizes and re-selects the given capabilities.
     *
     * Measures [currentSizes] with the space calculator, resets the totals and then,
     * per capability in [selectedCapabilities]:
     * - [Capability.WHATSAPP]: Updates last backup timestamp
     * - [Capability.APPS]: Reloads the application list and recalculates the apps size
     * - Other: Queries the size from the space calculator
     *
     * @param selectedCapabilities Capabilities currently marked as selected
     * @param currentSizes Capabilities whose sizes are measured up front
     */
    override suspend fun updateSelectedSizes(
        selectedCapabilities: List<Capability>,
        currentSizes: List<Capability>,
    ) {
        scope.launch {
            reset()

            // Merged into the existing map, so capabilities not listed keep their earlier sizes.
            sizes.putAll(spaceCalculator.calculateSizes(currentSizes.toSet()))

            // The selection set is not cleared, so previously selected capabilities still count
            // when totals are rebuilt.
            totalSelectedSize = 0L
            totalEstimatedTime = 0L

            selectedCapabilities.forEach { capability ->
                when (capability) {
                    Capability.WHATSAPP -> {
                        val timestamp = whatsAppRepository.getLastBackupTime()
                        lastWhatsAppBackups =
                            if (timestamp != null) {
                                formatDate(timestamp)
                            } else {
                                "--"
                            }

                        updateTimes(capability)
                        this@TransferUsageStore.selectedCapabilities.add(capability.key)
                    }

                    Capability.APPS -> {
                        // Stops the background app load from startMonitoring so it cannot refill
                        // appList while it is rebuilt here.
                        monitoringJob?.cancel()
                        // Reloading marks every app as selected again, so earlier per-app choices
                        // are discarded.
                        refreshAppList()

                        val capAppsSize = getApplicationTotalSize()
                        sizes[Capability.APPS.key] = capAppsSize
                        updateTimes(capability)
                        this@TransferUsageStore.selectedCapabilities.add(capability.key)
                    }

                    else -> {
                        // A null size from the calculator is recorded as 0.
                        sizes[capability.key] =
                            spaceCalculator.getSize(capability) ?: 0L
                        updateTimes(capability)
                        this@TransferUsageStore.selectedCapabilities.add(capability.key)
                    }
                }
            }

            emit()
        }
    }

    /**
     * The job is kept so selecting APPS can cancel this load before reloading the list itself.
     */
    override fun startMonitoring() {
        monitoringJob =
            scope.launch {
                refreshAppList()
            }
    }

    override suspend fun selectCapability(
        capability: Capability,
        storageFiles: List<Capability>,
    ) {
        scope.launch {
            // Only APPS is measured again once a size is known
            if (sizes[capability.key] == null ||
                capability == Capability.APPS
            ) {
                reset()

                // The backup date is only refreshed when the capability is measured, not when a
                // known size is reused.
                if (capability == Capability.WHATSAPP) {
                    val timestamp = whatsAppRepository.getLastBackupTime()
                    lastWhatsAppBackups =
                        if (timestamp != null) {
                            formatDate(timestamp)
                        } else {
                            "--"
                        }
                }

                when (capability) {
                    Capability.APPS -> {
                        // Same as in updateSelectedSizes: cancel the background load, then rebuild
                        // the list with all apps selected.
                        monitoringJob?.cancel()
                        refreshAppList()

                        val capAppsSize = getApplicationTotalSize()
                        sizes[capability.key] = capAppsSize
                    }

                    Capability.FILES -> {
                        // FILES is measured from storageFiles rather than from its own key, and
                        // the results are merged into sizes.
                        val calculatedSizes = spaceCalculator.calculateSizes(storageFiles.toSet())
                        sizes.putAll(calculatedSizes)
                        calculatedSizes.keys.forEach { key -> Capability.fromKey(key)?.let { updateTimes(it) } }
                    }

                    else -> {
                        sizes[capability.key] = spaceCalculator.getSize(capability) ?: 0L
                    }
                }
            }

            // Added before updateTimes so the totals it computes include this capability.
            selectedCapabilities.add(capability.key)
            updateTimes(capability)

            emit()
        }
    }

    /**
     * Sizes and estimates are kept, so selecting the capability again reuses them instead of
     * measuring.
     */
    override fun removeCapability(capability: Capability) {
        scope.launch {
            selectedCapabilities.remove(capability.key)

            when (capability) {
                // Clears every app's selection; the stored APPS size itself is left unchanged.
                Capability.APPS -> appList.forEach { it.isSelected = false }
                else -> {}
            }

            updateTotals()

            // Here the selected total is taken in bytes before comparing with spaceSize.
            val selectedSize = bytesFormatter.toUnitValue(bytes = totalSelectedSize, unit = ByteUnit.BYTES)
            val formattedRemainingTime = sizeAndTimeFormatting.format(totalEstimatedTime)
            val formattedUsedSpace =
                bytesFormatter.formatBytes(
                    bytes = totalSelectedSize,
                    suffix = true,
                    spaceBetween = true,
                )
            // This local shadows the field, so the stored availableSpace is not updated; equal
            // values give DefaultSize.
            val availableSpace =
                if (spaceSize > selectedSize) {
                    SizeValue.ExactSize(spaceSize)
                } else if (spaceSize < selectedSize) {
                    SizeValue.EstimatedSize(spaceSize)
                } else {
                    SizeValue.DefaultSize()
                }
            // Emits Calculating without per-capability sizes rather than Completed.
            selectionStateFlow.emit(
                SelectionState.Calculating(
                    usedSpace = formattedUsedSpace,
                    remainingTime = formattedRemainingTime,
                    storageUsage = availableSpace,
                ),
            )
        }
    }

    private suspend fun refreshAppList() {
        appList.clear()
        appList.addAll(getApplicationList())
        selectionStateFlow.emit(
            SelectionState.ApplicationList(appList),
        )
    }

    /**
     * Fetches available applications from the repository and converts them to [ApplicationInfo2].
     *
     * All applications default to selected=true.
     *
     * Formats application sizes using [bytesFormatter] for display.
     *
     * @see refreshAppList
     */
    private suspend fun getApplicationList(): List<ApplicationInfo2> =
        applicationRepository.getApplications().map { applicationInfo ->
            ApplicationInfo2(
                applicationInfo.label,
                applicationInfo.packageName,
                applicationInfo.icon,
                applicationInfo.totalSize,
                bytesFormatter.formatBytes(
                    bytes = applicationInfo.totalSize,
                    suffix = true,
                    spaceBetween = true,
                ),
                true,
            )
        }

    /**
     * Calculates total size of user-selected applications based on selected transfer mode.
     *
     * Only sums:
     * - Applications where [ApplicationInfo2.isSelected] is true
     *
     * @return Total size of selected applications based on selected mode:
     * - In APK_MODE_SIZE mode: sum of all selected applications sizes
     * - In APK_MODE_LIST mode: sum of 1 per selected application (count only)
     */
    private fun getApplicationTotalSize(): Long =
        appList
            .filter { it.isSelected }
            .let { selectedApps ->
                when (apkTransferMode) {
                    // Example with three selected apps of 10, 20 and 30 bytes: size mode gives 60,
                    // list mode gives 3.
                    APKTransferMode.APK_MODE_SIZE -> selectedApps.sumOf { it.size }
                    APKTransferMode.APK_MODE_LIST -> selectedApps.size.toLong()
                }
            }

    /**
     * Formats millisecond timestamp into a date string.
     *
     * Format: "MMM dd, yy hh:mm a"
     *
     * @param timestamp Unix timestamp in milliseconds since epoch
     * @return Formatted date string using the default locale
     */
    private fun formatDate(timestamp: Long): String = SimpleDateFormat("MMM dd, yy hh:mm a", Locale.getDefault()).format(timestamp)
}
