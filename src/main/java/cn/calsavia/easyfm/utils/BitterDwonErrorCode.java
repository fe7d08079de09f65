package cn.calsavia.easyfm.utils;

/**
 * 下载异常定义
 */
public class BitterDwonErrorCode {
	
	//下载地址不可用
	public static final String ERROR_URL = "\u4e0b\u8f7d\u5730\u5740\u4e0d\u53ef\u7528";
	//下载超时或中断
	public static final String ERROR_DOWNLOAD_INTERRUPT = "\u7f51\u7edc\u8d85\u65f6";
	//"已经下载过了"
	public static final String ERROR_FILE_EXIST = "\u5df2\u7ecf\u4e0b\u8f7d\u8fc7\u4e86";
	//"SD卡不可用"
	public static final String ERROR_NOMEMORY = "SD\u5361\u4e0d\u53ef\u7528";

}
