package app.fensaro;

import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration;

import navtype.parcelable.a_2;

public abstract class ComposeDialogConfigType {
   public static final ComposeDialogConfigurationNavType type;

   public static final ComposeDialogConfigurationNavType getType() {
      return type;
   }

   static {
      // Created once at class load; the a_2 wrapper is bound to ComposeDialogConfiguration.
      type = new ComposeDialogConfigurationNavType(new a_2(ComposeDialogConfiguration.class));
   }
}
