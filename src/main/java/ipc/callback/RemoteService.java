/*
 * Binder interface for remote calls that load children, search, fetch an item, subscribe,
 * unsubscribe and disconnect, keyed by a parent id, media id, query or type, with parameters and
 * options passed in Bundles. Every method returns void, so each outcome arrives through the
 * ResultCallback passed in.
 */
package ipc.callback;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface RemoteService extends IInterface {

    public void notifyChildrenLoaded(String parentId,
            List<Bundle> list, Bundle option,  ResultCallback callback);

    public void loadChildren(String parentId, Bundle param,
            Bundle option,  ResultCallback callback);

    public void search(String query,
            Bundle param, Bundle option,  ResultCallback callback);

    public void getItem(String mediaId,
            Bundle param, Bundle option,  ResultCallback callback);

    public void subscribe(String parentId,
             Bundle option,  Bundle params,  ResultCallback callback);

    public void unsubscribe(String parentId,
             Bundle params,  ResultCallback callback);

    public void disconnect(String type,  Bundle params,  ResultCallback callback);
}
