/*
 * Client-side Binder proxy for ServiceInterface. Each call obtains a request Parcel and a reply
 * Parcel, writes the interface token and its arguments, and runs a blocking transact with a fixed
 * transaction code. reply.readException rethrows any exception the service reported before the
 * result is read, and both parcels are recycled in finally. remote must be set before any call.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements ServiceInterface {
    public IBinder remote;

    /**
     * Transaction 3. Sends the callback as a strong binder and returns true when the service
     * replies with a non-zero int.
     */
    public final boolean newSession(ServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // Flag 0 makes the call synchronous, so reply is filled when transact returns; the
            // code must match the service's dispatch for this descriptor.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Transaction 8. Returns the service's int reply unchanged; extras is written with a presence
     * marker, so a null Bundle can be sent.
     */
    public final int postMessage(ServiceCallback callback, String message, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeString(message);
            data.writeTypedObject(extras, 0);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 7. Like newSession but also sends the origin Uri, which may be null; returns
     * true on a non-zero reply.
     */
    public final boolean requestPostMessageChannel(ServiceCallback callback, Uri postMessageOrigin) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeTypedObject(postMessageOrigin, 0);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 11. Same as requestPostMessageChannel plus an extras Bundle written after the
     * Uri, and the service must read them in that order.
     */
    public final boolean requestPostMessageChannelWithExtras(ServiceCallback callback, Uri postMessageOrigin, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeTypedObject(postMessageOrigin, 0);
            data.writeTypedObject(extras, 0);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 2. Writes a single long argument of 0 after the token and returns true on a
     * non-zero reply.
     */
    public final boolean warmup() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeLong(0);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
