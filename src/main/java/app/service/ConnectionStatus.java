package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Connection status of one service config: the client connections, and the one binding made
 * for them all, whose events it passes on to each.
 */
public final class ConnectionStatus implements ServiceConnection {
    public final HashMap<ServiceConnection, ServiceConnection> connections = new HashMap<>();
    public boolean bound;
    public ComponentName component;
    public IBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        component = name;
        binder = service;
        for (ServiceConnection connection : new ArrayList<>(connections.values())) {
            connection.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        for (ServiceConnection connection : new ArrayList<>(connections.values())) {
            connection.onServiceDisconnected(name);
        }
    }
}
