/*
 * Drives the sending side of a device-to-device transfer: it opens the socket through
 * SmartNetworkManager, builds one TransferItem per capability, starts capabilitiesDataSender and
 * keeps the items current from the sender's callbacks (onCapabilityStateChanged, onProgress,
 * stream, report), publishing DataInfo snapshots on eventFlow. Incoming packets go to dataParse,
 * and parsed events reach emit(), which forwards, stores or drops them. When the socket is lost
 * with isEncrypted set, a reconnection loop waits for the same Wi-Fi (SSID and BSSID) and retries
 * the connect. Otherwise, or when that loop fails, it emits a Disconnect. initializeSession must
 * run before anything that needs transferMode, and transferType is only set inside startTransfer's
 * coroutine, so KdtData handling needs startTransfer first.
 */
package transfer

import capability.Capability
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.data.model.KDTData
import app.transfer5.CapabilityState
import app.transfer5.Payload as DataDetails
import app.transfer5.ConnectionState as TransferConnectionState
import com.zalrozo.migration.internal.data.model.TransferItem
import com.aomta.data.migration.api.model.APKTransferMode
import app.context.SourceEvent as ConnectionInfo
import connection.ConnectionListener
import conversion.toPacket
import conversion.toPacketData
import core.AppLogger
import core.NetworkHelper
import app.core.dispatch.DispatcherProvider
import app.transfer.model.FileInfo
import app.transfer.model.TransferState as FileTransferState
import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import app.context.SharingSession
import app.transfer.model.TransferStatus
import interactor.CapabilityInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.listops.ListTransformer
import app.core2.TransferMode2
import network.SmartNetworkManager
import network.SocketListener
import app.contacts.DisconnectReason
import app.estimate.PacketHandler
import app.data.remote.RemoteSource
import protocol.Packet
import app.connection2.ConnectionSenderInfo as RemoteTransferInfo
import app.download.model.TransferSource as TransportRequest
import session.TransferSessionRepository
import app.network.tcp.TcpSocket
import status.NetworkStatusHelper
import io.files.FileTransport
import java.util.UUID

/**
 * The class passes itself as both callback arguments to dataParse.handlePackets and
 * capabilitiesDataSender.startTransfer, so these receive its socket, session, connection and
 * composer roles.
 */
class DataSenderRepository(
    private val dispatcher: DispatcherProvider,
    private val smartNetworkManager: SmartNetworkManager,
    private val senderPacketsBuilder: PacketMapper,
    private val packetBuilder: PacketMapper,
    private val dataParse: PacketHandler,
    private val packetDataHolder: PacketDataHolder,
    private val appLogger: AppLogger,
    private val transferSessionRepository: TransferSessionRepository,
    private val capabilitiesDataSender: CapabilityEvents,
    private val senderTransferStateBuilder: SmsRepository,
    private val dataTransport: FileTransport,
    private val kdtMapper: ListTransformer,
    private val senderDataPersistenceInteractor: RemoteSource,
    private val capabilityInteractor: CapabilityInteractor,
    private val networkStatusHelper: NetworkStatusHelper,
    private val networkHelper: NetworkHelper,
) : DataSender,
    SocketListener,
    SharingSession,
    ConnectionListener,
    Composer {
    /**
     * A plain Job, not a supervisor, so a launched child that throws cancels this Job, and later
     * launches on scope do not run.
     */
    private val scope = CoroutineScope(dispatcher.io + Job())
    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the event, and
     * events emitted with no subscriber are lost.
     */
    private val eventFlow = MutableSharedFlow<TransferEvent>()

    /**
     * Holds -1 until initializeSession stores the real port, and host is replaced on
     * DeviceInfoReceived and AccountNone.
     */
    private var host: String = ""
    private var serverPort: Int = -1
    private var defaultTransportPort = 5566
    /**
     * One entry per capability, always found by matching transferredDataInfo.capability, and
     * replaced by copies, never edited in place.
     */
    private val capabilities: MutableList<TransferItem> = ArrayList()
    private var deviceName = ""
    /**
     * Passed to the sender on a CloneState resume. It is set false when a previously skipped
     * capability is skipped again, and set back to true after the resume launches.
     */
    private var dataPending = true
    private val connectionFlow = MutableSharedFlow<ConnectionInfo>()

    /**
     * Computed once, on the first setDataPending, and reused for every later CapabilitySet packet.
     */
    private val capabilitySet: Set<Capability> by lazy {
        capabilityInteractor.getCapabilities(true)
    }

    private var transferId: String? = null

    /**
     * startTransfer assigns a fresh UUID, so this throws only before the first startTransfer.
     */
    private fun getTransferIdOrThrow(): String = transferId ?: throw IllegalArgumentException("null transferId is not set yet!")

    /**
     * Assigned inside startTransfer's launched coroutine, so reading it earlier
     * (updateTransferItemsAsync, onResumeDataTransfer) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transferType: TransferState

    private var transferInProgress: Boolean = false
    /**
     * Set by Disconnect, TransferEnd and a failed reconnection, and cleared only by startTransfer.
     * While true, socket loss is ignored.
     */
    private var transferCompleted: Boolean = false
    /**
     * The key from the last skipCapability, read once by updateTransferItemsAsync and then
     * cleared.
     */
    private var currentCapabilityKey: String? = null
    private var persistenceEnabled: Boolean = false

    /**
     * True only if the network is ready, the SSID is non-empty and equals networkName, and the
     * BSSID equals currentWifi. For example, the same SSID on another access point (a new BSSID)
     * gives false.
     */
    private val isNetworkUnchanged: Boolean
        get() = (networkStatusHelper.isReady() && networkHelper.getSsid().isNotEmpty() && networkName == networkHelper.getSsid()) &&
            networkHelper.getBssid() == currentWifi

    /**
     * Guards startReconnection against a second concurrent loop. It stays true until
     * resetKeepAlive or onReconnectionFailed.
     */
    private var reconnecting = false
    /**
     * Copied from packetDataHolder.isReconnectEnabled() on DeviceInfoReceived, and decides whether
     * socket loss tries to reconnect or fails at once.
     */
    private var isEncrypted: Boolean = false

    private var currentWifi: String? = null
    private var networkName: String? = null
    private var readyJob: Job? = null

    // Sends a keep-alive action whenever nothing was received for 5 seconds
    private fun startKeepAliveJobs() {
        // At most one loop runs. A loop that is still active is kept, not restarted.
        if (this.readyJob?.isActive == true) return
        runBlocking { appLogger.addLine("Sender keepSocketAlive run") }
        this.readyJob =
            scope.launch {
                // A failed keep-alive, a null transferMode included, is retried on the next check.
                // Any other exception, or cancellation of readyJob, ends the loop silently.
                runCatching {
                    while (true) {
                        // Example: if the current time is 12000 and getBytesReceived() returns
                        // 6500, the difference 5500 is at least 5000, so a packet is sent.
                        if (smartNetworkManager.isConnected() && System.currentTimeMillis() - smartNetworkManager.getBytesReceived() >= 5000L) {
                            // The packet sent is the one senderPacketsBuilder builds for
                            // TransferAction.Complete.
                            runCatching { handleTransferAction(TransferAction.Complete, getTransferModeOrThrow()) }
                            runBlocking { appLogger.addLine("Sender keepSocketAlive run") }
                        }
                        // Because checks run every 3 s, a send happens between 5 and 8 s after the
                        // value from getBytesReceived() stops moving.
                        delay(3000L)
                    }
                }
            }
    }

    private var transferMode: TransferMode2? = null
    /**
     * Throws IllegalStateException until initializeSession or startTransfer's coroutine sets
     * transferMode.
     */
    private fun getTransferModeOrThrow() = transferMode ?: error("expected value for transferMode is null")

    /**
     * Marks the transfer completed so later socket losses are ignored, reports an INTERNAL
     * disconnect, and then shuts the socket, the listener and the keep-alive loop.
     */
    private suspend fun onReconnectionFailed() {
        transferCompleted = true
        reconnecting = false
        eventFlow.emit(TransferEvent.Disconnect(DisconnectReason.INTERNAL))
        smartNetworkManager.stopTcpSocket()
        smartNetworkManager.stopTcpListener()
        readyJob?.cancel()
        readyJob = null
        appLogger.addLine("DataSenderRepository onReconnectionFailed")
    }

    /**
     * Cancels the keep-alive first so nothing is sent during the outage, then polls at most 5
     * times, 5 s apart (up to 25 s), while the network differs. If the network is already
     * unchanged, it returns true at once and emits no state.
     */
    private suspend fun waitForConnection(): Boolean {
        reconnecting = true
        appLogger.addLine("Try Reconnecting  isTransferCompleted-> $transferCompleted")
        readyJob?.cancel()
        readyJob = null

        var timeout = 5
        while (!isNetworkUnchanged && timeout > 0) {
            delay(5000)
            when (emitConnectionState()) {
                is TransferConnectionState.IpAddressChanged -> {
                    return false
                }

                else -> Unit
            }
            timeout--
        }
        return isNetworkUnchanged
    }

    /**
     * The branch order matters. A live connection wins, then a known BSSID with no network, then a
     * different BSSID, then the same BSSID with a new non-empty SSID (IpAddressChanged). Anything
     * else, such as the same BSSID and SSID while still disconnected, is Reconnecting.
     */
    private suspend fun emitConnectionState(): TransferConnectionState {
        val state =
            when {
                smartNetworkManager.isConnected() -> TransferConnectionState.Connected(networkName, currentWifi)
                currentWifi != null && !networkStatusHelper.isReady() -> TransferConnectionState.NoNetworkConnected(networkName, currentWifi)
                networkStatusHelper.isReady() && networkHelper.getBssid() != currentWifi -> TransferConnectionState.ConnectedWithDifferentNetwork(networkName, currentWifi)
                networkStatusHelper.isReady() && networkHelper.getBssid() == currentWifi &&
                    networkHelper.getSsid().isNotEmpty() && networkHelper.getSsid() != networkName -> TransferConnectionState.IpAddressChanged(networkName, currentWifi)
                else -> TransferConnectionState.Reconnecting(networkName, currentWifi)
            }
        appLogger.addLine("DataSenderRepository reconnectionState $state currentWiFi: ${networkHelper.getBssid()}")
        // Every check in both reconnection loops reports its state to subscribers through this
        // emit.
        eventFlow.emit(TransferEvent.Reconnection(state))
        return state
    }

    /**
     * The loop restarts before the flag clears, so a socket loss in between is still treated as
     * part of the running reconnection.
     */
    private fun resetKeepAlive() {
        startKeepAliveJobs()
        reconnecting = false
    }

    /**
     * Subscribers see only events emitted after they subscribe.
     */
    override suspend fun observeEvents(): Flow<TransferEvent> = eventFlow.asSharedFlow()

    /**
     * Routes parsed and UI events. Some are forwarded, some update stored state or send a packet,
     * and some are dropped.
     */
    override suspend fun emit(event: TransferEvent) {
        when (event) {
            is TransferEvent.TransferStart -> {
                when (val mode = getTransferModeOrThrow()) {
                    is TransferMode2.Remote -> {
                        // mode.data must be a RemoteTransferInfo, or the cast throws.
                        handleTransferAction(TransferAction.SendStartTransferPacketToRemote(event.capabilities), getTransferModeOrThrow())
                        // After the start packet, subscribers get the remote activation code from
                        // the session data.
                        eventFlow.emit(TransferEvent.WinShareRemoteTransferCode((mode.data as RemoteTransferInfo).activationCode))
                    }
                    is TransferMode2.LocalTransfer -> {
                        handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(event.capabilities), getTransferModeOrThrow())
                    }
                }
            }
            is TransferEvent.DeviceInfoReceived -> {
                // Snapshots the peer address and this device's Wi-Fi identity. Reconnection
                // compares against and connects to these values.
                host = packetDataHolder.getNetworkInterface().ip
                currentWifi = networkHelper.getBssid()
                networkName = networkHelper.getSsid()
                isEncrypted = packetDataHolder.isReconnectEnabled()
                startKeepAliveJobs()
                eventFlow.emit(event)
            }
            is TransferEvent.InitialState -> eventFlow.emit(TransferEvent.InitialState)
            is TransferEvent.DeviceIdReceived,
            is TransferEvent.ProtocolVersionReceived,
            is TransferEvent.RemoteOperatorReceived,
            is TransferEvent.FileTransferred,
            -> Unit
            is TransferEvent.TimeEstimationResponseReceived -> packetDataHolder.setTimeEstimationDetails(event.details.filterIsInstance<TimeEstimationResponse.Detail>())
            is TransferEvent.AvailableSpaceReceived -> packetDataHolder.setFreeDiskSpace(event.availableSpace)
            is TransferEvent.ConnectionDeviceUnreachable -> eventFlow.emit(TransferEvent.ConnectionDeviceUnreachable)
            is TransferEvent.ConnectionRejected -> eventFlow.emit(event)
            is TransferEvent.Disconnect -> {
                transferCompleted = true
                eventFlow.emit(event)
            }
            is TransferEvent.TransferEnd -> {
                transferCompleted = true
                // With shouldUpdateUi false the end is not shown. An Abort packet is sent instead.
                if (event.shouldUpdateUi) {
                    eventFlow.emit(event)
                } else {
                    handleTransferAction(TransferAction.Abort, getTransferModeOrThrow())
                }
            }
            is TransferEvent.DeviceNameReceived -> {
                deviceName = event.name
                // Re-emits the items so the next DataInfo carries the new device name.
                emitTransferItems()
            }
            is TransferEvent.CapabilityPermissionResponse -> eventFlow.emit(event)
            is TransferEvent.WinBackupHashes -> eventFlow.emit(event)
            is TransferEvent.CapabilitySaved -> eventFlow.emit(event)
            is TransferEvent.KdtData -> updateTransferItemsAsync(event.data.filterIsInstance<KDTData>())
            is TransferEvent.PauseResume -> onPersistTransferData(event)
            is TransferEvent.TransferTimeUpdate -> eventFlow.emit(event)
            is TransferEvent.SMSHandlerResult -> eventFlow.emit(event)
            is TransferEvent.ReceiverIsReady -> eventFlow.emit(event)
            // Reconnection, the capability events, WinShareRemoteTransferCode and DataInfo are
            // among the events this class emits itself. Passed back in here, they are dropped.
            TransferEvent.EmptyEvent,
            is TransferEvent.Reconnection,
            is TransferEvent.CapabilityStarted,
            is TransferEvent.CapabilityCompleted,
            is TransferEvent.CapabilitySkipped,
            is TransferEvent.WinShareRemoteTransferCode,
            is TransferEvent.DataInfo,
            -> Unit
        }
    }

    override suspend fun handleTransferAction(
        action: TransferAction,
        mode: TransferMode2,
    ) {
        // SendData waits for sendPacketAsync, and all other actions are fire-and-forget. In remote mode
        // the single packet goes to the session's address.
        withContext(dispatcher.io) {
            // Each action becomes exactly one packet, built by senderPacketsBuilder.
            val packet = senderPacketsBuilder.toPacket(action)
            when (mode) {
                is TransferMode2.LocalTransfer -> {
                    // In local mode only Cancel goes through sendPacketAsync. Every other action
                    // uses sendPacket.
                    if (action !is TransferAction.Cancel) {
                        smartNetworkManager.sendPacket(packet.toPacket())
                    } else {
                        smartNetworkManager.sendPacketAsync(packet.toPacket())
                    }
                }
                is TransferMode2.Remote -> {
                    // The cast throws if mode.data is not a RemoteTransferInfo, and the packet
                    // travels in a one-element list addressed by channelId.
                    dataTransport.send(TransportRequest.Remote((mode.data as RemoteTransferInfo).channelId, listOf(packet)))
                }
            }
        }
    }

    /**
     * Only the capability sender stops. Sockets and the keep-alive loop keep running.
     */
    override fun clearCapabilitiesData() {
        capabilitiesDataSender.stop()
    }

    override fun onCleared() {
        // Teardown runs asynchronously, in the order pause, socket stop, listener stop, so this returns
        // before the manager is stopped.
        scope.launch {
            smartNetworkManager.pauseSocket()
            smartNetworkManager.stopTcpSocket()
            smartNetworkManager.stopTcpListener()
            // The keep-alive is cancelled only after the manager is stopped.
            readyJob?.cancel()
            readyJob = null
        }
    }

    /**
     * A state for a capability with no item is ignored. Otherwise the per-capability event and the
     * DataInfo snapshot are separate launches, with no order between them enforced here.
     */
    override suspend fun onCapabilityStateChanged(state: CapabilityState) {
        val targetCapabilityState = state.capability
        val index = capabilities.indexOfFirst { capabilityItem -> capabilityItem.transferredDataInfo.capability == targetCapabilityState }
        if (index != -1) {
            val currentItem = capabilities[index]
            val updatedItem =
                when (state) {
                    is CapabilityState.Start -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilityStarted(state.capability)) }
                        // The builder returns the replacement item, and it also receives whether
                        // reconnect is enabled.
                        senderTransferStateBuilder.startTransfer(state, currentItem, packetDataHolder.isReconnectEnabled())
                    }
                    is CapabilityState.Completed -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilityCompleted(state.capability)) }
                        senderTransferStateBuilder.completeTransfer(currentItem, packetDataHolder.isReconnectEnabled())
                    }
                    is CapabilityState.Skipped -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilitySkipped(state.capability)) }
                        senderTransferStateBuilder.skipTransfer(currentItem, packetDataHolder.isReconnectEnabled())
                    }
                }
            capabilities[index] = updatedItem
            emitTransferItems()
        }
    }

    override suspend fun onFileStarted(
        capabilityType: Capability,
        count: String,
        status: String,
        currentLength: String,
        maxLength: Long,
    ) {
    }

    override suspend fun stream(
        capabilityType: Capability,
        count: String?,
        status: String?,
        currentLength: String,
        maxLength: Long,
    ) {
        // runBlocking here blocks the calling thread until the log line is written.
        runBlocking {
            appLogger.addLine("onItemCompleted $capabilityType $status $currentLength $maxLength")
        }
        // The file at [currentLength] reached the receiver, unless it has no id there (it failed).
        if (count != null) markFileTransferred(capabilityType, currentLength)
    }

    /**
     * Only Bytes payloads are updated. An unknown capability (index -1 makes getOrNull return
     * null) or another payload type is ignored. Every file whose path matches is marked
     * TRANSFERRED.
     */
    private fun markFileTransferred(capability: Capability, path: String) {
        val index = capabilities.indexOfFirst { it.transferredDataInfo.capability == capability }
        val item = capabilities.getOrNull(index) ?: return
        val details = item.transferredDataInfo.payload as? DataDetails.Bytes ?: return
        val files = details.data.map { if (it.path == path) it.copy(stateType = FileTransferState.Transferring(TransferStatus.TRANSFERRED)) else it }
        capabilities[index] = item.copy(transferredDataInfo = item.transferredDataInfo.copy(payload = DataDetails.Bytes(files)))
        emitTransferItems()
    }

    override suspend fun onMessageReceived(message: String) {
    }

    /**
     * Example: current 3 with two savedData entries and one completedFiles entry gives current 5,
     * failed +1, and three strings appended to transferredData. A capability with no item is
     * ignored.
     */
    override fun report(
        capability: Capability,
        sourceData: List<String>,
        savedData: List<String>,
        completedFiles: List<String>?,
    ) {
        val index =
            capabilities.indexOfFirst { it.transferredDataInfo.capability == capability }

        if (index != -1) {
            val currentItem = capabilities[index]
            val fullDataList = currentItem.transferredData + savedData + (completedFiles ?: emptyList())

            capabilities[index] =
                currentItem.copy(
                    transferredData = fullDataList,
                    transferredDataInfo =
                        currentItem.transferredDataInfo.copy(
                            current = currentItem.transferredDataInfo.current + savedData.size,
                            failed = currentItem.transferredDataInfo.failed + (completedFiles?.size ?: 0),
                        ),
                )

            emitTransferItems()
        }
    }

    override suspend fun handlePacket(packet: Packet) {
        // This object is passed as both handler arguments.
        dataParse.handlePackets(packet.toPacketData(), this, this)
    }

    /**
     * The whole update runs under runBlocking, so the caller waits for it. currentLength is added
     * to the item's running total and to the matching file's fraction.
     */
    override suspend fun onProgress(
        capabilityType: Capability,
        dataPath: String,
        currentLength: Long,
    ) {
        runBlocking {
            val index = capabilities.indexOfFirst { it.transferredDataInfo.capability == capabilityType }
            if (index != -1) {
                val currentItem = capabilities[index]
                val info = currentItem.transferredDataInfo
                val transferred = info.current + currentLength
                // Unlike markFileTransferred, a non-Bytes payload here throws ClassCastException.
                val details = info.payload as DataDetails.Bytes
                val fileIndex = details.data.indexOfFirst { it.path == dataPath }
                val updatedDetails =
                    if (fileIndex >= 0) {
                        val files = details.data.toMutableList()
                        // Example: size 1000, progress 0.2 and currentLength 300 give 0.2 + 0.3 =
                        // 0.5. Only NaN, from 0 bytes over size 0, becomes 0f.
                        val progress =
                            (files[fileIndex].progress + currentLength.toFloat() / files[fileIndex].size)
                                .takeUnless { it.isNaN() } ?: 0f
                        files[fileIndex] =
                            files[fileIndex].copy(
                                stateType = FileTransferState.Transferring(TransferStatus.TRANSFERRING),
                                progress = progress,
                            )
                        DataDetails.Bytes(files)
                    } else {
                        details
                    }
                capabilities[index] = currentItem.copy(transferredDataInfo = info.copy(current = transferred, payload = updatedDetails))
                emitTransferItems()
            }
        }
    }

    override fun onHashesReceived(
        hashes: List<String>,
        transferMode: TransferMode2,
    ) {
        scope.launch {
            // Sends using the mode passed in, not the stored transferMode.
            handleTransferAction(TransferAction.SendWinBackupHashes(hashes), transferMode)
        }
    }

    /**
     * The item is marked skipped at once, but the CapabilitySkip packet is sent only after
     * capabilitiesDataSender.join() returns. The key is kept so updateTransferItemsAsync can carry
     * the skip into the resume.
     */
    override suspend fun skipCapability(capability: Capability) {
        currentCapabilityKey = capability.key
        onCapabilityStateChanged(CapabilityState.Skipped(capability))
        scope.launch {
            capabilitiesDataSender.join()
            handleTransferAction(TransferAction.CapabilitySkip(capability), getTransferModeOrThrow())
        }
    }

    private suspend fun updateTransferItemsAsync(items: List<KDTData>) {
        // In CloneState, the loop below writes itemsList[index] for every old index, so the mapped
        // list must have at least as many entries, in the same order, or an
        // IndexOutOfBoundsException results.
        val itemsList = kdtMapper.mapItems(items).toMutableList()
        // For local transfers the previously skipped capability keeps its state and is skipped again
        if (transferType is TransferState.CloneState) {
            for (index in 0 until capabilities.size) {
                val info = capabilities[index].transferredDataInfo
                if (currentCapabilityKey == info.capability.key) {
                    itemsList[index] = capabilities[index]
                    handleTransferAction(TransferAction.CapabilitySkip(info.capability), getTransferModeOrThrow())
                    dataPending = false
                }
            }
            // Outside CloneState the old items are not cleared, so the mapped items are appended
            // after them.
            capabilities.clear()
        }

        capabilities.addAll(itemsList)
        val currentItems = capabilities.map { it.transferredDataInfo }
        // Emitted inline and awaited, unlike emitTransferItems.
        eventFlow.emit(TransferEvent.DataInfo(currentItems, -1L, 0L, deviceName))

        // associate keeps the last item when two share a capability. Each value holds the status,
        // the transferred data as strings, and the current object detail.
        val itemsToPersist =
            capabilities.associate {
                it.transferredDataInfo.capability to TransferredDataDetails(it.transferredDataInfo.status, it.transferredData.map { d -> d.toString() }, it.transferredDataInfo.currentObjectDetail)
            }
        currentCapabilityKey = null
        onResumeDataTransfer(itemsToPersist)
    }

    /**
     * The snapshot is taken when the coroutine runs, not at the call, so it shows any changes made
     * in between.
     */
    private fun emitTransferItems() {
        scope.launch {
            val currentItems = capabilities.map { it.transferredDataInfo }
            eventFlow.emit(TransferEvent.DataInfo(currentItems, -1L, 0L, deviceName))
        }
    }

    private suspend fun onPersistTransferData(data: TransferEvent.PauseResume) {
        // Enables persistTransferData for later startTransfer calls.
        persistenceEnabled = data.supported
        eventFlow.emit(data)
    }

    override fun setDataPending(pending: Boolean) {
        scope.launch {
            // Sends a copy of the lazily computed capability set.
            handleTransferAction(TransferAction.CapabilitySet(capabilitySet.toSet()), getTransferModeOrThrow())
        }
    }

    /**
     * Does nothing unless PauseResume enabled persistence and the state is CloneState. Both remote
     * calls use the same id and the state's hashCode as key.
     */
    private suspend fun persistTransferData(transferType: TransferState) {
        if (!persistenceEnabled || transferType !is TransferState.CloneState) return
        val id = getTransferIdOrThrow()
        senderDataPersistenceInteractor.fetchRemote(id, transferType.hashCode().toString())
        senderDataPersistenceInteractor.pushRemote(getTransferIdOrThrow(), transferType.hashCode().toString())
    }

    override fun onSocketLost(
        aHost: String,
        sock: TcpSocket,
    ) {
        runBlocking {
            appLogger.addLine("connectionDisconnected $transferCompleted $isEncrypted")
        }
        // A socket lost after completion, a disconnect or a failed reconnection is ignored.
        if (transferCompleted) return
        if (isEncrypted) {
            startReconnection()
        } else {
            scope.launch { onReconnectionFailed() }
        }
    }

    override fun onWriterReady() {
        // Uses the host and ports stored by initializeSession, or the host replaced later.
        smartNetworkManager.connect(host, serverPort, defaultTransportPort)
    }

    override fun notifyHost(hostIP: String) {
        scope.launch {
            eventFlow.emit(TransferEvent.ReceiverIsReady)
        }
    }

    private fun startReconnection() {
        // Neither a second reconnection nor one after completion is started.
        if (reconnecting || transferCompleted) return
        scope.launch {
            capabilitiesDataSender.stop()
            if (!waitForConnection()) {
                onReconnectionFailed()
                return@launch
            }
            // The socket is restarted only once the Wi-Fi matches again.
            smartNetworkManager.stopTcpSocket()
            smartNetworkManager.startSocket()
            // Up to 10 tries, 5 s apart (about 50 s). Example: if the connection is up on the
            // third check, the tries for 10 and 9 are logged, then the loop breaks and success is
            // logged with 8.
            var timeout = 10
            emitConnectionState()
            // Retry until connected, the IP address changed, or the attempts are used up
            while (timeout > 0) {
                delay(5000)
                if (emitConnectionState() is TransferConnectionState.IpAddressChanged || smartNetworkManager.isConnected()) break
                smartNetworkManager.connect(host, serverPort, defaultTransportPort)
                appLogger.addLine("DataSenderRepository Reconnection attempts: $timeout")
                timeout--
            }
            // A break on IpAddressChanged without a connection also ends here as a failure.
            if (!smartNetworkManager.isConnected()) {
                onReconnectionFailed()
            } else {
                appLogger.addLine("DataSenderRepository ReconnectionSuccessful attempts: $timeout")
                resetKeepAlive()
            }
        }
    }

    /**
     * Restarts capabilitiesDataSender in RECONNECTION mode with the persisted details. CloneState
     * passes dataPending, which is false if a skipped capability was re-skipped, and ShareState
     * always passes true. This is launched, so the caller returns before the restart.
     */
    private suspend fun onResumeDataTransfer(transferredDataList: Map<Capability, TransferredDataDetails>) {
        scope.launch {
            appLogger.addLine("onResumeDataTransfer transferredDataList ${transferredDataList.toString()}")
            when (transferType) {
                is TransferState.CloneState ->
                    capabilitiesDataSender.startTransfer(
                        (transferType as TransferState.CloneState).copy(
                            _transferredDataDetails = transferredDataList,
                            _transferTypeMode = TransferTypeMode.RECONNECTION,
                        ),
                        this@DataSenderRepository,
                        this@DataSenderRepository,
                        dataPending,
                    )
                is TransferState.ShareState ->
                    capabilitiesDataSender.startTransfer(
                        (transferType as TransferState.ShareState).copy(
                            _transferredDataDetails = transferredDataList,
                            _transferTypeMode = TransferTypeMode.RECONNECTION,
                        ),
                        this@DataSenderRepository,
                        this@DataSenderRepository,
                        true,
                    )
            }
            dataPending = true
        }
    }

    override suspend fun initializeSession(
        hostIP: String,
        serverPort: Int,
        transferMode: TransferMode2,
        defaultTransportPort: Int?,
    ) {
        // Must run before anything that calls getTransferModeOrThrow. startTransfer later replaces
        // this with the state's own mode.
        this.transferMode = transferMode
        smartNetworkManager.setListener(this)
        this.serverPort = serverPort
        host = hostIP
        // A null port falls back to 5566.
        this.defaultTransportPort = defaultTransportPort ?: 5566
        // Stopping first makes sure a running socket is replaced, not doubled.
        smartNetworkManager.stopTcpSocket()
        smartNetworkManager.startSocket()
    }

    override suspend fun startTransfer(
        transferType2: TransferState,
        mode: APKTransferMode,
    ) {
        // Flags, the new transferId and the Wi-Fi snapshot are set before this returns. Items,
        // transferType and the sender start follow later in the launched coroutine.
        transferInProgress = true
        transferCompleted = false
        transferId = UUID.randomUUID().toString()
        networkName = networkHelper.getSsid()
        currentWifi = networkHelper.getBssid()
        transferSessionRepository.setApkTransferMode(mode)

        scope.launch {
            transferMode = transferType2.mode
            transferType = transferType2
            capabilities.clear()
            val items: Collection<TransferItem> =
                when (transferType2) {
                    is TransferState.CloneState ->
                        senderTransferStateBuilder.toTransferData(transferType2.capabilitiesList, packetDataHolder.isReconnectEnabled(), mode)
                    is TransferState.ShareState -> {
                        // A capability the interactor does not support, other than APPS, is
                        // reported as 0 items and 0 bytes. For example, an unsupported capability
                        // with 4 files of 10 bytes gives (0, 0), where a supported one gives (4,
                        // 40).
                        val infosToEmit =
                            transferType2.filesByCapability.map { entry ->
                                CapabilityInfo(
                                    entry.key,
                                    if (!capabilityInteractor.isSupported(entry.key) && entry.key != Capability.APPS) 0L else entry.value.size.toLong(),
                                    if (!capabilityInteractor.isSupported(entry.key) && entry.key != Capability.APPS) 0L else entry.value.sumOf { it.size },
                                )
                            }
                        // Routed through emit, so the start packet goes out (and, for remote mode,
                        // the activation code) before the items are built.
                        emit(TransferEvent.TransferStart(infosToEmit))
                        senderTransferStateBuilder.toTransferData(infosToEmit, packetDataHolder.isReconnectEnabled(), mode).map { item ->
                            item.copy(
                                transferredDataInfo =
                                    item.transferredDataInfo.copy(
                                        payload = DataDetails.Bytes(transferType2.filesByCapability[item.transferredDataInfo.capability]?.toMutableList() ?: mutableListOf()),
                                    ),
                            )
                        }
                    }
                }
            capabilities.addAll(items)
            emitTransferItems()

            // Persistence runs only after the sender has been started.
            capabilitiesDataSender.startTransfer(transferType2, this@DataSenderRepository, this@DataSenderRepository, true)
            persistTransferData(transferType2)
        }
    }

    override fun onCapabilityAdded(capability: Capability) {
        capabilitiesDataSender.start(capability)
    }

    override fun accept(connectionInfo: ConnectionInfo) {
        // Only AccountNone is handled. Other connection infos leave state unchanged.
        when (connectionInfo) {
            is ConnectionInfo.AccountNone -> {
                // The peer address is re-read so later connects and reconnections target it.
                host = packetDataHolder.getNetworkInterface().ip
                scope.launch {
                    connectionFlow.emit(connectionInfo)
                }
                // The receiver's connection request is answered with this phone's own, which it accepts or rejects.
                setDataPending(true)
            }
        }
    }
}
