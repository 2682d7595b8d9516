/*
 * Client-side binder proxy for RemoteService: each method gets a data parcel from
 * obtainAndWriteInterfaceToken, sends it with a fixed transaction code (1 for getLabel, 2 for
 * updateEnabled), reads the result from the reply and recycles the reply before returning.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteServiceProxy extends BinderProxy implements RemoteService {

    public RemoteServiceProxy(IBinder remote) {
        super(remote, 0);
    }

    @Override
    public final String getLabel() {
        Parcel data = obtainAndWriteInterfaceToken();
        Parcel reply = transactAndReadExceptionUnchecked(1, data);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean updateEnabled(boolean enabled) {
        Parcel data = obtainAndWriteInterfaceToken();
        // The flag travels as an int, 1 or 0, and any non-zero int in the reply reads back as
        // true.
        data.writeInt(enabled ? 1 : 0);
        Parcel reply = transactAndReadExceptionUnchecked(2, data);
        int result = reply.readInt();
        reply.recycle();
        return result != 0;
    }
}
