package ipc.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import tasks.ResultSource;

/**
 * Keeps one binding to a named service: the connection, the service once connected (watched by a
 * death recipient) and the results still waiting on it, which fail when the binding ends.
 */
public final class ServiceConnector {

    public final Context context;
    public final String name;
    public final Logger logger;
    public final Set<ResultSource<?>> pending = new HashSet<>();
    public final IBinder.DeathRecipient deathRecipient = this::finishUnbind;
    public ServiceConnection serviceConnection;
    public IInterface service;
    public boolean bound;

    public ServiceConnector(final Context context, final String name) {
        this.context = context;
        this.name = name;
        this.logger = new Logger(name);
    }

    /**
     * Binds the service; once connected it is kept as service and its death is watched. A
     * disconnect unlinks it again.
     */
    public void bind(final Intent intent) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName component, final IBinder binder) {
                service = () -> binder;
                logger.i("linkToDeath");
                try {
                    binder.linkToDeath(deathRecipient, 0);
                } catch (final RemoteException e) {
                    logger.i("linkToDeath failed");
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName component) {
                new ServiceUnbindTask(new UnlinkRequest(ServiceConnector.this)).run();
            }
        };
        bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Fails every result still waiting on the service.
     */
    public void finishUnbind() {
        synchronized (pending) {
            for (final ResultSource<?> source : pending) {
                source.setException(new RemoteException(name + " : Binder has died."));
            }
            pending.clear();
        }
    }

    /**
     * Writes the connector's steps to the log under its service name.
     */
    public static final class Logger {
        private final String tag;

        Logger(final String tag) {
            this.tag = tag;
        }

        public void i(final String message) {
            Log.i(tag, message);
        }
    }
}
