package cn.calsavia.easyfm.aidl;

/**
 * 音乐服务接口，形同 aidl 工具由 IMusicService.aidl 生成的 Java：
 * PlayerService.onBind 返回 Stub 的子类，PlayerManager 用 Stub.asInterface 取得接口。
 * 同一进程内 asInterface 直接返回服务端的 Stub 对象，跨进程时经 Proxy 转发。
 */
public interface IMusicService extends android.os.IInterface {

	/** 服务端实现的基类 */
	public static abstract class Stub extends android.os.Binder implements IMusicService {
		private static final java.lang.String DESCRIPTOR = "cn.calsavia.easyfm.aidl.IMusicService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 把 IBinder 转成 IMusicService，同一进程内返回 Stub 本身，否则生成 Proxy。
		 */
		public static IMusicService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMusicService))) {
				return ((IMusicService) iin);
			}
			return new IMusicService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_play: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				java.lang.String _arg1 = data.readString();
				int _arg2 = data.readInt();
				java.lang.String _arg3 = data.readString();
				int _arg4 = data.readInt();
				this.play(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMusicService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void play(int status, java.lang.String url, int groupid, java.lang.String title, int current_play)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					_data.writeString(url);
					_data.writeInt(groupid);
					_data.writeString(title);
					_data.writeInt(current_play);
					mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stop() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	/**
	 * status 1 播放，2 暂停，3 恢复，4 加入播放列表；groupid 为 -1 时先清空列表
	 */
	public void play(int status, java.lang.String url, int groupid, java.lang.String title, int current_play)
			throws android.os.RemoteException;

	/** 停止播放并释放播放器 */
	public void stop() throws android.os.RemoteException;
}
