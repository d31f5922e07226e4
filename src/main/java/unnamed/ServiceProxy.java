package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface. Transaction codes and the order of written values must match
 * what the remote side reads, or calls fail or misread data. remote must be set before any call.
 */
public final class ServiceProxy implements ServiceInterface {
    public IBinder remote;

    public final boolean isCallbackRegistered(ServiceCallback callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            obtain.writeStrongInterface(callback);
            // Flag 0 makes the call synchronous, so the reply is filled when transact returns.
            this.remote.transact(3, obtain, obtain2, 0);
            // Rethrows any exception sent back by the remote side before the result is read.
            obtain2.readException();
            // The boolean comes back as an int, and any non-zero value means true.
            if (obtain2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            // Both parcels are recycled on every path, including when the remote call throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final int executeCommand(ServiceCallback callback, String command, Bundle options) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            obtain.writeStrongInterface(callback);
            obtain.writeString(command);
            obtain.writeTypedObject(options, 0);
            this.remote.transact(8, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final boolean handleUri(ServiceCallback callback, Uri uri) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            obtain.writeStrongInterface(callback);
            obtain.writeTypedObject(uri, 0);
            this.remote.transact(7, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final boolean handleUriWithExtras(ServiceCallback callback, Uri uri, Bundle extras) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            obtain.writeStrongInterface(callback);
            obtain.writeTypedObject(uri, 0);
            obtain.writeTypedObject(extras, 0);
            this.remote.transact(11, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final boolean isReady() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            // The remote side expects a long after the token, and this call always sends 0.
            obtain.writeLong(0);
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
