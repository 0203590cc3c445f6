/*
 * Creates one AddDeviceNavType at class load, backed by a Parcelable serializer for
 * AddDeviceNavArgs; getType returns that same instance every time.
 */
package app.fensaro;

import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class AddDeviceNavType2 {
   public static final AddDeviceNavType type = new AddDeviceNavType(new ParcelableNavTypeSerializer(AddDeviceNavArgs.class));

   public static final AddDeviceNavType getType() {
      return type;
   }
}
