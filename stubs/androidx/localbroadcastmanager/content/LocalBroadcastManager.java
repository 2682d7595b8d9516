/*
 * Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager: receivers kept per
 * receiver and per action; a broadcast reaches the live records whose filter matches, on the main
 * thread.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalBroadcastManager {

    public static class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        public boolean dead;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static LocalBroadcastManager instance;

    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        appContext = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            // An instance is replaced whenever the application context differs, while the library
            // creates its one instance once and keeps it.
            if (instance == null || instance.appContext != context.getApplicationContext()) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** Queues the intent for the receivers registered for its action; true when there are some. */
    public boolean sendBroadcast(Intent intent) {
        ArrayList<ReceiverRecord> targets = new ArrayList<>();
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> records = mActions.get(intent.getAction());
            if (records != null) {
                for (ReceiverRecord record : records) {
                    // The type is read with getType() as it stands, while the library resolves it
                    // through the content resolver before matching.
                    if (record.filter.match(intent.getAction(), intent.getType(), intent.getScheme(),
                            intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                        targets.add(record);
                    }
                }
            }
        }
        for (ReceiverRecord record : targets) {
            handler.post(() -> {
                if (!record.dead) {
                    record.receiver.onReceive(appContext, intent);
                }
            });
        }
        return !targets.isEmpty();
    }
}
