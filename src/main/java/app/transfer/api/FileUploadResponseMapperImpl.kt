/*
 * Translates each FileResponseDto variant into the matching UploadResult. Error keeps its status
 * and description, while AlreadyUploaded and Complete keep path and size.
 */
package app.transfer.api

import app.download.model.UploadResult
import com.zalrozo.data.transfer.data.model.FileResponseDto

class FileUploadResponseMapperImpl : FileResponseMapper {
    override fun mapFileResponse(fileUploadDto: FileResponseDto): UploadResult {
        // This when is an expression with no else branch, so adding a FileResponseDto subtype
        // stops compilation until it is mapped here.
        return when (fileUploadDto) {
            is FileResponseDto.Error -> UploadResult.Error(
                status = fileUploadDto.status,
                description = fileUploadDto.description
            )

            is FileResponseDto.AlreadyUploaded -> UploadResult.AlreadyUploaded(
                path = fileUploadDto.path,
                size = fileUploadDto.size
            )

            is FileResponseDto.Complete -> UploadResult.Complete(
                path = fileUploadDto.path,
                size = fileUploadDto.size
            )
        }
    }
}
