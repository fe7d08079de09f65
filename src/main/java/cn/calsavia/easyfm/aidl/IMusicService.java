package cn.calsavia.easyfm.aidl;

/**
 * 音乐服务接口：PlayerService.onBind 返回 Stub 的子类，PlayerManager 用 Stub.asInterface 取得接口。
 * 服务与界面在同一进程，asInterface 直接返回服务端的 Stub 对象。
 */
public interface IMusicService extends android.os.IInterface {

	/** 服务端实现的基类 */
	public static abstract class Stub extends android.os.Binder implements IMusicService {
		private static final java.lang.String DESCRIPTOR = "cn.calsavia.easyfm.aidl.IMusicService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 把服务返回的 IBinder 转成 IMusicService（即服务端的 Stub 本身；没有时为 null）
		 */
		public static IMusicService asInterface(android.os.IBinder obj) {
			return obj == null ? null : (IMusicService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	/**
	 * status 1 播放，2 暂停，3 恢复，4 加入播放列表；groupid 为 -1 时先清空列表
	 */
	public void play(int status, java.lang.String url, int groupid, java.lang.String title, int current_play)
			throws android.os.RemoteException;

	/** 停止播放并释放播放器 */
	public void stop() throws android.os.RemoteException;
}
