/* Stand-in for Play services' IObjectWrapper: a binder that carries an object between processes. */
package o2;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    /**
     * Stand-in for IObjectWrapper.Stub.
     */
    class a_3 extends s2.a_2 implements a_2 {

        public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public a_3() {
            super(DESCRIPTOR);
        }

        /**
         * The local wrapper behind the binder, or a proxy holding a remote one.
         */
        public static a_2 S(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof a_2 ? (a_2) local : () -> binder;
        }
    }
}
