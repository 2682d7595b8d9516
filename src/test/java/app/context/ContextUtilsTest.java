/*
 * Exercises ContextUtils and PackageQuery under Robolectric in one test: permission checks that
 * also consult the app op, instant-app detection, holder wrapping and two float helpers. The
 * shadows of the application, package manager and app-ops manager are changed step by step, so
 * each assertion depends on the state left by the steps above it.
 */
package app.context;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import holders.PlainHolder;
import holders.ValueHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {
    @Test
    public void permissionsInstantAppsAndHolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        // The results are -1 while the permission is not granted, 0 after the grant, and -2 once
        // the fine-location op is set to ignored, so a granted permission can still be refused by
        // its app op.
        assertEquals(-1, ContextUtils.checkOpPermission(app, fine));
        shadowOf(app).grantPermissions(fine);
        assertEquals(0, ContextUtils.checkOpPermission(app, fine));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, ContextUtils.checkOpPermission(app, fine));
        // A context without a package name checks the uid's first package as another app.
        Context unnamed = new ContextWrapper(app) {
            @Override public String getPackageName() { return null; }
        };
        // With no package name, the result follows the uid's packages: one listed package gives 0
        // and an empty list gives -1.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), "other.app");
        assertEquals(0, ContextUtils.checkOpPermission(unnamed, fine));
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid());
        assertEquals(-1, ContextUtils.checkOpPermission(unnamed, fine));

        PackageQuery query = new PackageQuery(app);
        assertFalse(query.isCallerInstantApp());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(query.isCallerInstantApp()); // cached for this application context
        // A wrapper whose application context is itself reads the updated package info and reports
        // an instant app, unlike the query built before the install.
        assertTrue(ContextUtils.isInstantApp(new ContextWrapper(app) {
            @Override public Context getApplicationContext() { return this; }
        }));
        // Once the binder calling uid maps to this package's name, the same query object that
        // answered false now answers true, so this check goes through the calling uid.
        ShadowBinder.setCallingUid(4242);
        shadowOf(app.getPackageManager()).setNameForUid(4242, app.getPackageName());
        assertTrue(query.isCallerInstantApp());

        AtomicInteger calls = new AtomicInteger();
        // A supplier is wrapped in a PlainHolder and an existing holder comes back unchanged; both
        // gets return 1, so the supplier ran once.
        ValueHolder<Integer> holder = ContextUtils.makeSerializable(calls::incrementAndGet);
        assertTrue(holder instanceof PlainHolder);
        assertSame(holder, ContextUtils.makeSerializable(holder));
        assertEquals(1, (int) holder.get());
        assertEquals(1, (int) holder.get());
        // Worked values: lerp gives 10 + (20 - 10) * 0.25 = 12.5, and distance gives sqrt(3*3 +
        // 4*4) = 5, both compared exactly.
        assertEquals(12.5f, ContextUtils.lerp(10f, 20f, 0.25f), 0f);
        assertEquals(5f, ContextUtils.distance(0f, 0f, 3f, 4f), 0f);
    }
}
