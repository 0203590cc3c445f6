package ui.size

/**
 * Gives the size an image is to be loaded at; it may suspend until the size is known.
 */
interface SizeSource {
    suspend fun getSize(): Size2
}
