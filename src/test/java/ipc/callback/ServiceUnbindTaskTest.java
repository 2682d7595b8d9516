/*
 * Robolectric test of unbinding from a bound service and of handing task failures to a result
 * source. A Binder subclass records unlinkToDeath calls, and Robolectric binds the component to
 * it, so connector.bind fills connector.service after the looper idles. Running ServiceUnbindTask
 * twice unbinds the connection only once and fails every pending source with a binder-died
 * exception. Through UnlinkRequest, the task unlinks the connector's death recipient and clears
 * the service. A CallbackTask whose execute throws puts that exception on its source.
 */
package ipc.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder.DeathRecipient;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.ResultSource;

@RunWith(RobolectricTestRunner.class)
public class ServiceUnbindTaskTest {

    @Test
    public void unbindsOnceUnlinksAndHandsExceptionsToTheSource() {
        Application app = RuntimeEnvironment.getApplication();
        List<DeathRecipient> unlinked = new ArrayList<>();
        // Records each death recipient removed, so the unlink path can be checked.
        Binder binder = new Binder() {
            @Override
            public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
                unlinked.add(recipient);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("pkg", "Svc"), binder);
        ServiceConnector connector = new ServiceConnector(app, "Svc");
        Intent intent = new Intent().setClassName("pkg", "Svc");
        connector.bind(intent);
        // Idling delivers the connection callback that sets connector.service.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(binder, connector.service.asBinder());
        // The connection is kept before unbinding so the recorded unbind can be matched against
        // it.
        ServiceConnection connection = connector.serviceConnection;
        ResultSource<Void> first = new ResultSource<>();
        ResultSource<Void> second = new ResultSource<>();

        connector.pending.add(first);
        // The first run unbinds and fails the pending source; the second run, with another pending
        // source, fails it as well but does not unbind again.
        new ServiceUnbindTask(connector).run();
        connector.pending.add(second);
        new ServiceUnbindTask(connector).run();
        assertEquals(Collections.singletonList(connection), shadowOf(app).getUnboundServiceConnections());
        assertNull(connector.service);
        assertFalse(connector.bound);
        assertEquals("Svc : Binder has died.", first.getException().getMessage());
        assertNotNull(second.getException());

        connector.bind(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The unlink path removes the connector's own death recipient exactly once and clears the
        // service and the bound flag.
        new ServiceUnbindTask(new UnlinkRequest(connector)).run();
        assertEquals(Collections.singletonList(connector.deathRecipient), unlinked);
        assertNull(connector.service);
        assertFalse(connector.bound);
        // with no service left the task fails, and having no source it drops the exception
        new ServiceUnbindTask(new UnlinkRequest(connector)).run();

        ResultSource<Void> source = new ResultSource<>();
        IllegalStateException failure = new IllegalStateException();
        // A task whose execute throws hands that same exception object to its source.
        new CallbackTask(source) {
            @Override
            public void execute() {
                throw failure;
            }
        }.run();
        assertSame(failure, source.getException());
    }
}
