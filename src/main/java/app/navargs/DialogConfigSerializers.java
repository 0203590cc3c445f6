/*
 * Builds one shared navigation type for ComposeDialogConfiguration, backed by a Parcelable
 * serializer bound to that class; the field is created at class load and the getter returns it.
 */
package app.navargs;

import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class DialogConfigSerializers {
    public static final ComposeDialogConfigurationNavType dialogConfigSerializer = new ComposeDialogConfigurationNavType(new ParcelableNavTypeSerializer(ComposeDialogConfiguration.class));

    public static final ComposeDialogConfigurationNavType getDialogConfigSerializer() {
        return dialogConfigSerializer;
    }
}
