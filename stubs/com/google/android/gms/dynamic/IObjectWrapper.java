/* Stand-in for Play services' IObjectWrapper: a binder that carries an object between processes. */
package com.google.android.gms.dynamic;

import com.google.android.gms.common.internal.BinderStub;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    /**
     * Stand-in for IObjectWrapper.Stub.
     */
    class Stub extends BinderStub implements IObjectWrapper {

        public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The local wrapper behind the binder, or a proxy holding a remote one.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : () -> binder;
        }
    }
}
