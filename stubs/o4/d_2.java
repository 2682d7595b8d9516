/* Stand-in for Play Core's TaskExecutors (obfuscated name): a = the main thread. */
package o4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class d_2 {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
