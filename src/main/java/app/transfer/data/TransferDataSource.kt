package app.transfer.data

import app.core.dispatch.DispatcherProvider
import app.data.store.KeyValueStore
import app.frame.Frame
import app.packet.Packet
import app.packet.PacketType
import app.transfer.api.ContentMapper
import app.transfer.api.ContentSessionOpener
import com.zalrozo.data.transfer.data.remote.RemoteService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class TransferDataSource(
        private val dataReceivedMapper: ContentMapper,
        private val remotePacketMapper: ContentSessionOpener,
        private val remoteService: RemoteService,
        private val dispatcher: DispatcherProvider
) : KeyValueStore {

    /**
     * This is the pointer sent to the server. It counts only frames carrying data and is never
     * reset, so it spans every put on this instance.
     */
    private var receivedCount: Int = 0

    companion object {
        private const val delayBetweenEachUpdateTime = 5000L
        private const val fileCaptureDelayTime = 1000L
    }

    // Emits the metadata first, then polls for files, waiting longer when none arrived.
    override suspend fun put(session: String, type: String): Flow<Packet> {
        return flow {
            // The metadata flow completes only after the transfer information packet, so file
            // polling never starts earlier.
            emitAll(fetchMetaData(session = session))
            while (currentCoroutineContext().isActive) {
                runCatching {
                    val files = remoteService.filesInformation(
                            channelId = session,
                            platform = "Android",
                            index = receivedCount,
                            appVersion = type
                    )
                    val list = dataReceivedMapper.mapFiles(files)
                    list.forEach {
                        // The frame is counted before it is emitted, so the next request's pointer
                        // already includes it.
                        countReceivedPacket(frame = it as Frame)
                        emit(remotePacketMapper.openContentSession(it))
                    }
                    // Waits 5 s when nothing arrived and 1 s otherwise. A failed request skips
                    // this delay and retries at once.
                    delay(if (list.isEmpty()) delayBetweenEachUpdateTime else fileCaptureDelayTime)
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }
    }

    override suspend fun get(session: String): Boolean {
        return withContext(dispatcher.default) {
            runCatching {
                remoteService.deleteFiles(channelId = session, platform = "Android")
            }.onFailure { it.printStackTrace() }
            // Reports true even when deletion failed.
            true
        }
    }

    private fun countReceivedPacket(frame: Frame) {
        when (frame) {
            is Frame.DataWithType -> {
                if (frame.type != PacketType.NO_DATA_AVAILABLE.type) {
                    receivedCount++
                }
            }

            is Frame.Disconnection -> {}
        }
    }

    // Polls the metadata until the remote transfer information packet has been emitted.
    private fun fetchMetaData(session: String): Flow<Packet> {
        return flow {
            var isStarted = false
            while (currentCoroutineContext().isActive && !isStarted) {
                runCatching {
                    val data = remoteService.metaData(session, "Android")
                    val content = dataReceivedMapper.mapContent(data)
                    remotePacketMapper.openContentSession(content)
                }.fold(
                        onSuccess = { packet ->
                            isStarted = packet.type == PacketType.REMOTE_TRANSFER_INFORMATION
                            emit(packet)
                        },
                        onFailure = { it.printStackTrace() }
                )
                // This delay also runs after the start packet, so file polling begins about 5 s
                // later.
                delay(delayBetweenEachUpdateTime)
            }
        }
    }
}
