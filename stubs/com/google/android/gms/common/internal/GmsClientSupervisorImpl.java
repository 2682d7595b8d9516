/*
 * Stand-in for Play services' GmsClientSupervisor implementation: one binding per service config,
 * shared by the connections bound to it; message 0 for a config, sent unbindDelayMillis after its
 * last connection left, drops the binding.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.service.ConnectionStatus;
import app.service.ConnectionStatusConfig;
import app.service.ConnectionTracker;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class GmsClientSupervisorImpl extends ConnectionTracker implements Handler.Callback {

    public final HashMap<ConnectionStatusConfig, ConnectionStatus> connectionStatus = new HashMap<>();
    public final Context context;
    public final Handler handler;
    public final long unbindDelayMillis = 5000L;

    public GmsClientSupervisorImpl(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper, this);
    }

    @Override
    public boolean bindService(ConnectionStatusConfig config, ServiceConnection connection, String service, Executor executor) {
        synchronized (connectionStatus) {
            ConnectionStatus status = connectionStatus.get(config);
            if (status == null) {
                status = new ConnectionStatus();
                connectionStatus.put(config, status);
                status.bound = context.bindService(config.intent(), status, config.flags);
            } else if (status.binder != null) {
                connection.onServiceConnected(status.component, status.binder);
            }
            status.connections.put(connection, connection);
            return status.bound;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        synchronized (connectionStatus) {
            ConnectionStatusConfig config = (ConnectionStatusConfig) msg.obj;
            ConnectionStatus status = connectionStatus.get(config);
            if (status != null && status.connections.isEmpty()) {
                if (status.bound) {
                    context.unbindService(status);
                }
                connectionStatus.remove(config);
            }
        }
        return true;
    }
}
