package cn.calsavia.easyfm.utils;

/**
 * 常量设置
 */
public class BitterDownloadConstants {
	/**
	 * 服务绑定action
	 */
	public static final String SERVICE_ACTION = "cn.calsavia.easyfm.service.BitterDownloadService";


	/**
	 * 默认下载状态
	 */
    public static final int STATUS_DEFAULT = 0;
    
	/**
	 * 下载中状态
	 */
    public static final int STATUS_DOWNLOADING = 1;
    
    /**
     * 下载完成可以安装
     */
    public static final int STATUS_INSTALL = 2;
    
    /**
     * 暂停状态
     */
    public static final int STATUS_PAUSE = 3;
    
    /**
     * 完成下载 、准备安装
     */    
    public static final int STATUS_COMPLETE = 5;
}
