/*
 * Bundles a named record and its list of BookmarkItem entries so both can travel through an
 * Android Parcel. BackupItem writes its own fields, then a bookmark count, then each nested
 * BookmarkItem inline. Its CREATOR reads them back in exactly that order. Both classes carry @Keep
 * so code shrinking does not remove or rename their members.
 */
package com.zalrozo.bookmarks.engine.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
internal data class BackupItem(
    val id: String,
    val name: String,
    val edited: Boolean,
    val nonEditAble: Boolean,
    val categoryType: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val bookmarksList: List<BookmarkItem>

) : Parcelable {
    @Keep
    data class BookmarkItem(
        val id: String,
        val name: String,
        val link: String,
        val createdAt: Long,
        val updatedAt: Long,
        val edited: Boolean,
        val categoryId: String
    ) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match createFromParcel exactly, since a Parcel carries no field
         * names; booleans travel as 1 or 0 ints.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(link)
            dest.writeLong(createdAt)
            dest.writeLong(updatedAt)
            dest.writeInt(if (edited) 1 else 0)
            dest.writeString(categoryId)
        }


        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookmarkItem> {
                // Each !! throws if a string slot held null, which writeToParcel never writes
                // because every String field is non-null.
                override fun createFromParcel(parcel: Parcel): BookmarkItem {
                    return BookmarkItem(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readInt() != 0,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<BookmarkItem?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the parent fields, then bookmarksList.size, then each bookmark inline without a class
     * name, so the reader must call BookmarkItem.CREATOR directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (edited) 1 else 0)
        dest.writeInt(if (nonEditAble) 1 else 0)
        dest.writeString(categoryType)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeInt(bookmarksList.size)
        bookmarksList.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackupItem> {
            // createdAt and updatedAt are read from the parcel, so the constructor's current-time
            // defaults never apply on this path.
            override fun createFromParcel(parcel: Parcel): BackupItem {
                return BackupItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt().let { count ->
                        ArrayList<BookmarkItem>(count).apply {
                            // count is the size written by writeToParcel. For two bookmarks the
                            // list is sized for 2 and two records are read; for 0 the loop is
                            // skipped and the list is empty.
                            repeat(count) {
                                add(BookmarkItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<BackupItem?> {
                return arrayOfNulls(size)
            }
        }

    }
}
