/*
 * Binder interface for posting a notification across processes. asInterface turns an IBinder into
 * this type, returning the local object when the binder lives in the same process and a proxy
 * otherwise. The proxy marshals the postNotification arguments into a Parcel and sends them
 * through transact. ParcelableWriter marks the notification as present or null.
 */
package notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {

    /** Binder interface descriptor. */
    public static final String descriptor = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void postNotification(String str, int i, String str2, Notification notification) throws RemoteException;

    abstract class NotificationSideChannelStub extends Binder implements NotificationSideChannel {

        public static NotificationSideChannel asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(NotificationSideChannel.descriptor);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof NotificationSideChannel))
                ? new NotificationSideChannel.NotificationSideChannelStub.NotificationSideChannelProxy(iBinder)
                : (NotificationSideChannel) queryLocalInterface;
        }

        public static class NotificationSideChannelProxy implements NotificationSideChannel {
            public IBinder remote;

            public NotificationSideChannelProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void postNotification(String str, int i, String str2, Notification notification) throws RemoteException {
                Parcel _parcel = Parcel.obtain();
                try {
                    _parcel.writeInterfaceToken(NotificationSideChannel.descriptor);
                    _parcel.writeString(str);
                    _parcel.writeInt(i);
                    _parcel.writeString(str2);
                    ParcelableWriter.writeParcelable(_parcel, notification, 0);
                    // Uses transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY, so no
                    // reply parcel is passed and the call returns without waiting for the
                    // receiver.
                    remote.transact(1, _parcel, null, 1);
                } finally {
                    _parcel.recycle();
                }
            }
        }
    }

    abstract class ParcelableWriter {
        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int i) {
            // Writes a 1 followed by the contents, or a lone 0 for null, so the reader must check
            // the int before reading; a null notification therefore adds just one int.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
