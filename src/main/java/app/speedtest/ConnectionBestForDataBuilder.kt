/*
 * Picks which usage categories to show for a measured connection. Each call builds four fixed
 * entries from string and color resources, scales both speeds by one eighth, and returns a list
 * that grows with speed and always starts with messaging.
 */
package app.speedtest

import resources.StringResource
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds

class ConnectionBestForDataBuilder(
    private val stringResource: StringResource
) {
    // Converts a speed in bits to bytes
    fun scaleToUnits(
        speedInMbps: Double
    ): Double {
        // Multiplying by 0.125 divides by eight; for example 40.0 becomes 5.0.
        return speedInMbps * 0.125
    }

    fun buildConnectionBestForData(
        uploadSpeedInBps: Double,
        downloadSpeedInBps: Double
    ): List<ConnectionBestForData> {
        val movieStreaming = ConnectionBestForData(
            icon = DrawableIds.ic_movie_streaming,
            description = stringResource.get(StringResourceIds.movie_streaming_video_calls),
            iconBgColor = ColorValueResources.orange_opt_10
        )
        val gaming = ConnectionBestForData(
            icon = DrawableIds.ic_gaming,
            description = stringResource.get(StringResourceIds.online_gaming_vide_streaming),
            iconBgColor = ColorValueResources.amour
        )

        val music = ConnectionBestForData(
            icon = DrawableIds.ic_music_streaming,
            description = stringResource.get(StringResourceIds.music_streaming_audio_calls),
            iconBgColor = ColorValueResources.green_opt_10
        )

        val messaging = ConnectionBestForData(
            icon = DrawableIds.ic_message,
            description = stringResource.get(StringResourceIds.messaging_chatting),
            iconBgColor = ColorValueResources.blue_opt_10
        )
        // Both inputs are scaled before the top check, so that check passes only when each raw
        // value is at least 32.
        val uploadSpeed = scaleToUnits(uploadSpeedInBps)
        val downLoadSpeed = scaleToUnits(downloadSpeedInBps)
        return if (uploadSpeed >= 4 && downLoadSpeed >= 4) {
            // Movie Streaming or Online Gaming video streaming etc

            listOf(messaging, music, gaming, movieStreaming)
        } else if (uploadSpeedInBps >= 1 && downloadSpeedInBps >= 1) {
            // Reached when either scaled speed is below 4 but both raw inputs are at least 1; for
            // example raw 16 and 16 scale to 2.0 and land here.
            listOf(messaging, music)
        } else {
            // Raw values below 1, including zero or negative ones, keep only messaging.
            listOf(messaging)
        }
    }
}
