package com.zalrozo.storage.engine.api.old.model

import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import app.format.formatSize
import java.io.File
import java.util.Locale

/**
 * One row of media_table (see MediaDatabase_Impl: the properties follow its columns in order).
 * isSelected is screen state only and is not stored.
 */
data class MediaEntity(
    var id: Long = 0,
    var name: String = "",
    var title: String = "",
    var size: Long = 0,
    var dateAdded: Long = 0,
    var dateModified: Long = 0,
    var videoLength: Long = 0,
    var mediaType: Int = 0,
    var mimeType: String = "",
    var uri: String = "",
    var bucketName: String = "",
    var path: String = "",
    var hashValue: String = "",
    var pHashValue: String = "",
    var stringDateModified: String = "",
    var modifiedMonthAndYearString: String = "",
    var numOfDuplicates: Int = 0,
    var height: Long = 0,
    var width: Long = 0,
    var blurValue: Float = 0f,
    var clearValue: Float = 0f,
    var noteValue: Float = 0f,
    var favourite: Boolean = false,
    var isTrashed: Boolean = false,
    var isSelected: Boolean = false
) : app.media.model.GridItem(), Parcelable, model.MediaModel {

    /** A video row by its MediaStore media type, or by its mime type where the type is unset. */
    val isVideo: Boolean
        get() = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ||
            (mediaType == 0 && mimeType.startsWith("video/"))

    /** An audio row by its MediaStore media type, or by its mime type where the type is unset. */
    val isAudio: Boolean
        get() = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ||
            (mediaType == 0 && mimeType.startsWith("audio/"))

    val isFavorite: Boolean
        get() = favourite

    val isFavourite: Boolean
        get() = favourite

    /** The MediaStore id the row was read under. */
    val mediaId: Long
        get() = id

    /** An image row by its MediaStore media type, or by its mime type where the type is unset. */
    val isImage: Boolean
        get() = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ||
            (mediaType == 0 && mimeType.startsWith("image/"))

    /** The media scanner's names for the classifier's scores: the first is blurry (class 1), the second a note (class 2), the third clear. */
    var firstScore: Float
        get() = blurValue
        set(value) { blurValue = value }
    var secondScore: Float
        get() = noteValue
        set(value) { noteValue = value }
    var thirdScore: Float
        get() = clearValue
        set(value) { clearValue = value }

    /** The scanner's digest of the picture (its hash value) and its perceptual hash. */
    var md5: String
        get() = hashValue
        set(value) { hashValue = value }
    var phash: String
        get() = pHashValue
        set(value) { pHashValue = value }

    /** A picture is its own thumbnail; the scanner makes one for any other media. */
    val hasThumbnail: Boolean
        get() = isImage

    /** The date the file was last modified, in milliseconds. */
    val date: Long
        get() = dateModified

    /** The pixel count in megapixels, e.g. "12.2 MP", or "--" where width or height is unknown. */
    val megaPixel: String
        get() = if (width <= 0 || height <= 0) "--"
        else String.format(Locale.US, "%.1f MP", width * height / 1_000_000.0)

    val filePath: String
        get() = path

    /** The folder below the storage root, e.g. "/DCIM/Camera"; empty where the path is outside it. */
    val relativePath: String
        get() {
            val folder = File(path).parent ?: return ""
            val root = Environment.getExternalStorageDirectory().path
            return if (folder.startsWith(root)) folder.removePrefix(root) else ""
        }

    /** The picture's line of the details: the length of a video, else the megapixels. */
    val imageInfo: String
        get() = if (isVideo) duration else megaPixel

    /** The file's line of the details: its extension and size, e.g. "JPG  1.50 MB". */
    val fileInfo: String
        get() = "${name.substringAfterLast('.', "").uppercase(Locale.US)}  $formattedSize".trim()

    /** The video length as m:ss, or h:mm:ss from one hour up; videoLength is in milliseconds. */
    val duration: String
        get() {
            val totalSeconds = videoLength / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            return if (hours > 0) {
                String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.US, "%d:%02d", minutes, seconds)
            }
        }

    val formattedDuration: String
        get() = duration

    /** The size for display, e.g. "1.50 MB". */
    val formattedSize: String
        get() = formatSize(size)

    /** Parcel stores no field names, so this write order must match createFromParcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeLong(size)
        dest.writeLong(dateAdded)
        dest.writeLong(dateModified)
        dest.writeLong(videoLength)
        dest.writeInt(mediaType)
        dest.writeString(mimeType)
        dest.writeString(uri)
        dest.writeString(bucketName)
        dest.writeString(path)
        dest.writeString(hashValue)
        dest.writeString(pHashValue)
        dest.writeString(stringDateModified)
        dest.writeString(modifiedMonthAndYearString)
        dest.writeInt(numOfDuplicates)
        dest.writeLong(height)
        dest.writeLong(width)
        dest.writeFloat(blurValue)
        dest.writeFloat(clearValue)
        dest.writeFloat(noteValue)
        dest.writeInt(if (favourite) 1 else 0)
        dest.writeInt(if (isTrashed) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator : Parcelable.Creator<MediaEntity> {
        override fun createFromParcel(parcel: Parcel): MediaEntity = MediaEntity(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<MediaEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaEntity> = ParcelCreator()
    }
}
