package cn.calsavia.easyfm.service;

import android.content.Context;

/**
 * 下载管理器：界面通过它把下载任务交给 BitterDownloadControl。
 * 整个应用只有一个实例和一个下载控制线程，离开下载界面后下载继续，回来时仍能暂停。
 */
public class BitterServiceManager {

	public static BitterServiceManager serviceManager;
	private Context mContext;
	private BitterDownloadControl mControl;

	private BitterServiceManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 第一次调用时给的 Context 一直使用，调用者传 getApplicationContext()
	 */
	public static BitterServiceManager getInstance(Context context) {
		if (serviceManager == null) {
			serviceManager = new BitterServiceManager(context);
		}
		return serviceManager;
	}

	/**
	 * 准备好下载控制（第一次调用时创建，同时建好下载目录）
	 */
	public void connectService() {
		if (mControl == null) {
			mControl = new BitterDownloadControl(mContext);
		}
	}

	/**
	 * 界面离开时调用。下载控制线程不能停止，正在下载和暂停的任务都保留，
	 * 所以这里不释放什么，下载在后台继续。
	 */
	public void disConnectService() {
	}

	public void addTask(String url, String filename) {
		mControl.addTask(url, filename);
	}

	public void pauseTask(String url, String filename) {
		mControl.pauseTask(url, filename);
	}
}
