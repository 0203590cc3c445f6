package transfer

import app.capability.Capability
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import app.transfer5.CapabilityState
import com.zalrozo.migration.internal.data.model.DataDetails
import com.zalrozo.migration.internal.data.model.TransferConnectionState
import com.zalrozo.migration.internal.data.model.TransferItem
import com.aomta.data.migration.api.model.APKTransferMode
import connection.CapabilityListener
import connection.ConnectionInfo
import connection.ConnectionListener
import conversion.toPacket
import conversion.toPacketData
import core.AppLogger
import core.NetworkHelper
import app.core.dispatch.DispatcherProvider
import app.transfer.model.FileInfo
import files.TransferState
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
import smartnetwork.SmartNetworkManager
import network.SocketListener
import app.contacts.DisconnectReason
import packets.PacketBuilder
import app.estimate.PacketHandler
import app.data.remote.RemoteSource
import protocol.Packet
import remote.RemoteTransferInfo
import requests.TransportRequest
import session.TransferSessionRepository
import app.network.tcp.TcpSocket
import status.NetworkStatusHelper
import io.files.FileTransport

/**
 * Sender side of a transfer. It sends actions over the local socket or the remote transport
 * according to TransferMode2, tracks per-capability progress, and drives keep-alive and
 * reconnection.
 */
class DataSenderRepository(
    private val dispatcher: DispatcherProvider,
    private val smartNetworkManager: SmartNetworkManager,
    private val senderPacketsBuilder: SenderPacketsBuilder,
    private val packetBuilder: PacketBuilder,
    private val dataParse: PacketHandler,
    private val packetDataHolder: PacketDataHolder,
    private val appLogger: AppLogger,
    private val transferSessionRepository: TransferSessionRepository,
    private val capabilitiesDataSender: CapabilitiesDataSender,
    private val senderTransferStateBuilder: SenderTransferStateBuilder,
    private val dataTransport: FileTransport,
    private val kdtMapper: ListTransformer,
    private val senderDataPersistenceInteractor: RemoteSource,
    private val capabilityInteractor: CapabilityInteractor,
    private val networkStatusHelper: NetworkStatusHelper,
    private val networkHelper: NetworkHelper,
) : DataSender,
    SocketListener,
    TransferProgressListener,
    ConnectionListener,
    CapabilityListener {
    /**
     * Uses a plain Job, so a failing child cancels the scope and every later launch in it.
     */
    private val scope = CoroutineScope(dispatcher.io + Job())
    /**
     * Without replay or buffer, emit suspends until every collector receives the event, and events
     * emitted with no collector are lost.
     */
    private val eventFlow = MutableSharedFlow<TransferEvent>()

    private var host: String = ""
    /**
     * Stays -1 until initializeSession runs.
     */
    private var serverPort: Int = -1
    /**
     * Replaced in initializeSession; 5566 is used when no port is given.
     */
    private var defaultTransportPort = 5566
    private val capabilities: MutableList<TransferItem> = ArrayList()
    private var deviceName = ""
    private var dataPending = true
    private val connectionFlow = MutableSharedFlow<ConnectionInfo>()

    /**
     * Fetched on first use and reused for the lifetime of this object.
     */
    private val capabilitySet: Set<Capability> by lazy {
        capabilityInteractor.getCapabilities(true)
    }

    private var transferId: String? = null

    /**
     * Throws IllegalArgumentException while transferId is null.
     */
    private fun getTransferIdOrThrow(): String = transferId ?: throw IllegalArgumentException("null transferId is not set yet!")

    private lateinit var transferType: ReceiverTransferType

    private var transferInProgress: Boolean = false
    private var transferCompleted: Boolean = false
    private var currentCapabilityKey: String? = null
    private var persistenceEnabled: Boolean = false

    /**
     * True only when the network is ready, the device id is non-empty and equals networkName, and
     * the session id equals currentWifi. Both values are recorded in startTransfer and on
     * DeviceInfoReceived.
     */
    private val isNetworkUnchanged: Boolean
        get() = (networkStatusHelper.isReady() && networkHelper.getDeviceId().isNotEmpty() && networkName == networkHelper.getDeviceId()) &&
            networkHelper.getSessionId() == currentWifi

    private var reconnecting = false
    private var isEncrypted: Boolean = false

    private var currentWifi: String? = null
    private var networkName: String? = null
    private var readyJob: Job? = null

    // Sends a keep-alive action whenever nothing was received for 5 seconds
    private fun startKeepAliveJobs() {
        // Prevents a second keep-alive loop from running alongside an active one.
        if (this.readyJob?.isActive == true) return
        runBlocking { appLogger.log("Sender keepSocketAlive run") }
        this.readyJob =
            scope.launch {
                // Any exception, including a null transferMode or cancellation of readyJob, ends
                // the loop silently.
                runCatching {
                    while (true) {
                        // The loop checks every 3 s and sends only after 5000 ms without
                        // receiving. If the last packet arrived at t=0, a keep-alive goes out
                        // between t=5 s and t=8 s.
                        if (smartNetworkManager.isConnected() && System.currentTimeMillis() - smartNetworkManager.getBytesReceived() >= 5000L) {
                            handleTransferAction(TransferAction.KeepAlive, getTransferModeOrThrow())
                            runBlocking { appLogger.log("Sender keepSocketAlive run") }
                        }
                        delay(3000L)
                    }
                }
            }
    }

    private var transferMode: TransferMode2? = null
    private fun getTransferModeOrThrow() = transferMode ?: error("expected value for transferMode is null")

    /**
     * Sets transferCompleted so that the socket disconnect caused by stopping the manager does not
     * start another reconnection.
     */
    private suspend fun onReconnectionFailed() {
        transferCompleted = true
        reconnecting = false
        eventFlow.emit(TransferEvent.ConnectionDeviceUnreachable(DisconnectReason.INTERNAL))
        smartNetworkManager.stopTcpSocket()
        smartNetworkManager.stopTcpListener()
        readyJob?.cancel()
        readyJob = null
        appLogger.log("DataSenderRepository onReconnectionFailed")
    }

    /**
     * Cancels the keep-alive loop so no keep-alive is sent while the link is down. It polls every
     * 5 s for at most 5 rounds, 25 s in total. It returns false at once if the IP address changed,
     * and otherwise returns whether the network still matches the one recorded at start.
     */
    private suspend fun waitForConnection(): Boolean {
        reconnecting = true
        appLogger.log("Try Reconnecting  isTransferCompleted-> $transferCompleted")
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
     * Branch order matters. A live connection wins first. IpAddressChanged is reported only when
     * the session id is unchanged but a non-empty device id differs from networkName.
     */
    private suspend fun emitConnectionState(): TransferConnectionState {
        val state =
            when {
                smartNetworkManager.isConnected() -> TransferConnectionState.Connected(networkName = networkName, currentWifi)
                currentWifi != null && !networkStatusHelper.isReady() -> TransferConnectionState.NoNetworkConnected(networkName, currentWifi)
                networkStatusHelper.isReady() && networkHelper.getSessionId() != currentWifi -> TransferConnectionState.ConnectedWithDifferentNetwork(networkName, currentWifi)
                networkStatusHelper.isReady() && networkHelper.getSessionId() == currentWifi &&
                    networkHelper.getDeviceId().isNotEmpty() && networkHelper.getDeviceId() != networkName -> TransferConnectionState.IpAddressChanged(networkName, currentWifi)
                else -> TransferConnectionState.Reconnecting(networkName, currentWifi)
            }
        appLogger.log("DataSenderRepository reconnectionState $state currentWiFi: ${networkHelper.getSessionId()}")
        eventFlow.emit(TransferEvent.ReconnectionState(state))
        return state
    }

    private fun resetKeepAlive() {
        startKeepAliveJobs()
        reconnecting = false
    }

    override suspend fun observeEvents(): Flow<TransferEvent> = eventFlow.asSharedFlow()

    override suspend fun handleEvent(event: TransferEvent) {
        when (event) {
            is TransferEvent.TransferStart -> {
                when (val mode = getTransferModeOrThrow()) {
                    is TransferMode2.RemoteTransfer -> {
                        // mode.info must be a RemoteTransferInfo, or the cast throws.
                        handleTransferAction(TransferAction.SendStartTransferPacketToRemote(event.capabilities), getTransferModeOrThrow())
                        eventFlow.emit(TransferEvent.RemoteSessionStarted((mode.info as RemoteTransferInfo).sessionId))
                    }
                    is TransferMode2.LocalTransfer -> {
                        handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(event.capabilities), getTransferModeOrThrow())
                    }
                }
            }
            is TransferEvent.DeviceInfoReceived -> {
                // Records the channel host and the network identity compared by
                // isNetworkUnchanged, then starts the keep-alive loop.
                host = packetDataHolder.getInfo().channelId
                currentWifi = networkHelper.getSessionId()
                networkName = networkHelper.getDeviceId()
                isEncrypted = packetDataHolder.isEncrypted()
                startKeepAliveJobs()
                eventFlow.emit(event)
            }
            is TransferEvent.InitialState -> eventFlow.emit(TransferEvent.InitialState)
            is TransferEvent.ConnectionStarted,
            is TransferEvent.ConnectionEstablished,
            is TransferEvent.PacketSent,
            is TransferEvent.ProgressUpdated,
            -> Unit
            is TransferEvent.ReceiverInfo -> packetDataHolder.setReceiverInfo(event.info)
            is TransferEvent.ReceiverSettings -> packetDataHolder.setReceiverSettings(event.settings)
            is TransferEvent.TransferCancelled -> eventFlow.emit(TransferEvent.TransferCancelled)
            is TransferEvent.ConnectionRejected -> eventFlow.emit(event)
            is TransferEvent.ConnectionDeviceUnreachable -> {
                transferCompleted = true
                eventFlow.emit(event)
            }
            is TransferEvent.TransferCompleted -> {
                // Set before Finish is sent, so the disconnect that follows does not trigger
                // reconnection. An unconfirmed completion sends Finish, and a confirmed one is
                // forwarded to observers.
                transferCompleted = true
                if (event.confirmed) {
                    eventFlow.emit(event)
                } else {
                    handleTransferAction(TransferAction.Finish, getTransferModeOrThrow())
                }
            }
            is TransferEvent.DeviceNameReceived -> {
                deviceName = event.name
                emitTransferItems()
            }
            is TransferEvent.ReceiverMessage -> eventFlow.emit(event)
            is TransferEvent.ReceiverStatusChanged -> eventFlow.emit(event)
            TransferEvent.ReceiverCancelled -> eventFlow.emit(event)
            is TransferEvent.ResumeDataReceived -> updateTransferItemsAsync(event.items)
            is TransferEvent.TransferPersistRequest -> onPersistTransferData(event)
            is TransferEvent.ReceiverError -> eventFlow.emit(event)
            TransferEvent.Idle,
            is TransferEvent.ReconnectionState,
            is TransferEvent.CapabilityStarted,
            is TransferEvent.CapabilityProgress,
            is TransferEvent.CapabilityCompleted,
            is TransferEvent.CapabilitySkipped,
            is TransferEvent.ReceiverIsReady,
            is TransferEvent.RemoteSessionStarted,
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
            val packet = senderPacketsBuilder.build(action)
            when (mode) {
                is TransferMode2.LocalTransfer -> {
                    if (action !is TransferAction.SendData) {
                        smartNetworkManager.sendPacket(packet.toPacket())
                    } else {
                        smartNetworkManager.sendPacketAsync(packet.toPacket())
                    }
                }
                is TransferMode2.RemoteTransfer -> {
                    dataTransport.send(TransportRequest.Send((mode.info as RemoteTransferInfo).address, listOf(packet)))
                }
            }
        }
    }

    override fun clearCapabilitiesData() {
        capabilitiesDataSender.clear()
    }

    override fun onCleared() {
        // Teardown runs asynchronously, in the order pause, socket stop, listener stop, so this returns
        // before the manager is stopped.
        scope.launch {
            smartNetworkManager.pauseSocket()
            smartNetworkManager.stopTcpSocket()
            smartNetworkManager.stopTcpListener()
        }
    }

    override suspend fun handleCapabilityState(state: CapabilityState) {
        val targetCapabilityState = state.capability
        // State for a capability not in the list is ignored.
        val index = capabilities.indexOfFirst { capabilityItem -> capabilityItem.info.capability == targetCapabilityState }
        if (index != -1) {
            val currentItem = capabilities[index]
            val updatedItem =
                when (state) {
                    is CapabilityState.Start -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilityStarted(state.capability)) }
                        senderTransferStateBuilder.mapStarted(state, currentItem, packetDataHolder.isEncrypted())
                    }
                    is CapabilityState.Completed -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilityCompleted(state.capability)) }
                        senderTransferStateBuilder.mapCompleted(currentItem, packetDataHolder.isEncrypted())
                    }
                    is CapabilityState.Skipped -> {
                        scope.launch { eventFlow.emit(TransferEvent.CapabilitySkipped(state.capability)) }
                        senderTransferStateBuilder.mapSkipped(currentItem, packetDataHolder.isEncrypted())
                    }
                }
            capabilities[index] = updatedItem
            emitTransferItems()
        }
    }

    override suspend fun onProgressUpdate(
        capabilityType: Capability,
        count: String,
        status: String,
        currentLength: String,
        maxLength: Long,
    ) {
    }

    override suspend fun onItemCompleted(
        capabilityType: Capability,
        count: String,
        status: String,
        currentLength: String,
        maxLength: Long,
    ) {
        // Blocks the calling thread until the log call returns.
        runBlocking {
            appLogger.log("onItemCompleted $capabilityType $status $currentLength $maxLength")
        }
    }

    override suspend fun onTransferMessage(message: String) {
    }

    override fun onCapabilityDataUpdated(
        capability: Capability,
        sourceData: List<FileInfo>,
        savedData: List<FileInfo>,
        completedFiles: List<FileInfo>?,
    ) {
        val index =
            capabilities.indexOfFirst { it.info.capability == capability }

        if (index != -1) {
            val currentItem = capabilities[index]
            // Example: with 3 saved and 2 completed files, data grows by 5 entries, count by 3 and
            // sizeInBytes by 2.
            val fullDataList = currentItem.data + savedData + (completedFiles ?: emptyList())

            capabilities[index] =
                currentItem.copy(
                    data = fullDataList,
                    info =
                        currentItem.info.copy(
                            count = currentItem.info.count + savedData.size,
                            sizeInBytes = currentItem.info.sizeInBytes + (completedFiles?.size ?: 0),
                        ),
                )

            emitTransferItems()
        }
    }

    override suspend fun onPacketReceived(packet: Packet) {
        dataParse.parse(packet.toPacketData(), this, this)
    }

    override suspend fun onBytesTransferred(
        capabilityType: Capability,
        dataPath: String,
        currentLength: Long,
    ) {
        // Blocks the calling thread until the whole update and the emit launch have run.
        runBlocking {
            val index = capabilities.indexOfFirst { it.info.capability == capabilityType }
            if (index != -1) {
                val currentItem = capabilities[index]
                val info = currentItem.info
                // Adds the chunk to count and to the file's progress as a fraction of its length.
                // For example, length 1000, progress 0.2 and a chunk of 300 give 0.5. Only NaN,
                // from 0/0, is replaced by 0.
                val transferred = info.count + currentLength
                // Throws ClassCastException if the capability's details are not DataDetails.Bytes.
                val details = info.details as DataDetails.Bytes
                val fileIndex = details.files.indexOfFirst { it.dataPath == dataPath }
                val updatedDetails =
                    if (fileIndex >= 0) {
                        val files = details.files.toMutableList()
                        val progress =
                            (files[fileIndex].progress + currentLength.toFloat() / files[fileIndex].length)
                                .takeUnless { it.isNaN() } ?: 0f
                        files[fileIndex] =
                            files[fileIndex].copy(
                                transferState = TransferState.Active(TransferStatus.TRANSFERRING),
                                progress = progress,
                            )
                        DataDetails.Bytes(files)
                    } else {
                        details
                    }
                capabilities[index] = currentItem.copy(info = info.copy(count = transferred, details = updatedDetails))
                emitTransferItems()
            }
        }
    }

    override fun onHashesReceived(
        hashes: List<String>,
        transferMode: TransferMode2,
    ) {
        scope.launch {
            handleTransferAction(TransferAction.SendHashes(hashes), transferMode)
        }
    }

    /**
     * Records the key so that a later resume skips this capability again. The local state is
     * marked skipped before the cancel and skip packet are launched.
     */
    override suspend fun skipCapability(capability: Capability) {
        currentCapabilityKey = capability.key
        handleCapabilityState(CapabilityState.Skipped(capability))
        scope.launch {
            capabilitiesDataSender.cancelCurrent()
            handleTransferAction(TransferAction.SkipCapability(capability), getTransferModeOrThrow())
        }
    }

    private suspend fun updateTransferItemsAsync(items: List<TransferItem>) {
        val itemsList = kdtMapper.map(items).toMutableList()
        // For local transfers the previously skipped capability keeps its state and is skipped again
        if (transferType is ReceiverTransferType.Local) {
            for (index in 0 until capabilities.size) {
                val info = capabilities[index].info
                if (currentCapabilityKey == info.capability.key) {
                    itemsList[index] = capabilities[index]
                    handleTransferAction(TransferAction.SkipCapability(info.capability), getTransferModeOrThrow())
                    dataPending = false
                }
            }
            capabilities.clear()
        }

        capabilities.addAll(itemsList)
        val currentItems = capabilities.map { it.info }
        eventFlow.emit(TransferEvent.DataInfo(currentItems, -1L, 0L, deviceName))

        val itemsToPersist =
            capabilities.associate {
                it.info.capability to TransferTypeDetails(it.info.status, it.data, it.info.bytes)
            }
        // The remembered skip applies to one resume only.
        currentCapabilityKey = null
        onResumeDataTransfer(itemsToPersist)
    }

    private fun emitTransferItems() {
        scope.launch {
            val currentItems = capabilities.map { it.info }
            eventFlow.emit(TransferEvent.DataInfo(currentItems, -1L, 0L, deviceName))
        }
    }

    private suspend fun onPersistTransferData(data: TransferEvent.TransferPersistRequest) {
        persistenceEnabled = data.isSupported
        eventFlow.emit(data)
    }

    override fun setDataPending(pending: Boolean) {
        // Sends the cached capability set whatever value is passed in.
        scope.launch {
            handleTransferAction(TransferAction.CapabilitySet(capabilitySet.toSet()), getTransferModeOrThrow())
        }
    }

    private suspend fun persistTransferData(transferType: ReceiverTransferType) {
        // Persists only after the receiver has enabled it through TransferPersistRequest, and only
        // for local transfers.
        if (!persistenceEnabled || transferType !is ReceiverTransferType.Local) return
        val id = getTransferIdOrThrow()
        senderDataPersistenceInteractor.fetchRemote(id, transferType.getHash())
        senderDataPersistenceInteractor.pushRemote(getTransferIdOrThrow(), transferType.getHash())
    }

    override fun onSocketDisconnected(
        aHost: String,
        sock: TcpSocket,
    ) {
        runBlocking {
            appLogger.log("connectionDisconnected $transferCompleted $isEncrypted")
        }
        // After completion a disconnect is expected and ignored. Only encrypted sessions try to
        // reconnect. An unencrypted disconnect is treated as a failed reconnection straight away.
        if (transferCompleted) return
        if (isEncrypted) {
            startReconnection()
        } else {
            scope.launch { onReconnectionFailed() }
        }
    }

    /**
     * Reconnects with the host and ports stored at session start.
     */
    override fun onConnectionLost() {
        smartNetworkManager.connect(host, serverPort, defaultTransportPort)
    }

    override fun onHostAvailable(hostIP: String) {
        scope.launch {
            eventFlow.emit(TransferEvent.ReceiverIsReady)
        }
    }

    /**
     * Reconnection runs only once at a time and never after completion. It first waits up to 25 s
     * for the same network and then restarts the manager. After that it makes up to 10 connect
     * attempts 5 s apart, about 50 s at most. If it stops on an IP address change while still not
     * connected, it ends in onReconnectionFailed.
     */
    private fun startReconnection() {
        if (reconnecting || transferCompleted) return
        scope.launch {
            capabilitiesDataSender.clear()
            if (!waitForConnection()) {
                onReconnectionFailed()
                return@launch
            }
            smartNetworkManager.stopTcpSocket()
            smartNetworkManager.startSocket()
            var timeout = 10
            emitConnectionState()
            // Retry until connected, the IP address changed, or the attempts are used up
            while (timeout > 0) {
                delay(5000)
                // Each round also publishes the current state to observers.
                if (emitConnectionState() is TransferConnectionState.IpAddressChanged || smartNetworkManager.isConnected()) break
                smartNetworkManager.connect(host, serverPort, defaultTransportPort)
                appLogger.log("DataSenderRepository Reconnection attempts: $timeout")
                timeout--
            }
            if (!smartNetworkManager.isConnected()) {
                onReconnectionFailed()
            } else {
                appLogger.log("DataSenderRepository ReconnectionSuccessful attempts: $timeout")
                resetKeepAlive()
            }
        }
    }

    private suspend fun onResumeDataTransfer(transferredDataList: Map<Capability, TransferTypeDetails>) {
        scope.launch {
            appLogger.log("onResumeDataTransfer transferredDataList ${transferredDataList.toString()}")
            when (transferType) {
                is ReceiverTransferType.Local ->
                    capabilitiesDataSender.send(
                        (transferType as ReceiverTransferType.Local).copy(
                            transferredData = transferredDataList,
                            backupMode = BackupMode.RECONNECTION,
                        ),
                        this@DataSenderRepository,
                        this@DataSenderRepository,
                        dataPending,
                    )
                is ReceiverTransferType.Remote ->
                    capabilitiesDataSender.send(
                        (transferType as ReceiverTransferType.Remote).copy(
                            transferredData = transferredDataList,
                            backupMode = BackupMode.RECONNECTION,
                        ),
                        this@DataSenderRepository,
                        this@DataSenderRepository,
                    )
            }
            // Restored after the send so that only this resume sees the false flag.
            dataPending = true
        }
    }

    /**
     * The listener is registered before start. The disconnect drops any previous connection before
     * the manager restarts.
     */
    override suspend fun initializeSession(
        hostIP: String,
        serverPort: Int,
        transferMode: TransferMode2,
        defaultTransportPort: Int?,
    ) {
        this.transferMode = transferMode
        smartNetworkManager.setListener(this)
        this.serverPort = serverPort
        host = hostIP
        this.defaultTransportPort = defaultTransportPort ?: 5566
        smartNetworkManager.stopTcpSocket()
        smartNetworkManager.startSocket()
    }

    override suspend fun startTransfer(
        transferType2: ReceiverTransferType,
        mode: APKTransferMode,
    ) {
        // The network identity is captured synchronously as the baseline for reconnection checks.
        // transferType is assigned only inside the launch, so it is not yet initialised when this
        // returns.
        transferInProgress = true
        transferCompleted = false
        networkName = networkHelper.getDeviceId()
        currentWifi = networkHelper.getSessionId()
        transferSessionRepository.setApkTransferMode(mode)

        scope.launch {
            transferMode = transferType2.transferMode
            transferType = transferType2
            capabilities.clear()
            val items: Collection<TransferItem> =
                when (transferType2) {
                    is ReceiverTransferType.Local ->
                        senderTransferStateBuilder.build(transferType2.capabilities, packetDataHolder.isEncrypted(), mode)
                    is ReceiverTransferType.Remote -> {
                        val infosToEmit =
                            transferType2.files.map { entry ->
                                CapabilityInfo(
                                    entry.key,
                                    if (!capabilityInteractor.isEnabled(entry.key) && entry.key != Capability.APPS) 0L else entry.value.size.toLong(),
                                    if (!capabilityInteractor.isEnabled(entry.key) && entry.key != Capability.APPS) 0L else entry.value.sumOf { it.length },
                                )
                            }
                        // In remote mode this sends the start packet and emits
                        // RemoteSessionStarted before the item list is built.
                        handleEvent(TransferEvent.TransferStart(infosToEmit))
                        senderTransferStateBuilder.build(infosToEmit, packetDataHolder.isEncrypted(), mode).map { item ->
                            item.copy(
                                info =
                                    item.info.copy(
                                        details = DataDetails.Bytes(transferType2.files[item.info.capability]?.toMutableList() ?: mutableListOf()),
                                    ),
                            )
                        }
                    }
                }
            capabilities.addAll(items)
            emitTransferItems()

            // Sending starts before the persistence calls run.
            capabilitiesDataSender.send(transferType2, this@DataSenderRepository, this@DataSenderRepository)
            persistTransferData(transferType2)
        }
    }

    override fun onCapabilityAdded(capability: Capability) {
        capabilitiesDataSender.onCapabilityAdded(capability)
    }

    override fun onConnectionChanged(connectionInfo: ConnectionInfo) {
        when (connectionInfo) {
            is ConnectionInfo.Connected -> {
                // Only Connected is handled; the host is refreshed from the packet holder's
                // channel id.
                host = packetDataHolder.getInfo().channelId
                scope.launch {
                    connectionFlow.emit(connectionInfo)
                }
            }
        }
    }
}
