/*
 * Models a frame as either a disconnection signal or typed string data.
 */
package app.frame

sealed interface Frame {
    data object Disconnection : Frame

    data class DataWithType(
        val type: Byte,
        val data: String
    ) : Frame
}
