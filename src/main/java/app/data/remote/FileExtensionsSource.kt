/*
 * Implements RemoteSource for file extensions: pushRemote passes the transferId and unique value
 * straight to FileExtensionsRepository.saveFileExtension and returns its result.
 */
package app.data.remote

import app.repository.FileExtensionsRepository

internal class FileExtensionsSource(private val fileExtensionsRepository: FileExtensionsRepository) :
    RemoteSource {

    override suspend fun fetchRemote(transferId: String, uniqueValue: String) =
        TODO("Not yet implemented")

    override suspend fun pushRemote(transferId: String, uniqueValue: String) =
        fileExtensionsRepository.saveFileExtension(transferId, uniqueValue)
}
