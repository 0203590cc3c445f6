/*
 * Turns EXIF tags into a MediaExifDetails with display-ready strings, building it up through
 * successive copy calls. buildCameraName must give a name first, or no details are returned.
 */
package app.imageutil

import androidx.exifinterface.media.ExifInterface
import app.media.model.MediaExifDetails
import kotlin.math.roundToInt

object ExifMapper {

    fun ExifInterface.buildExifInfo(): MediaExifDetails? {
        var exif = MediaExifDetails()
        val cameraName = buildCameraName() ?: return null
        exif = exif.copy(camera = cameraName)

        // Trailing zeros and then a trailing dot are stripped, so "2.80" becomes "2.8".
        getAttribute(ExifInterface.TAG_F_NUMBER)?.takeIf { it.isNotEmpty() }?.let { fNumber ->
            exif = exif.copy(fNumber = "${fNumber.trimEnd('0').trimEnd('.')}")
        }
        getAttribute(ExifInterface.TAG_FOCAL_LENGTH)?.takeIf { it.isNotEmpty() }?.let { value ->
            val parts = value.split('/')
            val focalLength = parts[0].toDouble() / parts[1].toDouble()
            exif = exif.copy(focalLength = "${focalLength}mm")
        }
        getAttribute(ExifInterface.TAG_EXPOSURE_TIME)?.takeIf { it.isNotEmpty() }?.let { value ->
            val exposureTime = value.toFloat()
            exif = exif.copy(
                exposureTime = if (exposureTime > 1) {
                    exposureTime.toString()
                } else {
                    "1/${(1 / exposureTime).roundToInt()}"
                },
            )
        }
        getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY)?.takeIf { it.isNotEmpty() }?.let { value ->
            exif = exif.copy(isoSpeedRatings = "ISO $value")
        }
        return exif
    }

    fun ExifInterface.buildCameraName(): String? {
        val make = getAttribute(ExifInterface.TAG_MAKE) ?: return null
        if (make.isEmpty()) {
            return null
        }
        val model = getAttribute(ExifInterface.TAG_MODEL)
        val name = "$make $model"
        return name.trim()
    }
}
