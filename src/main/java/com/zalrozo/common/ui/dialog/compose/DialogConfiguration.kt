/*
 * Describes five kinds of dialog as immutable data objects that share one set of display fields
 * and can be passed through an Android Parcel. Each subtype hand-writes its own Parcelable
 * support. writeToParcel puts the fields into the parcel in a fixed order, and the nested Creator
 * reads them back in exactly that order and passes them positionally to the constructor, so the
 * write order, the read order and the constructor's parameter order must change together. Nullable
 * nested values are preceded by an int flag, 0 for absent and 1 for present. Enums travel as their
 * constant names, and the dismiss callback travels only when it is Serializable.
 */
package com.zalrozo.common.ui.dialog.compose

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import app.dialog3.TextAlignment
import java.io.Serializable

/**
 * Because the interface is sealed, a when over a DialogConfiguration can cover the subtypes
 * without an else branch. Extending Parcelable requires every subtype to supply describeContents
 * and writeToParcel.
 */
sealed interface DialogConfiguration : Parcelable {

    /**
     * Nullable because ProgressDialog allows no image. The other four subtypes narrow it to a
     * non-null Int annotated as a drawable resource id.
     */
    val mainImage: Int?
    val mainImageSize: MainImageSize
    /**
     * Nullable at this level. ErrorDialog and WarningDialog narrow title to non-null, and
     * ProgressDialog does the same for description.
     */
    val title: String?
    val description: String?
    val dismissIcon: DismissIcon?
    val dismissRequest: (() -> Unit)?
    val autoDismiss: Boolean
    val descriptionTextAlign: TextAlignment

    /**
     * Requires two actions, while title and description may both be null. The action orientation
     * and the primary and secondary styles are extra enum fields, written after the shared ones.
     */
    data class ConfirmationDialog(
        override val title: String? = null,
        override val description: String? = null,
        override val dismissIcon: DismissIcon? = null,
        @DrawableRes override val mainImage: Int,
        override val mainImageSize: MainImageSize = MainImageSize(),
        override val dismissRequest: (() -> Unit)? = null,
        override val autoDismiss: Boolean = false,
        override val descriptionTextAlign: TextAlignment = TextAlignment.CENTER,
        val actionOrientation: Orientation = Orientation.VERTICAL,
        val primaryActionType: DialogStyle = DialogStyle.SENSITIVE,
        val secondaryActionType: SecondaryActionType = SecondaryActionType.SIMPLE,
        val primaryAction: Action,
        val secondaryAction: Action,
    ) : DialogConfiguration {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfirmationDialog> = ConfirmationDialogCreator()

        }

        /**
         * Zero means the written data contains no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: with no dismiss icon and autoDismiss true, the slot after description is int 0,
         * followed directly by the image id. The autoDismiss slot is int 1, and the four enum
         * names and the two actions come last.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(description)
            // The flag tells createFromParcel whether a DismissIcon body follows. Without it, the
            // reader could not tell an absent icon from the next field.
            if (dismissIcon == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dismissIcon.writeToParcel(dest, flags)
            }
            dest.writeInt(mainImage)
            mainImageSize.writeToParcel(dest, flags)
            // A stored lambda that is not Serializable is written as null, so it is not
            // restored from the parcel.
            dest.writeSerializable(dismissRequest as? Serializable)
            // The Boolean goes into the parcel as an int, and the reader treats any non-zero value
            // as true.
            dest.writeInt(if (autoDismiss) 1 else 0)
            // Only the constant name is stored, so reading depends on valueOf finding a constant
            // with exactly that name.
            dest.writeString(descriptionTextAlign.name)
            dest.writeString(actionOrientation.name)
            dest.writeString(primaryActionType.name)
            dest.writeString(secondaryActionType.name)
            primaryAction.writeToParcel(dest, flags)
            secondaryAction.writeToParcel(dest, flags)
        }

        /**
         * Reads must mirror writeToParcel one for one, because a read taken out of order shifts
         * every later value. The arguments are positional and follow the constructor's declared
         * order, not names.
         */
        class ConfirmationDialogCreator : Parcelable.Creator<ConfirmationDialog> {
            override fun createFromParcel(parcel: Parcel): ConfirmationDialog {
                return ConfirmationDialog(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DismissIcon.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    MainImageSize.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as (() -> Unit)?,
                    parcel.readInt() != 0,
                    TextAlignment.valueOf(parcel.readString() as String),
                    Orientation.valueOf(parcel.readString() as String),
                    DialogStyle.valueOf(parcel.readString() as String),
                    SecondaryActionType.valueOf(parcel.readString() as String),
                    Action.CREATOR.createFromParcel(parcel),
                    Action.CREATOR.createFromParcel(parcel)
                )
            }

            /**
             * Gives Parcel a typed array of the requested length with every slot null; a size of 0
             * yields an empty array.
             */
            override fun newArray(size: Int): Array<ConfirmationDialog?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Unlike ConfirmationDialog, title is non-null, there is one required action and there are no
     * action-style fields. It also auto-dismisses by default.
     */
    data class ErrorDialog(
        override val title: String,
        override val description: String? = null,
        override val dismissIcon: DismissIcon? = null,
        @DrawableRes override val mainImage: Int,
        override val mainImageSize: MainImageSize = MainImageSize(),
        override val dismissRequest: (() -> Unit)? = null,
        override val autoDismiss: Boolean = true,
        override val descriptionTextAlign: TextAlignment = TextAlignment.CENTER,
        val primaryAction: Action,
    ) : DialogConfiguration {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorDialog> = ErrorDialogCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same leading layout as ConfirmationDialog up to the text alignment, followed only by the
         * single action.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(description)
            if (dismissIcon == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dismissIcon.writeToParcel(dest, flags)
            }
            dest.writeInt(mainImage)
            mainImageSize.writeToParcel(dest, flags)
            dest.writeSerializable(dismissRequest as? Serializable)
            dest.writeInt(if (autoDismiss) 1 else 0)
            dest.writeString(descriptionTextAlign.name)
            primaryAction.writeToParcel(dest, flags)
        }

        class ErrorDialogCreator : Parcelable.Creator<ErrorDialog> {
            override fun createFromParcel(parcel: Parcel): ErrorDialog {
                // The title is read with a non-null cast. This holds for parcels written by this
                // class, because the property is non-null and writeToParcel never writes null for
                // it.
                return ErrorDialog(
                    parcel.readString() as String,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DismissIcon.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    MainImageSize.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as (() -> Unit)?,
                    parcel.readInt() != 0,
                    TextAlignment.valueOf(parcel.readString() as String), Action.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ErrorDialog?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Here description is the one required text and comes first in both the constructor and the
     * parcel, while the image and the action are optional.
     */
    data class ProgressDialog(
        override val description: String,
        override val title: String? = null,
        @DrawableRes override val mainImage: Int? = null,
        override val mainImageSize: MainImageSize = MainImageSize(),
        override val dismissIcon: DismissIcon? = null,
        override val dismissRequest: (() -> Unit)? = null,
        override val autoDismiss: Boolean = false,
        override val descriptionTextAlign: TextAlignment = TextAlignment.CENTER,
        val primaryAction: Action? = null,
    ) : DialogConfiguration {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProgressDialog> = ProgressDialogCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: a ProgressDialog with only a description set writes the description, a null
         * title, flag 0 for the image, the default size, and flag 0 for the dismiss icon. It then
         * writes a null serializable, 0 for autoDismiss, the name CENTER and flag 0 for the
         * action.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(description)
            dest.writeString(title)
            // Unlike the other subtypes, the image id is optional here, so it gets its own
            // presence flag before the int.
            if (mainImage == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(mainImage)
            }
            mainImageSize.writeToParcel(dest, flags)
            if (dismissIcon == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dismissIcon.writeToParcel(dest, flags)
            }
            // A dialog restored from the parcel has a null callback when the original was not
            // Serializable, so it can compare unequal to the instance that was written.
            dest.writeSerializable(dismissRequest as? Serializable)
            dest.writeInt(if (autoDismiss) 1 else 0)
            dest.writeString(descriptionTextAlign.name)
            if (primaryAction == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                primaryAction.writeToParcel(dest, flags)
            }
        }

        class ProgressDialogCreator : Parcelable.Creator<ProgressDialog> {
            /**
             * Each readInt() == 0 check consumes a presence flag, and when the flag is 1 the next
             * read takes the value. The flag read and the value read must therefore stay adjacent.
             */
            override fun createFromParcel(parcel: Parcel): ProgressDialog {
                return ProgressDialog(
                    parcel.readString() as String,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    MainImageSize.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else DismissIcon.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as (() -> Unit)?,
                    parcel.readInt() != 0,
                    TextAlignment.valueOf(parcel.readString() as String),
                    if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ProgressDialog?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * title has no default yet may be null. The image and its size come second and third, ahead of
     * description, in both the constructor and the parcel.
     */
    data class SimpleDialog(
        override val title: String?,
        @DrawableRes override val mainImage: Int,
        override val mainImageSize: MainImageSize = MainImageSize(),
        override val description: String? = null,
        override val dismissIcon: DismissIcon? = null,
        override val dismissRequest: (() -> Unit)? = null,
        override val autoDismiss: Boolean = true,
        override val descriptionTextAlign: TextAlignment = TextAlignment.CENTER,
        val primaryAction: Action? = null,
    ) : DialogConfiguration {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SimpleDialog> = SimpleDialogCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order follows this class's own constructor, which differs from
         * ConfirmationDialog's, so the subtypes' parcel layouts are not interchangeable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(mainImage)
            mainImageSize.writeToParcel(dest, flags)
            dest.writeString(description)
            if (dismissIcon == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dismissIcon.writeToParcel(dest, flags)
            }
            dest.writeSerializable(dismissRequest as? Serializable)
            dest.writeInt(if (autoDismiss) 1 else 0)
            dest.writeString(descriptionTextAlign.name)
            if (primaryAction == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                primaryAction.writeToParcel(dest, flags)
            }
        }

        class SimpleDialogCreator : Parcelable.Creator<SimpleDialog> {
            /**
             * No type tag is written, so a parcel must be read with the creator of the class that
             * wrote it.
             */
            override fun createFromParcel(parcel: Parcel): SimpleDialog {
                return SimpleDialog(
                    parcel.readString(),
                    parcel.readInt(),
                    MainImageSize.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DismissIcon.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as (() -> Unit)?,
                    parcel.readInt() != 0,
                    TextAlignment.valueOf(parcel.readString() as String),
                    if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SimpleDialog?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Same fields, defaults and parcel layout as ErrorDialog. Only the type differs, which keeps
     * the two apart in equals and in a when.
     */
    data class WarningDialog(
        override val title: String,
        override val description: String? = null,
        override val dismissIcon: DismissIcon? = null,
        @DrawableRes override val mainImage: Int,
        override val mainImageSize: MainImageSize = MainImageSize(),
        override val dismissRequest: (() -> Unit)? = null,
        override val autoDismiss: Boolean = true,
        override val descriptionTextAlign: TextAlignment = TextAlignment.CENTER,
        val primaryAction: Action
    ) : DialogConfiguration {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WarningDialog> = WarningDialogCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written in the same order as ErrorDialog.writeToParcel, field for field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(description)
            if (dismissIcon == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dismissIcon.writeToParcel(dest, flags)
            }
            dest.writeInt(mainImage)
            mainImageSize.writeToParcel(dest, flags)
            dest.writeSerializable(dismissRequest as? Serializable)
            dest.writeInt(if (autoDismiss) 1 else 0)
            dest.writeString(descriptionTextAlign.name)
            primaryAction.writeToParcel(dest, flags)
        }

        class WarningDialogCreator : Parcelable.Creator<WarningDialog> {
            /**
             * Mirrors ErrorDialogCreator, including the non-null cast on the title and the
             * required action read last.
             */
            override fun createFromParcel(parcel: Parcel): WarningDialog {
                return WarningDialog(
                    parcel.readString() as String,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DismissIcon.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    MainImageSize.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as (() -> Unit)?,
                    parcel.readInt() != 0,
                    TextAlignment.valueOf(parcel.readString() as String), Action.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WarningDialog?> {
                return arrayOfNulls(size)
            }

        }
    }
}
