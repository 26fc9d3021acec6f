/*
 * Defines a Binder interface with one call, callback, which carries an int action and a string and
 * returns nothing. Stub receives calls and passes the unpacked arguments to its implementation.
 * Proxy writes the same fields on the calling side. asInterface returns a local object when one is
 * attached, and otherwise returns a Proxy over the binder.
 */
package cn.calnotra.multiprocess;

public interface ISubProcessCallBack extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements cn.calnotra.multiprocess.ISubProcessCallBack
	{
		private static final java.lang.String DESCRIPTOR = "cn.calnotra.multiprocess.ISubProcessCallBack";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an cn.calnotra.multiprocess.ISubProcessCallBack interface,
		 * generating a proxy if needed.
		 */
		public static cn.calnotra.multiprocess.ISubProcessCallBack asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A match only happens for an object attached through the Stub constructor in this
			// process; otherwise the binder is wrapped in a Proxy.
			if (((iin != null) && (iin instanceof cn.calnotra.multiprocess.ISubProcessCallBack)))
			{
				return ((cn.calnotra.multiprocess.ISubProcessCallBack) iin);
			}
			return new cn.calnotra.multiprocess.ISubProcessCallBack.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_callback:
				{
					// The token, the int and the string are read in the order Proxy.callback
					// writes them; a wrong token makes enforceInterface throw.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					java.lang.String _arg1;
					_arg1 = data.readString();
					this.callback(_arg0, _arg1);
					// Only the no-exception marker is written, because callback returns nothing;
					// the Proxy checks it with readException.
					reply.writeNoException();
					return true;
				}
			}
			// Any code that is not handled above is passed to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements cn.calnotra.multiprocess.ISubProcessCallBack
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void callback(int action, java.lang.String params) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(action);
					_data.writeString(params);
					// Flags 0 makes a two-way call, so the caller waits for the reply and can see
					// an exception thrown on the far side even though there is no return value.
					mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					// The parcels are recycled in finally, so an exception does not leave them
					// unreturned to the pool.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Equals FIRST_CALL_TRANSACTION; it is the code Stub and Proxy share for callback.
		 */
		static final int TRANSACTION_callback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void callback(int action, java.lang.String params) throws android.os.RemoteException;
}
