/*
 * Binder interface exposing a label getter and a boolean-returning enabled-flag update.
 */
package app.ipc;

import android.os.IInterface;

public interface RemoteService extends IInterface {
    String getLabel();

    boolean updateEnabled(boolean enabled);
}
