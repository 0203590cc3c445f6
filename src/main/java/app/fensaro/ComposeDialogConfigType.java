package app.fensaro;

import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class ComposeDialogConfigType {
   public static final ComposeDialogConfigurationNavType type;

   public static final ComposeDialogConfigurationNavType getType() {
      return type;
   }

   static {
      // Created once at class load; the Parcelable serializer is bound to ComposeDialogConfiguration.
      type = new ComposeDialogConfigurationNavType(new ParcelableNavTypeSerializer(ComposeDialogConfiguration.class));
   }
}
