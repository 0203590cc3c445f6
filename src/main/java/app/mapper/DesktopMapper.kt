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
import events.CapabilityEvents

/**
 * Each override maps one desktop or backup response type into its domain result; Failed, Error and
 * Loading results pass through unchanged.
 */
class DesktopMapper(val desktopPayloadParser: MessageSerializer
) : RequestInterceptor
{

    // The success value must be a BackupDto; its description becomes a BackupStatus with code 200.
    override fun compressBody(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                (dto.value as BackupDto).description.toOkResult()
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun applyRetryPolicy(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // The success value must be a DeviceResponseDTO. Its message becomes the
                // description, and each device is mapped in list order.
                val successDto = dto.value as DeviceResponseDTO
                successDto
                    .message.toDeviceList(successDto.deviceList)
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun applyTimeout(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
            is NetworkRequest.SuccessResult -> {
                // The success value must be a CheckDeviceInfoDesktopDto; the nested device info is
                // copied field by field.
                val deviceInfoDto = dto.value as CheckDeviceInfoDesktopDto
                val deviceInfo2 = deviceInfoDto.deviceInfo
                NetworkRequest.SuccessResult(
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


    override fun logRequest(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // Only status is carried over from the PublishDto.
                NetworkRequest.SuccessResult(value = PublishDesktopResponse(status = (dto.value as PublishDto).status))
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }

    override fun addQueryParams(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val value = dto.value as CreateChannelDesktopDto
                val wpfChannel = value.channels.wpfChannel
                val mobileChannel = value.channels.mobileChannel
                // The arguments are positional: the mobile channel comes first, then the wpf
                // channel. Swapping them swaps which side publishes to which topic. publishToTopic
                // maps to broadcastId and listenOnSubscription maps to subscriptionId.
                val channelResp = CreateChannelDesktopResponse(
                    CreateChannelDesktopResponse.Channel(
                        broadcastId = mobileChannel.publishToTopic,
                        subscriptionId = mobileChannel.listenOnSubscription,
                    ), CreateChannelDesktopResponse.Channel(
                        broadcastId = wpfChannel.publishToTopic,
                        subscriptionId = wpfChannel.listenOnSubscription
                    )
                )
                // This return leaves the function directly, with the same result the other
                // branches yield as the when value.
                return NetworkRequest.SuccessResult(channelResp)
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addHeaders(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // The cast checks only that the value is a List. Each element's type is checked by
                // the when below, and output order follows input order.
                val payload = dto.value as List<CapabilityEvents>
                NetworkRequest.SuccessResult(
                    payload.map {
                        return@map when (it) {
                            is CheckReceiverStatusMessage -> {
                                // ipAddress and port are passed positionally, so their order must
                                // match CheckReceiverStatusResponse.
                                DesktopRequest.CheckReceiverStatus(
                                    body = CheckReceiverStatusResponse(
                                        it.ipAddress,
                                        it.port
                                    )
                                )

                            }
                            is HashesMessage -> {
                                DesktopRequest.SendHashes(body = Hashes(it.hashes))

                            }
                            is RemoteCodeMessage -> {
                                DesktopRequest.ShareActivationCode(
                                    body = ShareActivationCodeWithDesktopResponse(
                                        it.status
                                    )
                                )

                            }
                        }
                    }
                )
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }

    override fun signRequest(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val successDto = dto.value as PairWithDesktopDto
                // Fields are renamed: secretToken becomes activationCode, deviceId becomes
                // receiverDeviceId, localIpAddress becomes receiverDeviceIP, and ssid becomes
                // wifiName.
                val response = PairWithDesktopResponse(
                    activationCode = successDto.secretToken,
                    receiverDeviceId = successDto.deviceId,
                    receiverDeviceName = successDto.deviceName,
                    receiverDeviceIP = successDto.localIpAddress,
                    wifiName = successDto.ssid
                )
                NetworkRequest.SuccessResult(response)
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addBody(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val outcomeDto = dto.value as NotifyDesktopDto
                // Only response code 204 counts as success, and then the status string is wrapped
                // in NotifyDesktopResponse. Any other code yields an ErrorResult with no message.
                return if (outcomeDto.responseCode == 204)
                    outcomeDto.status.toNotifyResult()
                else NetworkRequest.ErrorResult(
                    errorCode = 204,
                    null
                )
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    override fun addAuthToken(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // The success value must be a DeleteDeviceDto; its description becomes a
                // BackupStatus with code 200.
                return (dto.value as DeleteDeviceDto).description.toOkResult()
            }
            is NetworkRequest.FailedResult -> {
                dto
            }
            is NetworkRequest.ErrorResult -> {
                dto
            }
            is NetworkRequest.LoadingResult -> {
                dto
            }
        }
    }


    // Arguments are positional and must follow BackupDevice's parameter order. Swapping neighbours
    // of the same type, such as a count and a size, would still compile.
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

    // Code 200 is fixed here rather than taken from the response; the receiver string becomes the
    // description.
    fun String.toOkResult() = NetworkRequest.SuccessResult(
        BackupStatus(
            200, this
        )
    )


    // The receiver string becomes the description, and the code is fixed at 200.
    fun String.toDeviceList(deviceList: List<DeviceDTO>) =
        NetworkRequest.SuccessResult(
            DeviceResponse(
                200, this, deviceList.map {
                    it.toDeviceInfo()
                }
            )
        )

    fun String.toNotifyResult() =
        NetworkRequest.SuccessResult(NotifyDesktopResponse(this))

}
