/*
 * Stand-in for Play services' BaseGmsClient: the client's connection state (1 disconnected, 4
 * connected) and the service interface it holds in that state.
 */
package com.google.android.gms.common.internal;

import android.os.IInterface;

public class BaseGmsClient {

    public int state = 1;
    public IInterface service;

    /**
     * Moves the client to a state with the service it then holds.
     */
    public void replaceServiceAndState(int state, IInterface service) {
        synchronized (this) {
            this.state = state;
            this.service = service;
        }
    }
}
