/*
 * Builds one TransferModeNavType in the static initializer, with a Parcelable serializer bound to
 * TransferMode, and getType returns that same instance on every call.
 */
package app.fensaro;

import com.zalrozo.transfer.common.model.TransferMode;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class TransferModeType {
   public static final TransferModeNavType type;

   public static final TransferModeNavType getType() {
      return type;
   }

   static {
      type = new TransferModeNavType(new ParcelableNavTypeSerializer(TransferMode.class));
   }
}
