/*
 * Exercises the service layer's binder proxies and stubs inside one process under Robolectric.
 * Each proxy is built over a local Binder, so a call is marshalled into a Parcel and answered by
 * the test's own onTransact or stub, and the assertions compare what arrives on the other side.
 * The tests also write a parcelable options object and read it back, drive a connection-result
 * callback against a stub client, and check the delayed unbind of a client supervisor on the main
 * looper. The tests share no state: each builds its own binders, parcels and lists.
 */
package app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.CertData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.GmsClientSupervisorImpl;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBindersTest {

    @Test
    public void accountAndCertDataComeOverTheBinder() throws Exception {
        Account account = new Account("a@b.c", "com.google");
        // The anonymous stub answers getAccount itself, and asBinder hands only its Binder to the
        // proxy, so the proxy reaches the account through the binder.
        IBinder accessor = new AccountAccessorBase() {
            @Override
            public Account getAccount() {
                return account;
            }
        }.asBinder();
        // assertEquals relies on Account equality by name and type, so the check holds whether the
        // account comes back as the same object or as one read from a parcel.
        assertEquals(account, new AccountAccessorProxy(accessor).getAccount());

        IObjectWrapper certificate = new IObjectWrapper.Stub();
        // Version 7 goes to the constructor and getCertificate is overridden, so both of the
        // proxy's answers can be told apart from defaults.
        CertData served = new CertData(7) {
            @Override
            public IObjectWrapper getCertificate() {
                return certificate;
            }
        };
        CertDataProxy proxy = new CertDataProxy(served);
        assertEquals(7, proxy.getVersion());
        // assertSame proves that the wrapper object itself comes back, not an equal copy.
        assertSame(certificate, proxy.getCertificate());
        // A transaction with the right interface token but code 3 returns false, so the stub does
        // not answer that code.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        assertFalse(served.transact(3, data, Parcel.obtain(), 0));
    }

    @Test
    public void getServiceSendsTokenCallbackAndRequestAsTransaction46() {
        // Records, in order, the callback binder and then one summary line per call: the
        // transaction code, the service id and the calling package.
        List<Object> seen = new ArrayList<>();
        Binder broker = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface fails the transaction unless the proxy wrote the broker's
                // descriptor first, so the token's position in the parcel is checked too.
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                seen.add(data.readStrongBinder());
                // A leading int of 1 marks a present request, which follows in the parcel and is
                // read with the creator.
                GetServiceRequest request = data.readInt() == 1 ? GetServiceRequestCreator.createFromParcel(data) : null;
                seen.add(code + " " + request.serviceId + " " + request.callingPackage);
                // A negative service id makes this fake broker reply with a SecurityException
                // instead of success, and the last assertion expects the proxy to rethrow it.
                if (request.serviceId < 0) {
                    reply.writeException(new SecurityException("refused"));
                } else {
                    reply.writeNoException();
                }
                return true;
            }
        };
        // A local binder stub that is also GmsCallbacks, so the proxy can write it as a strong
        // binder; within one process the broker reads back the same object, which the list
        // comparison relies on.
        class Callbacks extends BinderStub implements GmsCallbacks {
            Callbacks() {
                super(DESCRIPTOR);
            }
        }
        GmsCallbacks callbacks = new Callbacks();
        GmsServiceBroker proxy = new GmsServiceBrokerProxy(broker);
        proxy.getService(callbacks, new GetServiceRequest(12, "pkg"));
        assertEquals(Arrays.asList(callbacks, "46 12 pkg"), seen);
        // The refused call with id -1 reaches the caller with the same exception type and message.
        assertEquals("refused", assertThrows(SecurityException.class, () -> proxy.getService(callbacks, new GetServiceRequest(-1, "pkg"))).getMessage());
    }

    @Test
    public void optionsReadBackFieldForField() {
        // The arguments are mostly distinct (3, 4, 5, 9 and the int array), so a swapped field
        // shows up on read-back; featureIds is null to cover the empty case.
        ExtendedOptions written = new ExtendedOptions(new ServiceOptions(3, true, false, 4, 5), false, true, null, 9, new int[] {1, 2});
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The first int is a fixed header word; the second is the length of everything after the
        // two 4-byte header ints, hence dataSize minus 8.
        assertEquals(0xFFFF0000 | 20293, parcel.readInt());
        assertEquals(parcel.dataSize() - 8, parcel.readInt());
        // Rewinding to 0 lets the creator read the header itself.
        parcel.setDataPosition(0);
        ExtendedOptions read = ExtendedOptions.CREATOR.createFromParcel(parcel);
        ServiceOptions info = read.connectionInfo;
        assertEquals("3 true false 4 5", info.version + " " + info.enabled + " " + info.restricted + " " + info.level + " " + info.priority);
        assertEquals("false true 9", read.enabled + " " + read.restricted + " " + read.level);
        // A null array written out comes back null, not empty.
        assertNull(read.featureIds);
        assertArrayEquals(new int[] {1, 2}, read.extraIds);
    }

    @Test
    public void connectionResultCallbackTellsClientThenReports() {
        Application app = RuntimeEnvironment.getApplication();
        // The resolution is stored in extras under pendingIntent, and the identity check in
        // onResult shows whether the callback attached it to the result.
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Bundle extras = new Bundle();
        extras.putParcelable("pendingIntent", resolution);
        List<String> seen = new ArrayList<>();
        // The stub client records each state change as i followed by the state and the service, so
        // a reset to state 1 with no service reads i1null.
        BaseGmsClient client = new BaseGmsClient() {
            @Override
            public void replaceServiceAndState(int state, IInterface service) {
                seen.add("i" + state + service);
            }
        };
        // Records each reported result as r followed by the error code and whether the resolution
        // is the one from extras; isCancelled is fixed for each instance.
        class Callback extends ConnectionResultCallback {
            final boolean cancelled;

            Callback(BaseGmsClient client, int code, Bundle extras, boolean cancelled) {
                super(client, code, extras);
                this.cancelled = cancelled;
            }

            @Override
            public void onResult(ConnectionResult result) {
                seen.add("r" + result.getErrorCode() + (result.getResolution() == resolution));
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        }
        // The two code-0 callbacks, one cancelled and one not, between them add one client reset
        // and one result with error 8 and no resolution; code 7 then resets the client and reports
        // error 7 with the resolution from extras.
        new Callback(client, 0, extras, true).deliverCallback();
        new Callback(client, 0, extras, false).deliverCallback();
        new Callback(client, 7, extras, false).deliverCallback();
        assertEquals(Arrays.asList("i1null", "r8false", "i1null", "r7true"), seen);
    }

    @Test
    public void unbindServicePostsMessageZeroAfterTheLastConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // The supervisor posts its messages on the main looper, which the test advances by hand.
        GmsClientSupervisorImpl tracker = new GmsClientSupervisorImpl(app, Looper.getMainLooper());
        ServiceConnection one = connection();
        ServiceConnection two = connection();
        // Both connections use equal configs, so they are bound to the same entry.
        tracker.bindService(new ConnectionStatusConfig("act", "pkg", 1, false), one, "svc", null);
        tracker.bindService(new ConnectionStatusConfig("act", "pkg", 1, false), two, "svc", null);
        // With the second connection still bound, removing the first must not post message 0.
        tracker.unbindService("act", "pkg", 1, one, "svc", false);
        assertFalse(tracker.handler.hasMessages(0));
        // Unbinding the same connection a second time is refused with IllegalStateException.
        assertEquals("Trying to unbind a GmsServiceConnection  that was not bound before.  config=act",
                assertThrows(IllegalStateException.class, () -> tracker.unbindService("act", "pkg", 1, one, "svc", false)).getMessage());

        // Removing the last connection posts message 0, delayed by unbindDelayMillis.
        tracker.unbindService("act", "pkg", 1, two, "svc", false);
        // One millisecond short of the delay the message is still pending; the next millisecond
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tracker.unbindDelayMillis - 1));
        assertTrue(tracker.handler.hasMessages(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(tracker.handler.hasMessages(0));
        // Running it releases the app-level binding once, although two connections had been bound
        // to the config.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // The config's entry is gone afterwards, so any further unbind reports a missing status.
        assertEquals("Nonexistent connection status for service config: act",
                assertThrows(IllegalStateException.class, () -> tracker.unbindService("act", "pkg", 1, two, "svc", false)).getMessage());
    }

    /**
     * No-op connections; the supervisor needs only their identity.
     */
    private static ServiceConnection connection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }
}
