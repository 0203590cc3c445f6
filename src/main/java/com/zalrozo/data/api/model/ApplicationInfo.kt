/*
 * Holds an installed package's metadata and makes it Parcelable. writeToParcel and CREATOR must
 * write and read the fields in exactly the same order and with matching types, or every later
 * field is misread.
 */
package com.zalrozo.data.api.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import com.zalrozo.util.api.model.ApplicationInstallerVendor

import java.io.File

data class ApplicationInfo(
  val packageName: String,
  val label: String,
  val versionName: String?,
  val versionCode: Int,
  val icon: Bitmap?,
  val sourceDir: String,
  val firstInstallTime: Long,
  val lastUpdateTime: Long,
  val installerVendor: ApplicationInstallerVendor,
  val splitSourceDirs: List<String>,
) : Parcelable {
  @Suppress("unused")
  fun getAllSourceDirs(): List<String> {
    // The base APK comes first, followed by the split APKs in list order.
    return arrayListOf<String>().apply {
      add(sourceDir)
      addAll(splitSourceDirs)
    }
  }

  @Suppress("unused")
  val totalSize: Long
    get() {
      val apkSize = File(sourceDir).length()
      val splitSize = splitSourceDirs.sumOf { File(it).length() }
      return apkSize + splitSize
    }

  /**
   * Returns 0 because the parcel carries no file descriptors.
   */
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(packageName)
    dest.writeString(label)
    dest.writeString(versionName)
    dest.writeInt(versionCode)
    // icon may be null, and readParcelable in CREATOR returns null for it.
    dest.writeParcelable(icon, flags)
    dest.writeString(sourceDir)
    dest.writeLong(firstInstallTime)
    dest.writeLong(lastUpdateTime)
    dest.writeParcelable(installerVendor, flags)
    dest.writeStringList(splitSourceDirs)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ApplicationInfo> {
      override fun createFromParcel(parcel: Parcel) = ApplicationInfo(
        packageName = parcel.readString()!!,
        label = parcel.readString()!!,
        versionName = parcel.readString(),
        versionCode = parcel.readInt(),
        icon = parcel.readParcelable(ApplicationInfo::class.java.classLoader),
        sourceDir = parcel.readString()!!,
        firstInstallTime = parcel.readLong(),
        lastUpdateTime = parcel.readLong(),
        installerVendor = parcel.readParcelable<ApplicationInstallerVendor>(
          ApplicationInfo::class.java.classLoader
        )!!,
        splitSourceDirs = parcel.createStringArrayList()!!,
      )

      // Returns an array of nulls of the requested size, for the framework to fill.
      override fun newArray(size: Int): Array<ApplicationInfo?> = arrayOfNulls(size)
    }
  }
}
