/*
 * Static helpers for a two-step permission check, a cached instant-app test, a wrapper choice for
 * value holders and two float math helpers. checkOpPermission first asks the context for the
 * runtime permission; if the permission maps to an app op, it gets that op's mode through either
 * the self path or the other-app path, chosen by isSameApp. isInstantApp uses the two static
 * fields as a one-entry cache and is synchronized so that reads and writes of that cache do not
 * interleave.
 */
package app.context;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import java.io.Serializable;
import java.util.Objects;

import platform.ApiLevel;

import holders.ValueHolder;
import holders.SerializableHolder;
import holders.PlainHolder;

import appops.AppOpsHelper;

public class ContextUtils
{

	/**
	 * Together with instantAppCache, this forms the cache for isInstantApp: a stored answer is
	 * reused only while the same application context object is passed in.
	 */
	public static Context appContext;
	public static Boolean instantAppCache;


	// Returns 0 when allowed, -1 when the permission is denied and -2 when the app op is not allowed.
	public static int checkOpPermission(Context context, String permission)
	{
		int pid = Process.myPid();
		int uid = Process.myUid();
		String uidPackage = context.getPackageName();
		if(context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED)
		{
			return PackageManager.PERMISSION_DENIED;
		}
		String op = AppOpsManager.permissionToOp(permission);

		// Permissions that have no app op are decided by the runtime check alone.
		if(op == null)
		{
			return PackageManager.PERMISSION_GRANTED;
		}



		// When the context reports no package name, the first package sharing this uid is used; a
		// uid with no packages counts as denied.
		if(uidPackage == null)
		{
			String[] packages = context.getPackageManager().getPackagesForUid(uid);
			if(packages == null || packages.length <= 0)
			{
				return PackageManager.PERMISSION_DENIED;
			}
			uidPackage = packages[0];
		}

		// uid comes from Process.myUid, so isSameApp here only tests whether uidPackage still
		// equals the context's package name; it is false when the fallback above replaced a null
		// name.
		int mode = isSameApp(context, uid, uidPackage) ? getAppOpModeForSelf(context, op, uid, uidPackage) : getAppOpModeForOther(context, op, uid, uidPackage);
		// Any mode other than MODE_ALLOWED, such as ignored or default, maps to -2.
		return mode != AppOpsManager.MODE_ALLOWED ? -2 : PackageManager.PERMISSION_GRANTED;

	}







	private static boolean isSameApp(Context context, int uid, String uidPackage)
	{
		return Process.myUid() == uid && Objects.equals(context.getPackageName(), uidPackage);
	}


	private static int getAppOpModeForSelf(Context context, String op, int uid, String packageName)
	{
		// On Q and later the op is checked twice: first for the Binder calling uid with the given
		// package, then, only if that is allowed, for uid with the context's op package name; the
		// first mode that is not allowed is returned.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			AppOpsManager manager = AppOpsHelper.getAppOpsManager(context);
			int mode = AppOpsHelper.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName);
			if(mode == AppOpsManager.MODE_ALLOWED)
			{
				return AppOpsHelper.checkOpNoThrow(manager, op, uid, AppOpsHelper.getOpPackageName(context));
			}
			return mode;
		}
		// Before Q, the op is noted as a proxy op, which records the access as well as returning
		// its mode.
		AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
		return appOpsManager.noteProxyOpNoThrow(op, packageName);
	}




	private static int getAppOpModeForOther(Context context, String op, int uid, String packageName)
	{
		AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
		return appOpsManager.noteProxyOpNoThrow(op, packageName);
	}


	public static synchronized boolean isInstantApp(Context context)
	{
		Context applicationContext = context.getApplicationContext();
		// The cache is used only for the identical application context, compared by reference, and
		// only once an answer has been stored.
		if(appContext != null && instantAppCache != null && appContext == applicationContext)
		{
			return instantAppCache;
		}
		instantAppCache = null;
		if(ApiLevel.supportsInstantApps())
		{
			instantAppCache = applicationContext.getPackageManager().isInstantApp();
		}
		else
		{
			// Without platform support, the app counts as instant when a specific runtime class
			// can be loaded through the context's class loader.
			try
			{
				context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
				instantAppCache = true;
			}
			catch(ClassNotFoundException e)
			{
				instantAppCache = false;
			}
		}
		appContext = applicationContext;
		return instantAppCache;
	}

	public static <T> ValueHolder<T> makeSerializable(ValueHolder<T> valueHolder)
	{
		// Holders that already have either wrapper type are returned unchanged, so repeated calls
		// do not nest wrappers.
		if(valueHolder instanceof PlainHolder || valueHolder instanceof SerializableHolder)
		{
			return valueHolder;
		}
		// A holder that is itself Serializable gets the serializable wrapper; any other holder
		// gets the plain one.
		return valueHolder instanceof Serializable ? new SerializableHolder<>(valueHolder) : new PlainHolder<>(valueHolder);
	}

	/**
	 * fraction 0 gives start and 1 gives end. For example, 10, 20 and 0.25 give 12.5.
	 */
	public static float lerp(float start, float end, float fraction)
	{
		return (end * fraction) + ((1.0f - fraction) * start);
	}

	public static float distance(float x1, float y1, float x2, float y2)
	{
		// Math.hypot gives the Euclidean distance without overflow in the squared terms; for
		// example, (0,0) to (3,4) gives 5.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}




}
