package cn.calsavia.easyfm.config;

/**
 * 广播常量 
 */
public class BroadcastModel {	
	
	/**
	 * 播单广播
	 */
	public static final String WODEINFO = "cn.cri.easyfm.WODEINFO";
	/**
	 * 提示 广播 动作
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "cn.cri.easyfm.MESSAGE_RECEIVED_ACTION";
	/**
	 * 音乐字体提示 广播 动作
	 */
	public static final String MUSIC_RECEIVED_ACTION = "cn.cri.easyfm.MUSIC_RECEIVED_ACTION";

	public static final String PAY_RECEIVED_ACTION = "cn.cri.easyfm.PAY_BROADRECEIVER";
	/**
	 * URL提示 广播 动作
	 * */
	public static final String FRAMETEXT = "cn.cri.easyfm.FRAMETEXT";
	/**
	 * 下载广播动作
	 */
	public static final String DOWNLOAD_ACTION = "cn.cri.easyfm.DOWNLOAD_ACTION";
	/**   Service 术语：
	 * updateUI 更新
	 */
	public static final String UPDATE_SUCCESS_DATA = "cn.cri.easyfm.UPDATE_SUCCESS_DATA";
	
	public static  final String MUSIC_STATUS = "com.music.play.status";
	
	public static  final String MMS_BTN_CHANGE = "com.mms.play.btn";
	
	public static  final String MUSIC_BTN_CHANGE = "com.music.play.btn";

	/**
	 * 统一 随机播放为 广播
	 */
	public static final String RANDOM_MUSIC_BTN_CHANGE = "com.music.random.play.btn";
	
	
	//上一首 歌曲的 广播名字
	public static final String Before_BroadCast_Name_Music = "com.kuse.player.before.broadcast";
	
	//下一首 歌曲的 广播名字
	public static final String Next_BroadCast_Name_Music = "com.kuse.player.next.broadcast";
	
	//暂停 歌曲的 广播名字
	public static final String Pause_BroadCast_Name_Music = "com.kuse.player.pause.broadcast";
	
	//清除播单的 广播名字
	public static final String Clear_BroadCast_Name_Music = "com.kuse.player.clear.broadcast";
	
	//上一首 音率的 广播名字
	public static final String Before_BroadCast_Name_Mms = "com.kuse.player.before.broadcast.mms";
	
	//下一首 音率的 广播名字
	public static final String Next_BroadCast_Name_Mms = "com.kuse.player.next.broadcast.mms";
	
	//暂停 音率的 广播名字
	public static final String Pause_BroadCast_Name_Mms = "com.kuse.player.pause.broadcast.mms";
	
	//清除播单的 广播名字
	public static final String Clear_BroadCast_Name_Mms = "com.kuse.player.clear.broadcast.mms";
	
	//音率上一首  TAG
	public static final int Before_Flag_Mms = 1;
	
	//音率暂停  TAG
	public static final int Pause_Flag_Mms = 2; 
	
	//音率下一首  TAG
	public static final int Next_Flag_Mms = 3;
	
	//清除播单  TAG
	public static final int Clear_Flag_Mms = 4;
	
	//退出服务 TAG
	public static final int Exit_Flag = 5;
	
	//音乐上一首  TAG
	public static final int Before_Flag_Music = 1;
	
	//音乐暂停  TAG
	public static final int Pause_Flag_Music = 2; 
	
	//音乐下一首  TAG
	public static final int Next_Flag_Music = 3;
	
	//清除播单  TAG
	public static final int Clear_Flag_Music = 4;
	

}
