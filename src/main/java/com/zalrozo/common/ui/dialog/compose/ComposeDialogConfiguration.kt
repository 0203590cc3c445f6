/*
 * Defines the closed set of dialog configurations a Compose dialog can be built from, each a data
 * class that can pass through an Android Parcel. Every variant writes its fields in a fixed
 * sequence in writeToParcel and reads them back in that same sequence in its Parcel constructor,
 * which its CREATOR calls. The two must stay in lockstep because a Parcel is read positionally and
 * carries no field names. Nullable nested objects are preceded by a 0/1 presence flag, booleans
 * travel as 1/0 ints, enums travel as their names and the dismiss callback travels as a
 * Serializable.
 */
package com.zalrozo.common.ui.dialog.compose

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.SecondaryActionType
import java.io.Serializable

/**
 * Represents the different configurations available for Compose-based dialogs.
 */
sealed interface ComposeDialogConfiguration : Parcelable {

    /**
     * A simple dialog configuration consisting of an image, title, and description.
     *
     * @property primaryAction Optional primary action button.
     * @property title The dialog title.
     * @property description The dialog description/message.
     * @property mainImage Drawable resource ID for the main image.
     * @property mainImageSize Size configuration for the main image.
     * @property dismissRequest Callback when the dialog is dismissed.
     * @property autoDismiss Whether the dialog should dismiss automatically.
     * @property composeDialogCloseAction Optional close action.
     */
    data class SimpleDialog(
        val primaryAction: ComposeAction?,
        val title: String?,
        val description: String?,
        @DrawableRes
        val mainImage: Int,
        val mainImageSize: MainImageSize,
        val dismissRequest: (() -> Unit)?,
        val autoDismiss: Boolean,
        val composeDialogCloseAction: ComposeDialogCloseAction?,
    ) : Parcelable, ComposeDialogConfiguration {

        /**
         * Rebuilds the dialog by reading values in exactly the order writeToParcel wrote them. The
         * lint suppression covers reading the Serializable callback without an explicit class
         * loader.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else ComposeAction.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            MainImageSize.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as (() -> Unit)?,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ComposeDialogCloseAction.CREATOR.createFromParcel(parcel)
        )

        /**
         * Both nullable nested objects get a presence flag first. With no primary action and no
         * close action, the parcel holds 0, title, description, image id, the image size fields,
         * the callback, the auto-dismiss int and a final 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A 0 alone marks a missing action. A 1 is followed by the action's own fields, which
            // the constructor reads only after seeing the 1.
            if (primaryAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1); primaryAction.writeToParcel(parcel, flags)
            }
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeInt(mainImage)
            // The size object writes its fields inline with no flag, since this property is
            // non-null.
            mainImageSize.writeToParcel(parcel, flags)
            // A null callback is written as a null Serializable and comes back as null through the
            // cast in the constructor.
            parcel.writeSerializable(dismissRequest as Serializable?)
            // Booleans are stored as ints. The constructor treats any non-zero value as true.
            parcel.writeInt(if (autoDismiss) 1 else 0)
            // The same 0/1 presence scheme as the primary action, so an absent close action costs
            // one int.
            if (composeDialogCloseAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1); composeDialogCloseAction.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returns 0 because none of the written values are file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Android looks up a static CREATOR field to rebuild parcelled instances of this class.
         */
        companion object {
            /**
             * Without this annotation the creator would be reachable only through a companion
             * getter, not as the static field Android expects.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SimpleDialog> = object : Parcelable.Creator<SimpleDialog> {
                override fun createFromParcel(source: Parcel): SimpleDialog = SimpleDialog(source)
                // Supplies a typed array of the requested size filled with nulls, for parcelling
                // arrays of this class.
                override fun newArray(size: Int): Array<SimpleDialog?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * An error dialog configuration.
     */
    data class ErrorDialog(
        val primaryAction: ComposeAction,
        val title: String,
        val description: String? = null,
        @DrawableRes val mainImage: Int,
        val mainImageSize: MainImageSize = MainImageSize(),
        val dismissRequest: (() -> Unit)? = null,
        val autoDismiss: Boolean = true,
        val composeDialogCloseAction: ComposeDialogCloseAction? = null,
    ) : Parcelable, ComposeDialogConfiguration {

        /**
         * Reads the primary action with no presence flag because it is never null here. The
         * non-null assertion on the title relies on writeToParcel always writing a non-null
         * string.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            ComposeAction.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            MainImageSize.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as (() -> Unit)?,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ComposeDialogCloseAction.CREATOR.createFromParcel(parcel)
        )

        /**
         * Matches the simple dialog's layout except for the first value: the primary action is
         * written directly, so no leading flag appears.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            primaryAction.writeToParcel(parcel, flags)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeInt(mainImage)
            mainImageSize.writeToParcel(parcel, flags)
            parcel.writeSerializable(dismissRequest as Serializable?)
            parcel.writeInt(if (autoDismiss) 1 else 0)
            // Only the close action is optional in this variant, so it is the only field with a
            // presence flag.
            if (composeDialogCloseAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1); composeDialogCloseAction.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returns 0 since no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        companion object {
            /**
             * Exposes the creator as a static field so the platform can find it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorDialog> = object : Parcelable.Creator<ErrorDialog> {
                override fun createFromParcel(source: Parcel): ErrorDialog = ErrorDialog(source)
                override fun newArray(size: Int): Array<ErrorDialog?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A warning dialog configuration.
     */
    data class WarningDialog(
        val primaryAction: ComposeAction,
        val title: String,
        val description: String?,
        @DrawableRes val mainImage: Int,
        val mainImageSize: MainImageSize,
        val dismissRequest: (() -> Unit)?,
        val autoDismiss: Boolean,
        val composeDialogCloseAction: ComposeDialogCloseAction,
    ) : Parcelable, ComposeDialogConfiguration {
        /**
         * Reads the close action last and with no flag, since this variant requires one.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            ComposeAction.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            MainImageSize.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as (() -> Unit)?,
            parcel.readInt() != 0,
            ComposeDialogCloseAction.CREATOR.createFromParcel(parcel),
        )

        /**
         * Writes both nested objects unconditionally because neither may be null here. Adding a
         * flag on one side would shift every later read on the other.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            primaryAction.writeToParcel(parcel, flags)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeInt(mainImage)
            mainImageSize.writeToParcel(parcel, flags)
            parcel.writeSerializable(dismissRequest as Serializable?)
            parcel.writeInt(if (autoDismiss) 1 else 0)
            // Written with no presence int, which matches the unconditional read at the end of the
            // constructor.
            composeDialogCloseAction.writeToParcel(parcel, flags)
        }

        /**
         * Returns 0, as no file descriptors are among the values.
         */
        override fun describeContents(): Int = 0

        companion object {
            /**
             * A static creator field is required for the platform to rebuild this class.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<WarningDialog> = object : Parcelable.Creator<WarningDialog> {
                override fun createFromParcel(source: Parcel): WarningDialog = WarningDialog(source)
                override fun newArray(size: Int): Array<WarningDialog?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A confirmation dialog configuration with a primary and a secondary action.
     */
    data class ConfirmationDialog(
        val primaryAction: ComposeAction,
        val secondaryAction: ComposeAction,
        val actionOrientation: Orientation = Orientation.VERTICAL,
        val primaryActionType: DialogStyle = DialogStyle.SENSITIVE,
        val secondaryActionType: SecondaryActionType = SecondaryActionType.SIMPLE,
        val title: String,
        val description: String? = null,
        @DrawableRes val mainImage: Int,
        val mainImageSize: MainImageSize = MainImageSize(),
        val dismissRequest: (() -> Unit)? = null,
        val autoDismiss: Boolean = false,
        val composeDialogCloseAction: ComposeDialogCloseAction? = null,
    ) : Parcelable, ComposeDialogConfiguration {

        /**
         * Both actions are read back to back, followed by three enum names. valueOf throws
         * IllegalArgumentException if a stored name no longer matches a constant, for example
         * after one is renamed between writing and reading.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            ComposeAction.CREATOR.createFromParcel(parcel),
            ComposeAction.CREATOR.createFromParcel(parcel),
            Orientation.valueOf(parcel.readString()!!),
            DialogStyle.valueOf(parcel.readString()!!),
            SecondaryActionType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            MainImageSize.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as (() -> Unit)?,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ComposeDialogCloseAction.CREATOR.createFromParcel(parcel)
        )

        /**
         * Writes the two actions first and then the three enum settings by name. Their order must
         * match the three valueOf calls in the constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            primaryAction.writeToParcel(parcel, flags)
            secondaryAction.writeToParcel(parcel, flags)
            // Writing names rather than ordinals keeps a stored value valid if constants are
            // reordered, but not if they are renamed.
            parcel.writeString(actionOrientation.name)
            parcel.writeString(primaryActionType.name)
            parcel.writeString(secondaryActionType.name)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeInt(mainImage)
            mainImageSize.writeToParcel(parcel, flags)
            parcel.writeSerializable(dismissRequest as Serializable?)
            parcel.writeInt(if (autoDismiss) 1 else 0)
            // Only the close action is nullable among the nested objects here, so it alone carries
            // a presence flag.
            if (composeDialogCloseAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1); composeDialogCloseAction.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        companion object {
            /**
             * Exposed as a static field so the platform can locate the creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ConfirmationDialog> = object : Parcelable.Creator<ConfirmationDialog> {
                override fun createFromParcel(source: Parcel): ConfirmationDialog = ConfirmationDialog(source)
                override fun newArray(size: Int): Array<ConfirmationDialog?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Configuration for the progress dialog.
     */
    data class ComposeProgressDialog(
        val description: String,
        val title: String?,
        @DrawableRes
        val mainImage: Int?,
        val dismissRequest: (() -> Unit)?,
        val autoDismiss: Boolean,
        val mainImageSize: MainImageSize,
        val composeDialogCloseAction: ComposeDialogCloseAction?,
    ) : Parcelable, ComposeDialogConfiguration {
        /**
         * The field order differs from the other variants and follows this constructor's parameter
         * order, with the image size read after the auto-dismiss flag. The nullable image id uses
         * a flag and then an int.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readSerializable() as (() -> Unit)?,
            parcel.readInt() != 0,
            MainImageSize.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ComposeDialogCloseAction.CREATOR.createFromParcel(parcel)
        )

        /**
         * The description comes first and is non-null here, while the title may be null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            parcel.writeString(title)
            // A nullable Int needs its own presence marker. A null image writes just 0, while an
            // image id of 42 writes 1 and then 42, and the constructor reads the second int only
            // after seeing the 1.
            if (mainImage == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(mainImage)
            }
            parcel.writeSerializable(dismissRequest as Serializable?)
            parcel.writeInt(if (autoDismiss) 1 else 0)
            // Written after the auto-dismiss int to match where the constructor reads it.
            mainImageSize.writeToParcel(parcel, flags)
            if (composeDialogCloseAction == null) parcel.writeInt(0) else {
                parcel.writeInt(1); composeDialogCloseAction.writeToParcel(parcel, flags)
            }
        }

        /**
         * Returns 0 since no file descriptors are involved.
         */
        override fun describeContents(): Int = 0

        companion object {
            /**
             * The static field form lets the platform find the creator by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ComposeProgressDialog> = object : Parcelable.Creator<ComposeProgressDialog> {
                override fun createFromParcel(source: Parcel): ComposeProgressDialog = ComposeProgressDialog(source)
                // Supplies a typed, null-filled array of the requested size.
                override fun newArray(size: Int): Array<ComposeProgressDialog?> = arrayOfNulls(size)
            }
        }
    }
}
