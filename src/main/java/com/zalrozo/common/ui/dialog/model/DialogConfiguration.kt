/*
 * Carries a dialog's texts, images, actions and result keys, and lets them travel through a
 * Parcel, for example inside a Bundle. The secondary constructor turns plain action names into
 * Action values. A Parcel stores no field names, so writeToParcel and CREATOR.createFromParcel
 * must write and read the fields in the same order. Each Action subtype supplies its own CREATOR
 * so that readParcelable can rebuild it from the class name that writeParcelable stores before the
 * object's data.
 */
package com.zalrozo.common.ui.dialog.model

import android.os.Parcel
import android.os.Parcelable
import style.DialogStyle

data class DialogConfiguration(
    val title: String,
    val description: String?,
    val mainImage: Int?,
    val primaryAction: Action,
    val requestKey: String,
    val actionKey: String,
    val secondaryAction: Action?,
    val extraDataKey: String?,
    val style: DialogStyle,
    val dismissIcon: Int?
): Parcelable {

    /**
     * Builds the actions from their names; a missing name becomes [Action.NoAction].
     */
    constructor(
        title: String,
        description: String,
        mainImage: Int?,
        requestKey: String,
        primaryAction: String?,
        actionKey: String = requestKey,
        secondaryAction: String? = null,
        extraDataKey: String? = null,
        style: DialogStyle = DialogStyle.WHITE,
        dismissIcon: Int? = null
    ) : this(
        title,
        description,
        mainImage,
        if (primaryAction != null) {
            // Any non-null name becomes ActionValue and null becomes NoAction, so neither action
            // built through this constructor is ever null.
            Action.ActionValue(primaryAction)
        } else Action.NoAction,
        requestKey,
        actionKey,
        if (secondaryAction != null) {
            Action.ActionValue(secondaryAction)
        } else Action.NoAction,
        extraDataKey,
        style,
        dismissIcon
    )

    /**
     * Interface that abstracts an action to
     * be performed in the dialog's buttons.
     */
    sealed interface Action : Parcelable {

        /**
         * Class that represents that there
         * is no action for a given dialog item.
         */
        object NoAction : Action {

            @JvmField
            val CREATOR: Parcelable.Creator<NoAction> = object : Parcelable.Creator<NoAction> {
                // Consumes the int that writeToParcel wrote, which keeps the Parcel position
                // aligned for the fields read after it, and returns the single object instance.
                override fun createFromParcel(source: Parcel): NoAction {
                    // Expects to read the 'no action' value.
                    source.readInt()
                    return NoAction
                }

                override fun newArray(size: Int): Array<NoAction?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The value is only a marker that createFromParcel reads and ignores; removing
                // this write means removing that read too.
                dest.writeInt(1)
            }
        }

        /**
         * Holds an action name.
         */
        @JvmInline
        value class ActionValue(val name: String): Action {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ActionValue> {
                    // Throws a NullPointerException if the stored string is null; writeToParcel
                    // writes the non-null name.
                    override fun createFromParcel(source: Parcel): ActionValue =
                        ActionValue(source.readString()!!)

                    override fun newArray(size: Int): Array<ActionValue?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            writeString(description)
            // A nullable Int is written as a flag followed by the value. Null gives 0 alone, and
            // 42 gives 1 and then 42, so the reader knows whether a second int follows.
            if (mainImage == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(mainImage)
            }
            // writeParcelable accepts null here, but the reader applies !! to primaryAction, so a
            // null primary action fails on read; the secondary action may be null.
            writeParcelable(primaryAction, flags)
            writeString(requestKey)
            writeString(actionKey)
            writeParcelable(secondaryAction, flags)
            writeString(extraDataKey)
            // The enum is stored by its name. Renaming a DialogStyle constant breaks reading
            // Parcels written before the rename, because valueOf throws IllegalArgumentException
            // for an unknown name.
            writeString(style.name)
            if (dismissIcon == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(dismissIcon)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogConfiguration> = object : Parcelable.Creator<DialogConfiguration> {
            // Reads the fields in exactly the order writeToParcel writes them. title,
            // primaryAction, requestKey, actionKey and style are required and throw if they come
            // back null.
            override fun createFromParcel(source: Parcel): DialogConfiguration =
                DialogConfiguration(
                    title = source.readString()!!,
                    description = source.readString(),
                    mainImage = if (source.readInt() == 0) null else source.readInt(),
                    primaryAction = source.readParcelable<Action>(DialogConfiguration::class.java.classLoader)!!,
                    requestKey = source.readString()!!,
                    actionKey = source.readString()!!,
                    secondaryAction = source.readParcelable<Action>(DialogConfiguration::class.java.classLoader),
                    extraDataKey = source.readString(),
                    style = DialogStyle.valueOf(source.readString()!!),
                    dismissIcon = if (source.readInt() == 0) null else source.readInt()
                )

            override fun newArray(size: Int): Array<DialogConfiguration?> = arrayOfNulls(size)
        }
    }
}
