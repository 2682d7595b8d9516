package app.ipc;

import android.os.IBinder;
import android.os.Parcel;

import app.ipc.a_2;
import app.ipc.b_2;

/**
 * Client side of RemoteService that sends each call over the binder as a numbered transaction.
 */
public final class RemoteServiceProxy extends a_2 implements RemoteService {

    public RemoteServiceProxy(IBinder remote) {
        super(remote, 0);
    }

    @Override
    public final String getLabel() {
        Parcel data = S();
        // Transaction code 1 returns the label as a string.
        Parcel reply = T(1, data);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean updateEnabled(boolean enabled) {
        Parcel data = S();
        int _arg0 = b_2.a;
        data.writeInt(enabled ? 1 : 0);
        Parcel reply = T(2, data);
        _arg0 = reply.readInt();
        reply.recycle();
        // Any nonzero reply counts as true.
        return _arg0 != 0;
    }
}
