// Stand-in for androidx.emoji2.text.EmojiCompat (emoji2): configured or not, load state and init
// callbacks under mInitLock. There is no emoji font here, so process() returns the text as given.
package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    private static final Object INSTANCE_LOCK = new Object();
    private static volatile EmojiCompat sInstance;

    public final ReadWriteLock mInitLock = new ReentrantReadWriteLock();
    public final Set<InitCallback> mInitCallbacks = new HashSet<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mLoadState = LOAD_STATE_DEFAULT;

    private EmojiCompat(Config config) {
    }

    /** Configures the one instance and starts loading (the default load strategy). */
    public static EmojiCompat init(Config config) {
        synchronized (INSTANCE_LOCK) {
            if (sInstance == null) {
                sInstance = new EmojiCompat(config);
                sInstance.load();
            }
            return sInstance;
        }
    }

    /** Replaces (or with null clears) the instance, as androidx allows for tests. */
    public static EmojiCompat reset(EmojiCompat emojiCompat) {
        synchronized (INSTANCE_LOCK) {
            sInstance = emojiCompat;
            return sInstance;
        }
    }

    public static boolean isConfigured() {
        return sInstance != null;
    }

    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    public void load() {
        mInitLock.writeLock().lock();
        try {
            if (mLoadState == LOAD_STATE_LOADING) {
                return;
            }
            mLoadState = LOAD_STATE_LOADING;
        } finally {
            mInitLock.writeLock().unlock();
        }
    }

    /** Called by the metadata loader when the font is ready. */
    public void onMetadataLoadSuccess() {
        finishLoad(LOAD_STATE_SUCCEEDED, null);
    }

    /** Called by the metadata loader when the font cannot be loaded. */
    public void onMetadataLoadFailed(Throwable throwable) {
        finishLoad(LOAD_STATE_FAILED, throwable);
    }

    private void finishLoad(int state, Throwable throwable) {
        final ArrayList<InitCallback> callbacks;
        mInitLock.writeLock().lock();
        try {
            mLoadState = state;
            callbacks = new ArrayList<>(mInitCallbacks);
            mInitCallbacks.clear();
        } finally {
            mInitLock.writeLock().unlock();
        }
        mMainHandler.post(() -> {
            for (InitCallback callback : callbacks) {
                if (throwable == null) {
                    callback.onInitialized();
                } else {
                    callback.onFailed(throwable);
                }
            }
        });
    }

    public int getLoadState() {
        mInitLock.readLock().lock();
        try {
            return mLoadState;
        } finally {
            mInitLock.readLock().unlock();
        }
    }

    /** Adds the callback, or, when loading has already ended, tells it on the main thread. */
    public void registerInitCallback(InitCallback initCallback) {
        mInitLock.writeLock().lock();
        try {
            if (mLoadState == LOAD_STATE_SUCCEEDED) {
                mMainHandler.post(initCallback::onInitialized);
            } else if (mLoadState == LOAD_STATE_FAILED) {
                mMainHandler.post(() -> initCallback.onFailed(new IllegalStateException("Emoji font failed to load")));
            } else {
                mInitCallbacks.add(initCallback);
            }
        } finally {
            mInitLock.writeLock().unlock();
        }
    }

    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    public CharSequence process(CharSequence charSequence, int start, int end) {
        return charSequence;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    /** Configuration handed to init(). */
    public static class Config {
    }
}
