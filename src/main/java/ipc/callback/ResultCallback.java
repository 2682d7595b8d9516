/*
 * Binder callback receiving a remote call's outcome: loaded child items, one result Bundle, an
 * error, or progress.
 */
package ipc.callback;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface ResultCallback extends IInterface {
    void onChildrenLoaded(List<Bundle> items);
    void onResult(Bundle result);
    void onError(Bundle extras, Bundle options);
    void onProgress(Bundle progress, Bundle options);
}
