/*
 * Defines a Binder callback interface and its two sides. Stub receives transactions and dispatches
 * them by code to the callback methods. Stub.Proxy turns each method call into a parcel sent to a
 * remote binder. Both sides must agree on the transaction code and on the exact order in which
 * fields are written and read. ParcelUtils gives each nullable Parcelable a presence marker, so
 * null values cross the boundary intact. Most calls are one-way; onStateChanged, onNamedEvent and
 * onRequest wait for a reply.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {
    /**
     * Replacing each '$' with '.' gives the dotted interface name. Proxy writes it as the token,
     * and Stub checks it against that token and registers itself under it.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    void onChannelMessage(Bundle bundle) throws RemoteException;

    void onLayoutChange(int first, int second, int third, int fourth, int fifth, Bundle bundle) throws RemoteException;

    void onMessage(String message, Bundle bundle) throws RemoteException;

    void onNamedEvent(String name, Bundle bundle) throws RemoteException;

    void onProgress(int first, int second, Bundle bundle) throws RemoteException;

    Bundle onRequest(String request, Bundle bundle) throws RemoteException;

    void onResult(Bundle bundle) throws RemoteException;

    void onSessionEvent(Bundle bundle) throws RemoteException;

    void onSignal(int signal, Bundle bundle) throws RemoteException;

    void onStateChanged(Bundle bundle) throws RemoteException;

    void onUriEvent(int code, Uri uri, boolean flag, Bundle bundle) throws RemoteException;

    /**
     * The plain read and write methods delegate to the nullable forms, so every Parcelable sent
     * here carries a presence marker.
     */
    public static abstract class ParcelUtils {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        // A leading int marks whether a value follows
        public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() == 0) {
                return null;
            }
            return creator.createFromParcel(parcel);
        }

        /**
         * Mirrors readNullableParcelable. A null value becomes a single 0. Otherwise a 1 is
         * written, followed by the object's own contents. Example: a null Bundle costs one int,
         * and the reader returns null without calling the creator.
         */
        public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable == null) {
                parcel.writeInt(0);
                return;
            }
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, flags);
        }
    }

    /**
     * Receiving side. A subclass implements the callback methods, and onTransact unpacks each
     * incoming parcel into one of them.
     */
    public static abstract class Stub extends Binder implements CustomTabsCallback {

        /**
         * Sending side for a binder in another process. Each method writes the descriptor token
         * first, then its arguments in declaration order.
         */
        public static class Proxy implements CustomTabsCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onChannelMessage(Bundle bundle) throws RemoteException {
                // One-way calls pass a null reply and flag 1 (FLAG_ONEWAY). transact returns
                // without waiting, and remote exceptions are not reported back.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    // Code 11 must match case 11 in Stub.onTransact.
                    this.mRemote.transact(11, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSessionEvent(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(12, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onNamedEvent(String name, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Two-way call: a reply parcel is needed so that the remote side's result and any
                // exception can be read back.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeString(name);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(5, data, reply, 0);
                    // Rethrows an exception that the remote implementation recorded with
                    // writeNoException's counterpart.
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStateChanged(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUriEvent(int code, Uri uri, boolean flag, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeInt(code);
                    ParcelUtils.writeParcelable(data, uri, 0);
                    // Booleans travel as ints; the receiver treats any nonzero value as true.
                    data.writeInt(flag ? 1 : 0);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onLayoutChange(int first, int second, int third, int fourth, int fifth, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeInt(fourth);
                    data.writeInt(fifth);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public Bundle onRequest(String request, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeString(request);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    // Read after readException, because the reply holds the exception status
                    // before the result.
                    return (Bundle) ParcelUtils.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int first, int second, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSignal(int signal, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeInt(signal);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMessage(String message, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    data.writeString(message);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsCallback.DESCRIPTOR);
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    this.mRemote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Registering the local interface lets asInterface return this object directly when the
         * caller is in the same process.
         */
        public Stub() {
            attachInterface(this, CustomTabsCallback.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when one is registered under
         * DESCRIPTOR. In every other case it wraps the binder in a Proxy.
         */
        public static CustomTabsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(CustomTabsCallback.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof CustomTabsCallback)) {
                return (CustomTabsCallback) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = CustomTabsCallback.DESCRIPTOR;
            // 1 to 16777215 is the user transaction range. Only those codes must carry the
            // descriptor token; a mismatch makes enforceInterface throw.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // Interface descriptor query transaction
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            // Each case reads fields in the exact order the matching Proxy method wrote them.
            // Reading out of order would misparse the parcel.
            switch (code) {
                case 2:
                    onSignal(data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 3:
                    onMessage(data.readString(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 4:
                    onStateChanged((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    // Only the two-way codes 4, 5 and 7 write a reply status; one-way codes leave
                    // the reply untouched.
                    reply.writeNoException();
                    return true;
                case 5:
                    onNamedEvent(data.readString(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 6:
                    onUriEvent(data.readInt(), (Uri) ParcelUtils.readParcelable(data, Uri.CREATOR), data.readInt() != 0, (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 7:
                    Bundle result = onRequest(data.readString(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    // Flag 1 marks the value as a return value when it is written into the reply.
                    ParcelUtils.writeParcelable(reply, result, 1);
                    return true;
                case 8:
                    onProgress(data.readInt(), data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 9:
                    onResult((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 10:
                    onLayoutChange(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 11:
                    onChannelMessage((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 12:
                    onSessionEvent((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                default:
                    // Unknown codes, including 1, go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
