/*
 * Converts desktop-pairing and backup server responses from their network DTOs into the app's
 * response models, one override per response type. Every override passes Failed, Error and
 * LoadingResult through unchanged and rewrites only Success, casting its value to the single DTO
 * that override expects, so a mismatched payload throws ClassCastException. The extension
 * functions at the bottom build the shared results. toOkResult and toDeviceList stamp a fixed code
 * of 200, and toDeviceList converts each device through toDeviceInfo. addBody is the only override
 * that can turn a Success into an Error.
 */
package app.mapper

import app.account.BackupDevice
import app.account.BackupStatus
import app.account.DeviceResponse
import com.zalrozo.beam.core.data.network.dto.BackupDto
import com.zalrozo.beam.core.data.network.dto.DeleteDeviceDto
import com.zalrozo.beam.core.data.network.dto.DeviceDTO
import com.zalrozo.beam.core.data.network.dto.DeviceResponseDTO
import com.zalrozo.beam.core.data.network.dto.desktop.CheckDeviceInfoDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.CheckReceiverStatusMessage
import com.zalrozo.beam.core.data.network.dto.desktop.CreateChannelDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.HashesMessage
import com.zalrozo.beam.core.data.network.dto.desktop.NotifyDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.PairWithDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.PublishDto
import com.zalrozo.beam.core.data.network.dto.desktop.RemoteCodeMessage
import com.zalrozo.common.util.NetworkRequest
import desktop.CheckDeviceInfoDesktopResponse
import desktop.CheckReceiverStatusResponse
import desktop.CreateChannelDesktopResponse
import desktop.DesktopRequest
import desktop.Hashes
import desktop.NotifyDesktopResponse
import desktop.PairWithDesktopResponse
import desktop.PublishDesktopResponse
import desktop.ShareActivationCodeWithDesktopResponse
import desktop.messages.MessageSerializer
import capability.CapabilityEvents

class DesktopMapper(val desktopPayloadParser: MessageSerializer
) : RequestInterceptor
{

    // Maps a backup response to a BackupStatus carrying code 200 and the DTO's description text;
    // no status field from the DTO is read.
    override fun compressBody(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                (dto.value as BackupDto).description.toOkResult()
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun applyRetryPolicy(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                // The DTO's message becomes the DeviceResponse message, and each DeviceDTO in
                // deviceList is converted through toDeviceInfo in the same order.
                val successDto = dto.value as DeviceResponseDTO
                successDto
                    .message.toDeviceList(successDto.deviceList)
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun applyTimeout(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
            is NetworkRequest.Success -> {
                // Only the nested deviceInfo object is read; its seven fields are copied one to
                // one, under the same names, into CheckDeviceInfoDesktopResponse.
                val deviceInfoDto = dto.value as CheckDeviceInfoDesktopDto
                val deviceInfo2 = deviceInfoDto.deviceInfo
                NetworkRequest.Success(
                    CheckDeviceInfoDesktopResponse(
                        ssid= deviceInfo2.ssid,
                        windowsId = deviceInfo2.windowsId,
                        receiverDeviceId = deviceInfo2.receiverDeviceId,
                        senderDeviceId = deviceInfo2.senderDeviceId,
                        localIpAddress =  deviceInfo2.localIpAddress,
                        activationCode = deviceInfo2.activationCode,
                        pairedDate = deviceInfo2.pairedDate
                    )
                )
            }
        }
    }


    override fun logRequest(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                // Only the publish status is kept; it is wrapped in PublishDesktopResponse.
                NetworkRequest.Success(value = PublishDesktopResponse(status = (dto.value as PublishDto).status))
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }

    override fun addQueryParams(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                // Both channel objects come from the nested channels holder, and each keeps its
                // publishToTopic and listenOnSubscription pair unchanged.
                val value = dto.value as CreateChannelDesktopDto
                val wpfChannel = value.channels.wpfChannel
                val mobileChannel = value.channels.mobileChannel
                // The arguments are positional: the mobile channel comes first, then the wpf
                // channel. Swapping them swaps which side publishes to which topic.
                val channelResp = CreateChannelDesktopResponse(
                    CreateChannelDesktopResponse.Channel(
                        publishToTopic = mobileChannel.publishToTopic,
                        listenOnSubscription = mobileChannel.listenOnSubscription,
                    ), CreateChannelDesktopResponse.Channel(
                        publishToTopic = wpfChannel.publishToTopic,
                        listenOnSubscription = wpfChannel.listenOnSubscription
                    )
                )
                // The explicit return leaves addQueryParams directly, which gives the same result
                // as letting the when branch yield the value.
                return NetworkRequest.Success(channelResp)
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addHeaders(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                // The list is cast without checking its element type, so each element is matched
                // by its runtime class below.
                val payload = dto.value as List<CapabilityEvents>
                NetworkRequest.Success(
                    payload.map {
                        // Each message maps to exactly one DesktopRequest, so the output list has
                        // the same length and order as the input. CheckReceiverStatusMessage keeps
                        // ipAddress and port, HashesMessage keeps its hashes, and
                        // RemoteCodeMessage keeps its status. Any other element throws
                        // IllegalArgumentException, which aborts the whole call instead of
                        // skipping that element.
                        return@map when (it) {
                            is CheckReceiverStatusMessage -> {
                                DesktopRequest.CheckReceiverStatus(
                                    CheckReceiverStatusResponse(
                                        it.ipAddress,
                                        it.port
                                    )
                                )

                            }
                            is HashesMessage -> {
                                DesktopRequest.SendHashes(Hashes(it.hashes))

                            }
                            is RemoteCodeMessage -> {
                                DesktopRequest.ShareActivationCode(
                                    ShareActivationCodeWithDesktopResponse(
                                        it.status
                                    )
                                )

                            }
                            else -> throw IllegalArgumentException("not a desktop message: $it")
                        }
                    }
                )
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }

    override fun signRequest(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                val successDto = dto.value as PairWithDesktopDto
                // localIpAddress becomes ipAddress; the other fields keep their names.
                val response = PairWithDesktopResponse(
                    secretToken = successDto.secretToken,
                    deviceId = successDto.deviceId,
                    deviceName = successDto.deviceName,
                    ipAddress = successDto.localIpAddress,
                    ssid = successDto.ssid
                )
                NetworkRequest.Success(response)
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addBody(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                val outcomeDto = dto.value as NotifyDesktopDto
                // Only response code 204 counts as success and yields a NotifyDesktopResponse with
                // the DTO's status. Any other code, 200 included, becomes Error with that code and
                // a null second argument, so this override can turn a Success wrapper into an
                // Error.
                return if (outcomeDto.responseCode == 204)
                    outcomeDto.status.toNotifyResult()
                else NetworkRequest.Error(
                    outcomeDto.responseCode,
                    null
                )
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addAuthToken(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is NetworkRequest.Success -> {
                // Gives the same result shape as compressBody: the delete response's description
                // in a BackupStatus with code 200, returned directly from the function.
                return (dto.value as DeleteDeviceDto).description.toOkResult()
            }
            is NetworkRequest.Failed -> {
                dto
            }
            is NetworkRequest.Error -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    // The arguments are positional and must follow BackupDevice's constructor order; swapping two
    // fields of the same type would still compile but put the values under the wrong fields.
    fun DeviceDTO.toDeviceInfo() = BackupDevice(
        model,
        deviceId,
        deviceKey,
        osVersion,
        deviceName,
        bookmarksCount,
        bookmarksFileSize,
        bookmarksUrl,
        bookmarksBackupDate,
        contactsCount,
        contactsFileSize,
        contactsUrl,
        contactsBackupDate,
        appPlatform,
        registeredDate
    )

    // The code is always 200, whatever DTO the string came from; the receiver string becomes the
    // BackupStatus text.
    fun String.toOkResult() = NetworkRequest.Success(
        BackupStatus(
            200, this
        )
    )


    // The receiver string becomes the message. An empty deviceList still yields a Success with
    // code 200 and an empty device list.
    fun String.toDeviceList(deviceList: List<DeviceDTO>) =
        NetworkRequest.Success(
            DeviceResponse(
                200, this, deviceList.map {
                    it.toDeviceInfo()
                }
            )
        )

    // Wraps the receiver status string in NotifyDesktopResponse; addBody calls it only for a 204
    // response.
    fun String.toNotifyResult() =
        NetworkRequest.Success(NotifyDesktopResponse(this))

}
