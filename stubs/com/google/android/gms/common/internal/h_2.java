/*
 * Stand-in for Play services' GmsClientSupervisor implementation: one binding per service config,
 * shared by the connections bound to it; message 0 for a config, sent g ms after its last
 * connection left, drops the binding.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.service.ConnectionTracker;
import app.service.w_2;
import app.service.x_2;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class h_2 extends ConnectionTracker implements Handler.Callback {

    public final HashMap<w_2, x_2> c = new HashMap<>();
    public final Context context;
    public final Handler e;
    public final long g = 5000L;

    public h_2(Context context, Looper looper) {
        this.context = context;
        this.e = new Handler(looper, this);
    }

    @Override
    public boolean bindService(w_2 config, ServiceConnection connection, String service, Executor executor) {
        synchronized (c) {
            x_2 status = c.get(config);
            if (status == null) {
                status = new x_2();
                c.put(config, status);
                status.bound = context.bindService(config.intent(), status, config.flags);
            } else if (status.binder != null) {
                connection.onServiceConnected(status.component, status.binder);
            }
            status.a.put(connection, connection);
            return status.bound;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        synchronized (c) {
            w_2 config = (w_2) msg.obj;
            x_2 status = c.get(config);
            if (status != null && status.a.isEmpty()) {
                if (status.bound) {
                    context.unbindService(status);
                }
                c.remove(config);
            }
        }
        return true;
    }
}
