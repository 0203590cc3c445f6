package app.fensaro;

import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs;

import navtype.parcelable.a_2;

public abstract class AddDeviceNavType2 {
   /**
    * Built once when the class loads and shared by all callers.
    */
   public static final AddDeviceNavType type = new AddDeviceNavType(new a_2(AddDeviceNavArgs.class));

   public static final AddDeviceNavType getType() {
      return type;
   }
}
