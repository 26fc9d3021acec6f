/*
 * Defines a Binder interface with one call, remoteInvoke, which takes an int action and a string
 * and returns an int. Stub is the receiving side: onTransact unpacks the Parcel and calls the
 * implementation. Proxy is the calling side and writes the same fields in the same order.
 * asInterface returns the local object when one is attached in this process, and otherwise wraps
 * the binder in a Proxy.
 */
package cn.calnotra.multiprocess;

public interface IHostProcessService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements cn.calnotra.multiprocess.IHostProcessService
	{
		private static final java.lang.String DESCRIPTOR = "cn.calnotra.multiprocess.IHostProcessService";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an cn.calnotra.multiprocess.IHostProcessService interface,
		 * generating a proxy if needed.
		 */
		public static cn.calnotra.multiprocess.IHostProcessService asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// queryLocalInterface finds the object attached in the Stub constructor only in the
			// same process, so local calls skip parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof cn.calnotra.multiprocess.IHostProcessService)))
			{
				return ((cn.calnotra.multiprocess.IHostProcessService) iin);
			}
			return new cn.calnotra.multiprocess.IHostProcessService.Stub.Proxy(obj);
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
				case TRANSACTION_remoteInvoke:
				{
					// Reads must match the Proxy's writes in order: first the descriptor token,
					// then the int, then the string. enforceInterface throws if the token does not
					// match.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					java.lang.String _arg1;
					_arg1 = data.readString();
					int _result = this.remoteInvoke(_arg0, _arg1);
					// The no-exception marker is written before the int result, which is the order
					// in which the Proxy calls readException and then readInt.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			// Any other code, such as an unknown transaction, is passed to Binder's default
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements cn.calnotra.multiprocess.IHostProcessService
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
			public int remoteInvoke(int action, java.lang.String params) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(action);
					_data.writeString(params);
					// Flags 0 makes a two-way call, so the reply carries the result. readException
					// rethrows a remote failure before the int is read.
					mRemote.transact(Stub.TRANSACTION_remoteInvoke, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					// Both parcels come from the shared pool through obtain, so they are recycled
					// in finally even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * The first code after FIRST_CALL_TRANSACTION; Stub and Proxy must use the same value.
		 */
		static final int TRANSACTION_remoteInvoke = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public int remoteInvoke(int action, java.lang.String parmas) throws android.os.RemoteException;
}
