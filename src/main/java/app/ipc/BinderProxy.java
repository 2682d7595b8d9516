package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder proxies: holds the remote binder and the interface descriptor, starts each
 * request with the interface token and sends it as a numbered transaction. The int given to the
 * constructors tells which proxy family it serves (0: RemoteService, 1: the Play services
 * interfaces, which name their descriptor).
 */
public class BinderProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, int kind) {
        this(remote, RemoteService.class.getName(), kind);
    }

    public BinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A new request parcel holding the interface token.
     */
    public final Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the request as transaction code and returns the reply, whose exception header has
     * been read: a failure on the remote side is thrown here. The request is recycled.
     */
    public final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * As transactAndReadException, for interfaces that declare no RemoteException: a dead binder is thrown unchecked.
     */
    public final Parcel transactAndReadExceptionUnchecked(int code, Parcel data) {
        try {
            return transactAndReadException(code, data);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
