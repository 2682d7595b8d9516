/*
 * Wraps a context to look up application and package info through its PackageManager, and to tell
 * whether the current Binder caller is an instant app. The lookups pass NameNotFoundException on
 * to the caller.
 */
package app.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import platform.ApiLevel;

public class PackageQuery
{
	public final Context context;

	public PackageQuery(Context context)
	{
		this.context = context;
	}

	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException
	{
		return this.context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException
	{
		return this.context.getPackageManager().getPackageInfo(packageName, flags);
	}

	public boolean isCallerInstantApp()
	{
		// A caller with this process's uid is this app itself, so the cached check in ContextUtils
		// answers.
		if(Binder.getCallingUid() == Process.myUid())
		{
			return ContextUtils.isInstantApp(this.context);
		}
		// For another caller, the uid is resolved to a package name and asked about; without
		// platform support, or when there is no name, the caller is reported as not instant.
		if(ApiLevel.supportsInstantApps())
		{
			String callerPackage = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
			if(callerPackage != null)
			{
				return this.context.getPackageManager().isInstantApp(callerPackage);
			}
		}
		return false;
	}
}
