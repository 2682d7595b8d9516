package app.service;

import android.os.IInterface;

/**
 * Binder interface through which the service broker answers a getService request
 * (IGmsCallbacks); its receiving side extends BinderStub.
 */
public interface GmsCallbacks extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsCallbacks";
}
