/*
 * Sends PaymentManager requests over real sockets and checks that the listener is called on the
 * main looper's thread. A register call to the local member server answers resultCode 1 the first
 * time and -2 for the same member again. A loopback port with nothing listening yields a
 * BillingError.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingError;
import app.crypto.AesCipher;
import memberserver.MemberServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    private JSONObject reply;
    private BillingError error;
    private Thread thread;

    private void call(String url, TreeMap<String, String> params) throws Exception {
        reply = null;
        error = null;
        // The manager comes from the shared provider, so each call replaces the listener and
        // clears the previous result first.
        PaymentManager manager = PaymentManagerProvider.INSTANCE.get();
        manager.listener = new PaymentManager.PaymentResultListener() {
            public void onResponse(JSONObject response) {
                reply = response;
                thread = Thread.currentThread();
            }

            public void onError(BillingError e) {
                error = e;
                thread = Thread.currentThread();
            }
        };
        manager.request(url, params);
        // Polls for up to about ten seconds, idling the main looper on each pass so that a
        // callback posted to it gets delivered.
        for (int i = 0; i < 1000 && reply == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback must have run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void registerRepliesOnMainThreadAndStoresTheMember() throws Exception {
        String url = MemberServer.start() + "/register";
        String key = "0123456789abcdef0123456789abcdef";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("secureKey", key);
        // The member XML is encrypted with the same key that is sent as secureKey.
        params.put("xmlMessage", AesCipher.encryptQuietly("<com.galnerex.casino.pojo.Member><email>a@b.example</email>"
                + "<password>p+w&amp;1</password><nickname>n</nickname><androidId>d1</androidId></com.galnerex.casino.pojo.Member>", key));
        call(url, params);
        assertEquals(1, reply.getInt("resultCode"));
        // Posting the same member a second time answers -2.
        call(url, params);
        assertEquals(-2, reply.getInt("resultCode"));
    }

    @Test
    public void closedPortGivesError() throws Exception {
        // Binding port 0 picks a free loopback port; closing the socket before the request leaves
        // nothing listening there, so the connection fails.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort() + "/login";
        socket.close();
        call(url, new TreeMap<String, String>());
        assertNotNull(error);
    }
}
