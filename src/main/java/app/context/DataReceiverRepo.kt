/*
 * Runs the receiving side of a transfer session: it keeps one TransferData record per capability
 * in transferredFiles and the latest per-capability progress in transferredDataMap, and updates
 * both as file-start, progress, stream, report and capability-state callbacks arrive. After each
 * update, refreshTransferProgress aggregates the map, may send a time-and-bytes message to the
 * sender, and emits a DataInfo event on transferStateFlow for collectors. Packets reach the parser
 * through handlePacket only after setTransferMode has stored a mode, and outgoing messages go
 * through dispatchEvent only in LocalTransfer mode. A socket loss leads to tryReconnect, which
 * polls the Wi-Fi state, reopens the socket and waits for the sender, or ends the session with an
 * internal-error Disconnect. Session persistence calls requireTransferId, so setTransferId must
 * run before Idle or Resume events or persistence of records.
 */
package app.context

import app.config3.AppConfiguration
import app.connection3.ConnectionState as NetworkConnectionState
import app.core3.ConnectionPacketBuilder
import app.data.remote.SessionRepository
import app.core2.Provider as LocalType
import app.core2.TransferMode2
import app.network.tcp.TcpSocket
import app.repository5.AppLogger
import app.repository5.NetworkHelper
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import app.transfer5.CapabilityState
import app.transfer5.ConnectionState
import app.transfer5.CurrentObjectDetail
import app.transfer5.Payload
import app.transfer5.TransferData
import app.transferdata.TransferProgress
import builder.ContactsSyncStep
import app.contacts.DisconnectReason
import capability.Capability
import com.zalrozo.migration.connection.activationCode.data.remote.ReceiverConnectionData
import com.aomta.data.migration.api.model.APKTransferMode
import app.core.dispatch.DispatcherProvider
import interactor.CapabilityInteractor
import io.files.FileTransport
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.SupervisorJob
import conversion.toPacket
import conversion.toPacketData
import packet.Packet
import app.packet.Packet as AppPacket
import transfer2.FullSyncUseCase
import obvevio.util.ConnectionInfo
import obvevio.util.Duration as Duration2
import obvevio.util.TimeFormat
import obvevio.util.Formatter2
import smartnetwork.SmartNetworkListener
import smartnetwork.SmartNetworkManager
import transfer.PacketDataHolder
import transfer.files.TransferredFileStore
import app.context.SourceEvent as ProfileApi

/**
 * Most state here is plain mutable fields shared by coroutines on the IO dispatcher. Record
 * updates take transferLock and then progressLock, in that order, and aggregation takes lock
 * inside them. Kotlin's Mutex is not reentrant, so a path that already holds one of these locks
 * must not take it again.
 */
class DataReceiverRepo(
    private val dispatcher: DispatcherProvider,
    private val dataParse: FullSyncUseCase,
    private val smartNetworkManager: SmartNetworkManager,
    private val packetBuilder: ContactsSyncStep,
    private val transferStateBuilder: DataReceivedHandler,
    private val transferTimeCalculation: SpeedEstimator,
    private val dataTransport: FileTransport,
    private val transferredFileHistory: TransferredFileStore,
    private val transferConfigurationProvider: ConnectionInfo,
    private val pauseResumeDBInteractor: SessionRepository,
    private val networkStatusHelper: NetworkConnectionState,
    private val networkHelper: NetworkHelper,
    private val packetDataHolder: PacketDataHolder,
    private val capabilityInteractor: CapabilityInteractor,
    private val connectionPacketBuilder: ConnectionPacketBuilder,
    private val applicationConfiguration: AppConfiguration,
    private val formatter: Formatter2,
    private val appLogger: AppLogger,
) : DataReceiverRepository, SmartNetworkListener, SharingSession, ImportReporter, ChunkStreamer,
    EventSink, ConnectionListener {

    /**
     * The SupervisorJob keeps one failing launched coroutine, such as one whose requireTransferId
     * throws, from cancelling the other fire-and-forget jobs started from this scope.
     */
    private val scope = CoroutineScope(dispatcher.getIo() + SupervisorJob())
    /**
     * Five extra buffer slots with DROP_OLDEST mean emit never suspends: a slow collector loses
     * the oldest events first, and with no collector at all an emitted event is simply lost.
     */
    private val transferStateFlow =
        MutableSharedFlow<TransferEvent>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val dataInfoFlow = MutableSharedFlow<TransferEvent>()
    /**
     * Default settings with no buffer: emit suspends until every current subscriber has taken the
     * value.
     */
    private val connectionInfoFlow = MutableSharedFlow<ProfileApi>()
    /**
     * Holds one record per capability, found by capability with indexOfFirst. The list is replaced
     * whole on TransferStarted, Idle and Resume, and isFinishedTransfer treats its last entry as
     * the final capability.
     */
    private val transferredFiles = mutableListOf<TransferData>()
    /**
     * Holds the latest progress per capability. refreshTransferProgress passes the whole map to
     * aggregateProgress to get the overall figure.
     */
    private val transferredDataMap = mutableMapOf<Capability, TransferProgress>()
    /**
     * Computed on first access with the false flag and then reused.
     */
    private val capabilities: Set<Capability> by lazy { capabilityInteractor.getCapabilities(false) }
    /**
     * Starts as the default set and is replaced by packetDataHolder.getAppInfos() when a
     * connection request arrives. It is filtered in handleTransferEvent and intersected in accept.
     */
    private var myCapabilities: Set<Capability> = Capability.defaultSet()
    /**
     * Used only by refreshTransferProgress, so two aggregations never interleave their reads of
     * transferredDataMap.
     */
    private val lock: Mutex = Mutex()

    // File path -> index of the file inside the capability's payload
    private val transferredDataProvider = mutableMapOf<String, Int>()
    /**
     * Guards transferInfo. It is always taken before progressLock, which guards the records and
     * the progress map.
     */
    private val transferLock: Mutex = Mutex()
    private val progressLock: Mutex = Mutex()
    private var apkTransferMode: APKTransferMode? = null
    /**
     * Holds the object being received and the bytes counted for it. It restarts at 0 on each file
     * start, grows in onProgress, and is attached to records and to the array sent after a
     * reconnection.
     */
    private var transferInfo: CurrentObjectDetail? = null
    /**
     * Set in onCapabilityStateChanged on a Skipped state, or on a Completed state in LocalTransfer
     * mode with the default provider. It is cleared in onCapabilityEnabled. While it is true, a
     * reconnection sets isResumeTransfer instead of sending the record array at once.
     */
    private var isTransferring = false
    private var isResumeTransfer = false
    /**
     * Despite its name, holds packetDataHolder.isReconnectEnabled() as read on a connection
     * request or a Connected/Reconnected event. onSocketLost uses it to choose between
     * reconnecting and failing.
     */
    private var wasConnectionDisconnected = false
    /**
     * True while onReconnected polls. It blocks a second tryReconnect, and together with the two
     * other flags it makes accept answer directly with a reconnection accept packet.
     */
    private var isReconnecting = false
    private var isTransferred = false
    private var isConnectionAccepted = false
    /**
     * Once true, tryReconnect does nothing and a running reconnection loop gives up.
     */
    private var isCompleted = false
    /**
     * Job of the keep-alive loop. startKeepSocketAlive returns early while it is active, so only
     * one loop runs.
     */
    private var firstReconnectionCheckRealDispatcher: Job? = null
    private var transferJob: Job? = null
    /**
     * Despite their names, these hold the IP address and SSID captured by cacheDeviceIdentifiers.
     * isSameWifi and checkReconnectionState compare the current network against them.
     */
    private var initialHostDeviceId: String? = null
    private var currentDeviceId: String? = null
    /**
     * Stays null until setTransferMode runs. handlePacket ignores packets while it is null, and
     * dispatchEvent sends only in LocalTransfer mode.
     */
    private var transferMode: TransferMode2? = null
    private var transferId: String? = null

    /**
     * Renames the JVM method so it does not clash with the getter generated for the delegated
     * capabilities property.
     */
    @JvmName("capabilitySet") private fun getCapabilities(): Set<Capability> = capabilities
    /**
     * requireNotNull throws IllegalArgumentException when transferId has not been set, so every
     * persistence path depends on setTransferId running first.
     */
    private fun requireTransferId() = requireNotNull(transferId) { "$transferId transferId is not set yet!" }
    private fun isConfigEnabled() = transferConfigurationProvider.isEnabled()
    /**
     * True only when the network is ready, the current IP is non-empty and equal to the cached IP,
     * and the current SSID equals the cached SSID. A device that rejoins the same SSID with a
     * different IP returns false.
     */
    fun isSameWifi(): Boolean = networkStatusHelper.isReady() &&
            networkHelper.getIpAddress().isNotEmpty() &&
            initialHostDeviceId == networkHelper.getIpAddress() &&
            networkHelper.getSsid() == currentDeviceId

    override fun getTransferStateFlow(): SharedFlow<TransferEvent> = transferStateFlow.asSharedFlow()
    override fun getConnectionStateFlow(): SharedFlow<ProfileApi> = connectionInfoFlow.asSharedFlow()

    /**
     * The action is evaluated inside the emitting coroutine. The event is built at emit time, not
     * when the caller queued it.
     */
    private suspend fun emitResult(action: () -> TransferEvent) {
        transferStateFlow.emit(action())
    }

    /**
     * Does not wait: the event is built and emitted later on the IO scope, so events queued back
     * to back may be emitted in any order.
     */
    fun runSuspendAction(action: () -> TransferEvent) {
        scope.launch { emitResult(action) }
    }

    fun setTransferId(value: String) {
        transferId = value
        runIfEnabled {
            scope.launch {
                appLogger.addLine("Transfer id set")
            }
        }
    }

    /**
     * Runs the action synchronously on the caller's thread, and only when the connection info
     * reports itself enabled.
     */
    fun runIfEnabled(action: () -> Unit) {
        if (transferConfigurationProvider.isEnabled()) action()
    }

    /**
     * Every 3 seconds while connected, the loop subtracts the value from getBytesReceived from the
     * current time, treating it as a millisecond timestamp. When the gap is 5000 ms or more, it
     * sends a Complete message. For example, a gap of 4000 ms sends nothing, and three seconds
     * later the gap is 7000 ms, so Complete goes out.
     */
    private fun startKeepSocketAlive() {
        if (firstReconnectionCheckRealDispatcher?.isActive == true) return

        // runBlocking holds the calling thread until the log line is written.
        runBlocking {
            appLogger.addLine("Receiver keepSocketAlive run")
        }
        firstReconnectionCheckRealDispatcher = scope.launch {
            while (true) {
                try {
                    if (smartNetworkManager.isConnected()) {
                        val timeSinceLastPong = System.currentTimeMillis() - smartNetworkManager.getBytesReceived()
                        val noPongReceivedYet = timeSinceLastPong >= 5000L
                        if (noPongReceivedYet) {
                            dispatchEvent(ReceiverMessage.Complete)
                            runBlocking {
                                appLogger.addLine("Receiver keepSocketAlive ping sent")
                            }
                        }
                    }
                    delay(3000L)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so cancelling the job ends the loop. Any other
                    // error is swallowed, and the loop waits 3 seconds and tries again.
                    if (e is CancellationException) throw e
                    delay(3000L)
                }
            }
        }
    }

    /**
     * Pairs a snapshot of every record's info with the aggregate progress just computed.
     */
    private fun updateTransferedDataState(latestProgress: TransferProgress): TransferEvent.DataInfo =
        TransferEvent.DataInfo(
            transferredFiles.map { it.transferredDataInfo }, latestProgress
        )

    private fun toSuccessState(capabilityState: CapabilityState.Completed): TransferEvent =
        TransferEvent.CapabilityReceived(capabilityState.capability)

    /**
     * A skipped capability produces the same CapabilityReceived event as a completed one, so
     * collectors cannot tell the two apart from this event.
     */
    private fun toFailureState(capabilityState: CapabilityState.Skipped): TransferEvent =
        TransferEvent.CapabilityReceived(capabilityState.capability)

    /**
     * Writes each record to the session store under the transfer id, only in LocalTransfer mode.
     * The store writes run in a separate coroutine.
     */
    private fun emitTransferredFiles(data: List<TransferData>) {
        if (transferMode is TransferMode2.LocalTransfer) {
            scope.launch {
                data.forEach { pauseResumeDBInteractor.updateState(requireTransferId(), it) }
            }
        }
    }

    /**
     * Fails on an empty list. It sends the stored records to the sender as KDTArrayInfo, emits
     * Idle, then replaces the local records with the stored ones and republishes progress.
     */
    private suspend fun onDataTransferPause(data: List<TransferData>) {
        data.ifEmpty { error("data should not be empty for onDataTransferPause, data: $data") }
        dispatchEvent(ReceiverMessage.KDTArrayInfo(data))
        emitResult {
            emptyStateInfo()
        }
        transferredFiles.clear()
        transferredFiles.addAll(data)
        refreshTransferProgress()
    }

    /**
     * Runs on an Idle event. It sends Start, writes every current record, then reads the session
     * back and hands it to onDataTransferPause. The cast is unchecked, so only the list type
     * itself is checked at runtime.
     */
    fun persistTransferredData() {
        scope.launch {
            dispatchEvent(ReceiverMessage.Start)
            transferredFiles.forEach {
                pauseResumeDBInteractor.updateState(requireTransferId(), it)
            }
            @Suppress("UNCHECKED_CAST")
            val updatedData = pauseResumeDBInteractor.fetchToken(requireTransferId()) as List<TransferData>
            onDataTransferPause(updatedData)
        }
    }

    /**
     * Runs on a Resume event. filterIsInstance drops stored elements that are not TransferData,
     * and an empty result throws inside the launched job, which leaves the records untouched.
     */
    fun restoreTransferredData() {
        scope.launch {
            val allTransferredData =
                (pauseResumeDBInteractor.fetchToken(requireTransferId()) as List<*>).filterIsInstance<TransferData>()
                    .ifEmpty { throw IllegalStateException("getAllTransferredData returned empty list") }
            progressLock.withLock {
                transferredFiles.clear()
                transferredFiles.addAll(allTransferredData)
                refreshTransferProgress()
            }
        }
    }

    /**
     * aggregateProgress returns the overall progress and whether the sender should be told.
     * UpdateTimeAndBytes goes out only when that flag is set, with the estimated milliseconds
     * formatted as a time string. The DataInfo event is emitted every time.
     */
    private suspend fun refreshTransferProgress() {
        lock.withLock {
            val (progress, shouldNotify) = transferTimeCalculation.aggregateProgress(transferredDataMap)
            if (shouldNotify) {
                dispatchEvent(
                    ReceiverMessage.UpdateTimeAndBytes(
                        progress.total,
                        formatter.formatTime(Duration2.MillisDuration(progress.estimatedTime), TimeFormat.TIME_UNIT, "")
                    )
                )
            }
            emitResult { updateTransferedDataState(progress) }
        }
    }

    /**
     * Stopping the listener is launched while the transfer job is cancelled at once, so the cancel
     * may happen before the listener stops.
     */
    override fun stopTransfer() {
        scope.launch {
            smartNetworkManager.stopTcpListener()
        }
        transferJob?.cancel()
    }

    /**
     * Builds the reply to a sender packet and sends it. Both accept variants mark the connection
     * accepted and reply with the keys of the capabilities filtered against myCapabilities. Every
     * other packet type is turned into its reply by packetBuilder.
     */
    override suspend fun handleTransferEvent(packet: SenderPacket) {
        val capabilities = capabilityInteractor.filterCapabilities(false, myCapabilities)
        val response: AppPacket = when (packet) {
            is SenderPacket.AcceptPacket -> markAccepted(capabilities)
            is SenderPacket.ReconnectionAcceptPacket -> markAccepted(capabilities)
            is SenderPacket.EmptyPacket,
            is ReceiverEvent.EstimationTimeResponse,
            is ReceiverEvent.Idle,
                -> packetBuilder.buildPacket(packet)

            is SenderPacket.CapabilitiesPacket -> packetBuilder.buildPacket(packet)
            SenderPacket.ReceiverReadyPacket -> packetBuilder.buildPacket(packet)
        }
        smartNetworkManager.sendPacket(response.toPacket())
    }

    /**
     * Only AccountNone requests are handled. When a connection already accepted drops and
     * reconnects with reconnect enabled, the receiver answers directly with the shared
     * capabilities. Otherwise the request is passed on to connection-state collectors to decide.
     */
    override fun accept(connectionInfo: ProfileApi) {
        when (connectionInfo) {
            is ProfileApi.AccountNone -> {
                cacheDeviceIdentifiers()
                wasConnectionDisconnected = packetDataHolder.isReconnectEnabled()
                scope.launch {
                    // Set before the flags are read, so both the reconnection packet and later
                    // filtering use the app infos sent with this request.
                    myCapabilities = packetDataHolder.getAppInfos()
                    appLogger.addLine(
                        "ConnectionRequestReceived isReconnecting -> $isReconnecting connectionAccepted -> $isConnectionAccepted"
                    )
                    if (isReconnecting && wasConnectionDisconnected && isConnectionAccepted) {
                        val reconnectionPacket = packetBuilder.buildPacket(
                            SenderPacket.ReconnectionAcceptPacket(
                                getCapabilities().intersect(myCapabilities.toSet())
                            )
                        )
                        smartNetworkManager.sendPacket(reconnectionPacket.toPacket())
                    } else {
                        connectionInfoFlow.emit(connectionInfo)
                    }
                }
            }
        }
    }

    /**
     * Merges an import result into the capability's record. runBlocking holds the caller's thread
     * until progressLock is free. For example, current 10 and failed 1, with 3 saved items and 2
     * failed items, become current 13 and failed 3. A capability with no record is ignored.
     */
    override fun report(
        capability: Capability, sourceData: List<String>, savedData: List<String>, failedData: List<String>?,
    ) {
        runBlocking {
            progressLock.withLock {
                val index =
                    transferredFiles.indexOfFirst { it.transferredDataInfo.capability == capability }
                if (index == -1) return@withLock

                val existing = transferredFiles[index]
                val mergedData = ArrayList<Any>().apply {
                    addAll(sourceData)
                    addAll(existing.transferredData)
                    addAll(failedData ?: emptyList())
                }
                val infoBean = existing.transferredDataInfo.copy(
                    current = existing.transferredDataInfo.current + savedData.size,
                    failed = existing.transferredDataInfo.failed + (failedData?.size ?: 0)
                )
                val updated = existing.copy(
                    transferredData = mergedData, transferredDataInfo = infoBean
                )
                transferredFiles[index] = updated
                val info = updated.transferredDataInfo
                // Progress counts both current and skipped items toward the total.
                transferredDataMap[capability] = TransferProgress(
                    transferTimeCalculation.estimateTimeRemaining(capability, info.total, info.current + info.skipped),
                    info.current + info.skipped,
                    info.total,
                )
                refreshTransferProgress()
            }
        }
    }

    /**
     * Routes each incoming event by type. Some update internal state, some start persistence, and
     * most are forwarded to transferStateFlow.
     */
    override fun onDataInfo(dataInfo: TransferEvent) {
        when (dataInfo) {
            is TransferEvent.TransferStarted -> {
                // Builds fresh records for the announced data and seeds the progress map before
                // replacing the list. Every later file callback updates records found here.
                val capabilityData = transferStateBuilder.mapDataReceived(
                    dataInfo, packetDataHolder.isReconnectEnabled()
                )
                capabilityData.forEach {
                    val infoBean = it.transferredDataInfo
                    transferredDataMap[infoBean.capability] = TransferProgress(
                        transferTimeCalculation.estimateTimeRemaining(infoBean.capability, infoBean.total, infoBean.current),
                        infoBean.current + infoBean.skipped,
                        infoBean.total,
                    )
                }
                transferredFiles.clear()
                transferredFiles.addAll(capabilityData)
                isTransferred = true
                scope.launch { emitResult { TransferEvent.TransferStarted(dataInfo.data) } }
                runIfEnabled { emitTransferredFiles(capabilityData) }
            }

            is TransferEvent.Disconnect -> {
                // Marks the session finished, so a later socket loss does not start a
                // reconnection.
                isCompleted = true
                runSuspendAction { dataInfo }
            }

            is TransferEvent.TransferEnd -> {
                isCompleted = true
                runSuspendAction { dataInfo }
            }

            is TransferEvent.PermissionRequired -> runSuspendAction { dataInfo }

            is TransferEvent.Finished -> runSuspendAction { TransferEvent.Finished }

            // Idle saves the session and Resume reloads it; both need transferId to be set.
            TransferEvent.Idle -> persistTransferredData()

            TransferEvent.Resume -> restoreTransferredData()

            is TransferEvent.TransferIdReceived -> setTransferId(dataInfo.transferId)

            is TransferEvent.Connected,
            is TransferEvent.Reconnected,
                -> {
                // Refreshes the reconnect flag and the cached IP and SSID, so a later loss is
                // compared against the network now in use.
                wasConnectionDisconnected = packetDataHolder.isReconnectEnabled()
                cacheDeviceIdentifiers()
                runSuspendAction { dataInfo }
            }

            is TransferEvent.APKTransferModeReceived -> apkTransferMode = dataInfo.aPKTransferMode

            is TransferEvent.Notification,
            is TransferEvent.ConnectionAccepted,
            is TransferEvent.DeviceIdReceived,
            TransferEvent.PermissionGranted,
            TransferEvent.WaitForSenderToUploadData,
            TransferEvent.Cancelled,
            TransferEvent.Failed,
                -> runSuspendAction { dataInfo }

            // These events are dropped without being forwarded.
            TransferEvent.Connecting,
            TransferEvent.Waiting,
            is TransferEvent.DataInfo,
            is TransferEvent.Reconnection,
            is TransferEvent.CapabilityReceived,
                -> return
        }
    }

    private fun emptyStateInfo(): TransferEvent = TransferEvent.Idle

    /**
     * Tells the sender the capability arrived and then checks whether it was the last one.
     * isTransferring is cleared at once, before the launched work runs. A resume left pending by a
     * reconnection sends the full record array here.
     */
    override fun onCapabilityEnabled(capability: Capability) {
        scope.launch {
            dispatchEvent(ReceiverMessage.CapabilityReceived(capability))
            isFinishedTransfer(capability)
        }
        isTransferring = false
        if (isResumeTransfer) {
            scope.launch {
                dispatchEvent(ReceiverMessage.KDTArrayInfo(transferredFiles.map { it }))
            }
            isResumeTransfer = false
        }
    }

    /**
     * Updates the capability's record for a start, completion or skip. runCatching discards any
     * exception thrown inside, and a capability with no record is left unchanged.
     */
    override suspend fun onCapabilityStateChanged(state: CapabilityState) {
        runCatching {
            val capability = state.capability
            progressLock.withLock {
                val index = transferredFiles.indexOfFirst { it.transferredDataInfo.capability == capability }
                if (index == -1) return@withLock

                val current = transferredFiles[index]
                val updated = when (state) {
                    is CapabilityState.Start -> {
                        transferTimeCalculation.start()
                        transferStateBuilder.startTransfer(state, current, packetDataHolder.isReconnectEnabled())
                    }

                    is CapabilityState.Completed -> {
                        transferTimeCalculation.stop()
                        val mode = transferMode
                        // With the default local provider, completion is only emitted to
                        // collectors and isTransferring stays set. Every other mode goes through
                        // onCapabilityEnabled, which tells the sender and may end the session.
                        if (mode is TransferMode2.LocalTransfer && mode.localTransferMode == LocalType.DefaultProvider.INSTANCE) {
                            isTransferring = true
                            emitResult { toSuccessState(state) }
                        } else {
                            onCapabilityEnabled(state.capability)
                        }
                        transferStateBuilder.completeTransfer(current, packetDataHolder.isReconnectEnabled())
                    }

                    is CapabilityState.Skipped -> {
                        transferTimeCalculation.stop()
                        isTransferring = true
                        emitResult { toFailureState(state) }
                        transferStateBuilder.skipTransfer(current, packetDataHolder.isReconnectEnabled())
                    }
                }
                transferredFiles[index] = updated
                val info = updated.transferredDataInfo
                transferredDataMap[capability] = TransferProgress(
                    transferTimeCalculation.estimateTimeRemaining(capability, info.total, info.current + info.skipped),
                    info.current + info.skipped,
                    info.total,
                )
                refreshTransferProgress()
            }
        }
    }

    /**
     * A disconnect report is ignored here; losses are handled in onSocketLost.
     */
    override fun updateStatus(connected: Boolean) {
        if (connected) {
            startKeepSocketAlive()
            sendCapabilities()
        }
    }

    override fun sendCapabilities() {
        scope.launch {
            val transferStatePacket =
                packetBuilder.buildPacket(SenderPacket.CapabilitiesPacket(getCapabilities()))
            smartNetworkManager.sendPacket(transferStatePacket.toPacket())
        }
    }

    /**
     * Both the listener and the socket are stopped before the reconnect flag picks between
     * tryReconnect and onReconnectionFailed.
     */
    override fun onSocketLost(aHost: String, sock: TcpSocket) {
        scope.launch {
            appLogger.addLine("connectionDisconnected aHost-> $aHost sock-> $sock enableReconnect $wasConnectionDisconnected")
            smartNetworkManager.stopTcpListener()
            smartNetworkManager.stopTcpSocket()
            if (wasConnectionDisconnected)
                tryReconnect()
            else onReconnectionFailed()
        }
    }

    /**
     * The listener is registered and the mode stored before any socket work. Remote mode starts no
     * socket, and its transferJob only logs. Local modes restart the listener, open the socket and
     * listen.
     */
    override suspend fun setTransferMode(mode: TransferMode2) {
        withContext(dispatcher.getIo()) {
            cacheDeviceIdentifiers()
            smartNetworkManager.setListener(this@DataReceiverRepo)
            transferMode = mode
            if (mode is TransferMode2.Remote) {
                transferJob = launch {
                    appLogger.addLine("DataReceiverRepo remote transfer mode set")
                }
                return@withContext Unit
            }
            smartNetworkManager.stopTcpListener()
            smartNetworkManager.startSocket()
            smartNetworkManager.startListening()
        }
    }

    /**
     * Captures the current IP address and SSID, which reconnection checks later compare against.
     */
    fun cacheDeviceIdentifiers() {
        initialHostDeviceId = networkHelper.getIpAddress()
        currentDeviceId = networkHelper.getSsid()
    }

    fun createInternalError(): TransferEvent = TransferEvent.Disconnect(DisconnectReason.INTERNAL)

    /**
     * Records that the connection was accepted, which accept later needs for a direct reconnection
     * reply, and builds the accept packet from the capability keys.
     */
    fun markAccepted(set: Set<Capability>): AppPacket {
        isConnectionAccepted = true
        return connectionPacketBuilder.createAcceptPacket(set.map { it.key }.toSet())
    }

    /**
     * Assigns the new file to the first payload entry with no path yet. For example, paths "a",
     * "", "" pick index 1, and the path is mapped to that index for later progress and stream
     * calls. The cast requires a Bytes payload, and when every entry already has a path the index
     * is -1 and nothing is recorded.
     */
    override suspend fun onFileStarted(
        capability: Capability, fileName: String, filePath: String, objectName: String, size: Long,
    ) {
        transferLock.withLock {
            transferInfo = CurrentObjectDetail(objectName, 0L)
            progressLock.withLock {
                val index = transferredFiles.indexOfFirst { it.transferredDataInfo.capability == capability }
                if (index == -1) return@withLock

                val existing = transferredFiles[index]
                val info = existing.transferredDataInfo
                // The next file to start is the first one without a path yet
                val fileIndex = (info.payload as Payload.Bytes).data.indexOfFirst { it.path.isEmpty() }
                val updatedDetails = info.payload.updateDataDetails(fileIndex) {
                    transferredDataProvider[filePath] = fileIndex
                    it.copy(
                        name = fileName,
                        path = filePath,
                        size = size,
                        stateType = TransferState.Transferring(TransferStatus.TRANSFERRING),
                    )
                }
                // Writes to the existing info object before the copy, so the copied record carries
                // the new object detail too.
                info.currentObjectDetail = transferInfo
                val updated = existing.copy(transferredDataInfo = existing.transferredDataInfo.copy(payload = updatedDetails))
                transferredFiles[index] = updated
                val updatedInfo = updated.transferredDataInfo
                transferredDataMap[capability] = TransferProgress(
                    transferTimeCalculation.estimateTimeRemaining(
                        capability, updatedInfo.total, updatedInfo.current + updatedInfo.skipped
                    ),
                    updatedInfo.current + updatedInfo.skipped,
                    updatedInfo.total,
                )
                refreshTransferProgress()
            }
        }
    }

    override suspend fun onMessageReceived(message: String) {}

    /**
     * Finishes one file. A null filePath counts as a failure: failed grows by one and the entry
     * becomes Paused with FAILED and an empty path. Otherwise the entry becomes TRANSFERRED.
     * Progress is set to 1.0, and savedPath, or an empty string, is appended to the record's data.
     */
    override suspend fun stream(
        capability: Capability, savedPath: String?, filePath: String?, fileKey: String, size: Long,
    ) {
        transferLock.withLock {
            progressLock.withLock {
                val index = transferredFiles.indexOfFirst { it.transferredDataInfo.capability == capability }
                if (index == -1) return@withLock

                val existing = transferredFiles[index]
                val failedCount = existing.transferredDataInfo.failed + if (filePath == null) 1 else 0
                val details = existing.transferredDataInfo.payload
                val fileIndex = transferredDataProvider[fileKey] ?: -1
                val updatedDetails = details.updateDataDetails(fileIndex) { file ->
                    val completed = file.copy(
                        path = filePath ?: "",
                        stateType = TransferState.Paused(
                            if (filePath == null) TransferStatus.FAILED else TransferStatus.TRANSFERRED
                        ),
                        progress = 1.0f,
                    )
                    val mode = transferMode
                    // History is saved for every remote file, and for local files with the
                    // alternate provider only when they arrived with a path.
                    if (mode is TransferMode2.Remote ||
                        (mode is TransferMode2.LocalTransfer && mode.localTransferMode is LocalType.AlternateProvider && filePath != null)
                    ) {
                        saveFileHistory(completed)
                    }
                    completed
                }
                val updated = existing.copy(
                    transferredData = existing.transferredData.toMutableList() + (savedPath ?: ""),
                    transferredDataInfo = existing.transferredDataInfo.copy(failed = failedCount, payload = updatedDetails),
                )
                transferredFiles[index] = updated
                val info = updated.transferredDataInfo
                transferredDataMap[capability] = TransferProgress(
                    transferTimeCalculation.estimateTimeRemaining(capability, info.total, info.current + info.skipped),
                    info.current + info.skipped,
                    info.total,
                )
                refreshTransferProgress()
            }
        }
    }

    fun saveFileHistory(file: FileInfo) {
        scope.launch {
            transferredFileHistory.saveFile(file)
        }
    }

    /**
     * Adds the bytes to the running object size. transferInfo stays null if no file has started.
     * current is increased in place on the existing info before the record is copied.
     */
    override suspend fun onProgress(capability: Capability, filePath: String, bytes: Long) {
        transferLock.withLock {
            transferInfo = transferInfo?.copy(size = transferInfo?.size?.plus(bytes) ?: bytes)
            progressLock.withLock {
                val index = transferredFiles.indexOfFirst { it.transferredDataInfo.capability == capability }
                if (index == -1) return@withLock

                val existing = transferredFiles[index]
                val info = existing.transferredDataInfo
                info.current = info.current + bytes
                val fileIndex = transferredDataProvider[filePath] ?: -1
                val updatedDetails = info.payload.updateDataDetails(fileIndex) {
                    it.copy(
                        stateType = TransferState.Transferring(TransferStatus.TRANSFERRING),
                        progress = calculateProgress(it, bytes),
                    )
                }
                info.currentObjectDetail = transferInfo
                val updated = existing.copy(transferredDataInfo = existing.transferredDataInfo.copy(payload = updatedDetails))
                transferredFiles[index] = updated
                val updatedInfo = updated.transferredDataInfo
                transferredDataMap[capability] = TransferProgress(
                    transferTimeCalculation.estimateTimeRemaining(
                        capability, updatedInfo.total, updatedInfo.current + updatedInfo.skipped
                    ),
                    updatedInfo.current + updatedInfo.skipped,
                    updatedInfo.total,
                )
                refreshTransferProgress()
            }
        }
    }

    /**
     * An Empty payload is returned as is. A Bytes payload gets a new list in which only an index
     * from 0 to lastIndex is replaced, so -1 or an out-of-range index yields an unchanged copy.
     */
    private fun Payload.updateDataDetails(
        updateIndex: Int,
        info: (FileInfo) -> FileInfo,
    ): Payload {
        return when (val data = this) {
            is Payload.Empty -> data

            is Payload.Bytes -> {
                val updatedFileData = data.data.toMutableList().let { updatedList ->
                    if (updateIndex != -1 && updateIndex <= data.data.lastIndex) {
                        updatedList[updateIndex] = info(updatedList[updateIndex])
                    }
                    updatedList
                }
                data.copy(data = updatedFileData)
            }
        }
    }

    /**
     * Adds the chunk's share of the file size to the stored progress. For example, progress 0.25,
     * size 1000 and offset 250 give 0.5. A zero size with a zero offset gives NaN, which becomes
     * 0.
     */
    private fun calculateProgress(info: FileInfo, offset: Long): Float =
        ((info.progress + (offset / info.size.toFloat()))).takeIf { !it.isNaN() } ?: 0.0f

    /**
     * Packets that arrive before a mode is set are dropped. This object is passed as all three
     * callback roles of the parser.
     */
    override suspend fun handlePacket(item: Packet) {
        val mode = transferMode ?: return
        dataParse.run(item.toPacketData(), this, this, this, mode)
    }

    /**
     * Sends nothing outside LocalTransfer mode. Cancel is sent with sendPacketAsync, and every
     * other message is sent with sendPacket on the IO dispatcher.
     */
    override suspend fun dispatchEvent(message: ReceiverMessage) {
        if (transferMode is TransferMode2.LocalTransfer) {
            withContext(dispatcher.getIo()) {
                val item = packetBuilder.buildEventPacket(message).toPacket()
                if (message !is ReceiverMessage.Cancel) {
                    smartNetworkManager.sendPacket(item)
                    Unit
                } else {
                    smartNetworkManager.sendPacketAsync(item)
                }
            }
        }
    }

    override fun onWriterReady() {}

    override fun notifyHost(hostIP: String) {}

    /**
     * Acts only when the capability matches the last record; last() throws if the list is empty.
     * It reports SMS/MMS and call-log presence in TransferEnd, sends Retry, clears the stored
     * session when config is enabled, cancels keep-alive and the transfer job, and in Remote mode
     * ends the transport session.
     */
    private suspend fun isFinishedTransfer(capability: Capability) {
        if (capability == transferredFiles.last().transferredDataInfo.capability) {
            val hasSms = transferredFiles.firstOrNull {
                it.transferredDataInfo.capability == Capability.SMS ||
                        it.transferredDataInfo.capability == Capability.MMS
            } != null
            val hasCallLogs = transferredFiles.firstOrNull {
                it.transferredDataInfo.capability == Capability.CALL_LOGS
            } != null
            scope.launch {
                dispatchEvent(ReceiverMessage.Retry)
                emitResult { TransferEvent.TransferEnd(hasSms, hasCallLogs) }
                if (isConfigEnabled()) pauseResumeDBInteractor.clearSession(requireTransferId())
            }
            firstReconnectionCheckRealDispatcher?.cancel()
            transferJob?.cancel()
            val mode = transferMode
            if (mode is TransferMode2.Remote) {
                dataTransport.endSession((mode.data as ReceiverConnectionData).getId())
            }
            transferJob = null
            firstReconnectionCheckRealDispatcher = null
            isCompleted = true
        }
    }

    /**
     * Cancels keep-alive and then polls up to 5 times, 5 seconds apart (about 25 seconds), for the
     * cached Wi-Fi to return. An IpAddressChanged state ends the wait with false at once, and each
     * poll emits a Reconnection event.
     */
    private suspend fun onReconnected(): Boolean {
        isReconnecting = true
        appLogger.addLine("Try Reconnecting  isTransferCompleted-> $isCompleted")

        firstReconnectionCheckRealDispatcher?.cancel()
        firstReconnectionCheckRealDispatcher = null

        var attempt = 5
        while (!isSameWifi() && attempt > 0) {
            delay(5000L)
            val state = checkReconnectionState()
            if (state is ConnectionState.IpAddressChanged) {
                return false
            }
            attempt--
        }

        return isSameWifi()
    }

    /**
     * Once the network is back, reopens the socket and waits up to 10 checks 5 seconds apart for
     * the sender to connect. When it connects after the transfer started, idle receivers resend
     * the records with the current object at once. A receiver mid-capability sets
     * isResumeTransfer, so onCapabilityEnabled sends them later.
     */
    private fun tryReconnect() {
        if (!isReconnecting && !isCompleted) {
            scope.launch {
                if (!onReconnected()) {
                    onReconnectionFailed()
                    return@launch
                }
                smartNetworkManager.stopTcpListener()
                smartNetworkManager.stopTcpSocket()
                smartNetworkManager.startSocket()
                smartNetworkManager.startListening()
                checkReconnectionState()

                var reconnectAttempts = 10
                while (true) {
                    if (reconnectAttempts <= 0 || isCompleted) {
                        onReconnectionFailed()
                        return@launch
                    }
                    if (smartNetworkManager.isConnected()) {
                        if (isTransferred) {
                            if (!isTransferring) {
                                dispatchEvent(
                                    ReceiverMessage.KDTArrayInfo(
                                        transferredFiles.map {
                                            it.copy(transferredDataInfo = it.transferredDataInfo.copy(currentObjectDetail = transferInfo))
                                        }
                                    )
                                )
                                break
                            }
                            isResumeTransfer = true
                        }
                        break
                    }
                    reconnectAttempts--
                    appLogger.addLine(
                        "DataReceiverRepo Reconnection reconnectAttempts -> $reconnectAttempts transferStarted -> $isTransferred"
                    )
                    delay(5000L)
                }
                isReconnecting = false
                startKeepSocketAlive()
                checkReconnectionState()
                appLogger.addLine(
                    "DataReceiverRepo Reconnection successful reconnectAttempts -> $reconnectAttempts transferStarted -> $isTransferred"
                )
            }
        }
    }

    /**
     * The first matching condition wins. For example, a ready network with the same SSID and a
     * different non-empty IP gives IpAddressChanged, and a different SSID gives
     * ConnectedWithDifferentNetwork before the IP is checked. Every result is also emitted as a
     * Reconnection event.
     */
    private suspend fun checkReconnectionState(): ConnectionState {
        val reconnectionState = when {
            smartNetworkManager.isConnected() -> ConnectionState.Connected(initialHostDeviceId, currentDeviceId)
            currentDeviceId != null && !networkStatusHelper.isReady() -> ConnectionState.Reconnecting(
                initialHostDeviceId, currentDeviceId
            )

            networkStatusHelper.isReady() && networkHelper.getSsid() != currentDeviceId -> ConnectionState.ConnectedWithDifferentNetwork(
                initialHostDeviceId, currentDeviceId
            )

            networkStatusHelper.isReady() && networkHelper.getSsid() == currentDeviceId && networkHelper.getIpAddress().isNotEmpty() && networkHelper.getIpAddress() != initialHostDeviceId -> ConnectionState.IpAddressChanged(
                initialHostDeviceId, currentDeviceId
            )

            else -> ConnectionState.NoNetworkConnected(initialHostDeviceId, currentDeviceId)
        }
        val currentNetwork = networkHelper.getSsid()
        appLogger.addLine("DataReceiverRepo reconnectionState $reconnectionState current Wifi: $currentNetwork")
        emitResult { TransferEvent.Reconnection(reconnectionState) }
        return reconnectionState
    }

    /**
     * Emits Disconnect with the INTERNAL reason first, then tears down the sockets and keep-alive.
     * Setting isCompleted refuses later reconnection attempts, and clearing isConnectionAccepted
     * means a new connection request is handed to collectors instead of being auto-accepted.
     */
    private suspend fun onReconnectionFailed() {
        emitResult { createInternalError() }
        smartNetworkManager.stopTcpListener()
        smartNetworkManager.stopTcpSocket()
        firstReconnectionCheckRealDispatcher?.cancel()
        firstReconnectionCheckRealDispatcher = null
        isCompleted = true
        isReconnecting = false
        isConnectionAccepted = false
        appLogger.addLine("DataReceiverRepo onReconnectionFailed")
    }
}
