package app.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import platform.ApiLevel;

/**
 * Thin wrapper over the package manager of one context.
 */
public class PackageQuery
{
	public final Context context;

	public PackageQuery(Context context)
	{
		this.context = context;
	}

	public ApplicationInfo getApplicationInfo(String string, int n) throws PackageManager.NameNotFoundException
	{
		return this.context.getPackageManager().getApplicationInfo(string, n);
	}

	public PackageInfo getPackageInfo(String string, int n) throws PackageManager.NameNotFoundException
	{
		return this.context.getPackageManager().getPackageInfo(string, n);
	}

	public boolean isCallerInstantApp()
	{
		// A call from this app's own uid uses the cached check in ContextUtils.
		if(Binder.getCallingUid() == Process.myUid())
		{
			return ContextUtils.isInstantApp(this.context);
		}
		// Other callers are checked only when the platform supports instant apps. A uid with no
		// name, or an older platform, gives false.
		if(ApiLevel.supportsInstantApps())
		{
			String string = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
			if(string != null)
			{
				return this.context.getPackageManager().isInstantApp(string);
			}
		}
		return false;
	}
}
