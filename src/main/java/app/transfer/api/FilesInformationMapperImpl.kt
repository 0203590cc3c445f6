/*
 * Converts file and content information responses into Frames for the transfer pipeline. mapFiles
 * returns a list: a single Disconnection for status 400 or 3, a single NO_DATA_AVAILABLE frame
 * when data is null or empty, and otherwise one typed frame per entry when status is 200.
 * mapContent handles one response and serializes its data map to JSON with the injected Moshi
 * instance.
 */
package app.transfer.api

import app.frame.Frame
import app.packet.PacketType
import com.zalrozo.data.transfer.data.model.ContentInformationDto
import com.zalrozo.data.transfer.data.model.FilesInformationDto
import com.squareup.moshi.Moshi

class FilesInformationMapperImpl(val moshi: Moshi) : ContentMapper {
    override fun mapFiles(dto: FilesInformationDto): List<Frame> {
        val frameList = mutableListOf<Frame>()
        when (dto.statusCode) {
            // The status is checked before the data, so a 400 or 3 response disconnects even when
            // it carries entries.
            400, 3 -> {
                frameList.add(Frame.Disconnection)
                return frameList
            }

            else -> {
                if (dto.data == null || dto.data.isEmpty()) {
                    frameList.add(Frame.DataWithType(PacketType.NO_DATA_AVAILABLE.type, ""))
                    return frameList
                } else {
                    // Non-empty data with any status other than 200, 400 or 3 adds nothing, so the
                    // caller receives an empty list.
                    when (dto.statusCode) {
                        200 ->
                            frameList.addAll(dto.data.asSequence()
                                .map { mapDataToPair(this, it) }
                                .map { toContentInfo(pairInformation = it) }
                            )

                    }
                }
            }
        }
        return frameList
    }

    override fun mapContent(dto: ContentInformationDto): Frame {
        // Unlike in mapFiles, emptiness is checked first here, so a 400 response with no data
        // yields NO_DATA_AVAILABLE instead of Disconnection.
        return if (dto.data == null || dto.data.isEmpty()) {
            Frame.DataWithType(PacketType.NO_DATA_AVAILABLE.type, "")
        } else {
            when (dto.statusCode) {
                200 -> Frame.DataWithType(
                    PacketType.REMOTE_TRANSFER_INFORMATION.type,
                    moshi.adapter(Map::class.java).toJson(dto.data)
                )

                else -> Frame.Disconnection
            }
        }
    }

    fun parseFileType(rawValue: String): FilesInformationDto.FileType {
        return FilesInformationDto.FileType.fromValue(rawValue)
    }

    companion object {
        /**
         * Reads the entry's content_type key, whose toString gives "null" when the key is absent,
         * and pairs the parsed FileType with the whole entry re-serialized as JSON.
         */
        private fun mapDataToPair(
            mapper: FilesInformationMapperImpl,
            dataList: Map<*, *>
        ): Pair<FilesInformationDto.FileType, String> =
            mapper.parseFileType(dataList["content_type"].toString()) to mapper.moshi.adapter(
                Map::class.java
            ).toJson(dataList)

        private fun toContentInfo(
            pairInformation: Pair<FilesInformationDto.FileType, String>
        ) = Frame.DataWithType(
            when (pairInformation.first) {
                // Each of the five FileType values maps to its own PacketType byte, which later
                // becomes the Packet type.
                FilesInformationDto.FileType.PICTURE -> PacketType.PICTURE_DATA.type
                FilesInformationDto.FileType.VIDEO -> PacketType.VIDEO_DATA.type
                FilesInformationDto.FileType.AUDIO -> PacketType.AUDIO_DATA.type
                FilesInformationDto.FileType.FILE -> PacketType.FILE_DATA.type
                FilesInformationDto.FileType.APPLICATION -> PacketType.APPLICATION_DATA.type
            },
            pairInformation.second
        )
    }
}
