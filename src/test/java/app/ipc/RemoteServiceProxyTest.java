/*
 * Checks that RemoteServiceProxy sends its two calls to a Binder as transaction codes 1 and 2
 * under the RemoteService interface token. It reads each answer after the no-exception header and
 * turns the int reply of the second call into a boolean.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceProxyTest {

    @Test
    public void callsReachTheBinderAsTransactionsOneAndTwo() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface fails the transaction unless the proxy wrote the class name as
                // the token first.
                data.enforceInterface(RemoteService.class.getName());
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("label");
                } else if (code == 2) {
                    // The binder answers 7 when the flag was written as 1 and 0 otherwise, so the
                    // true result shows the proxy wrote 1 and read 7 as true.
                    reply.writeInt(data.readInt() == 1 ? 7 : 0);
                } else {
                    return false;
                }
                return true;
            }
        };
        RemoteService proxy = new RemoteServiceProxy(service);
        assertEquals("label", proxy.getLabel());
        // the flag goes as asked, and any nonzero reply is true
        assertFalse(proxy.updateEnabled(false));
        assertTrue(proxy.updateEnabled(true));
    }
}
