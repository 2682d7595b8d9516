/*
 * Calling side of the service broker. getService writes the broker interface token, the callback
 * binder, an int 1 and the request, then sends transaction 46 and rethrows any exception recorded
 * in the reply.
 */
package app.service;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.BinderStub;


public final class GmsServiceBrokerProxy implements GmsServiceBroker {
	public final IBinder remote;
	
	@Override
	public final void getService(GmsCallbacks callback, GetServiceRequest request)
	{
		try
		{
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try
			{
				data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
				// The callback must be a BinderStub; any other implementation fails here with
				// ClassCastException.
				data.writeStrongBinder((BinderStub) callback);
				data.writeInt(1);
				GetServiceRequestCreator.writeToParcel(request, data, 0);
				// Flag 0 makes the call wait for the reply, so readException can raise a remote
				// failure.
				remote.transact(46, data, reply, 0);
				reply.readException();
			}
			finally
			{
				// Both parcels are recycled whether or not the call throws.
				reply.recycle();
				data.recycle();
			}
		}
		catch (Throwable thrown)
		{
			// RemoteException is passed on without being declared
			throw sneakyThrow(thrown);
		}
	}

	public GmsServiceBrokerProxy(IBinder binder)
	{
		this.remote = binder;
	}

	@Override
	public final IBinder asBinder()
	{
		return remote;
	}

	/**
	 * The cast to T is erased at runtime, so the throwable is rethrown unchanged, checked or not.
	 * The RuntimeException return type lets callers write it after throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
