/*
 * Selects where writeChunk sends chunks: file, image buffer, or nowhere.
 */
package app.transfer

enum class UploadState {
    EMPTY,
    RECEIVING_DATA,
    RECEIVING_IMAGE,
    FULL
}
