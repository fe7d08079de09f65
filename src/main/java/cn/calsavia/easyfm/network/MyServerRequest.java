/*
 * Blocking helpers that fetch a URL through one shared MyGet and pass the text to MainJson
 * parsers. Any IOException, including ClientProtocolException for non-200 codes, becomes a null
 * result. Android forbids network access on the main thread, so callers must run them elsewhere.
 */
package cn.calsavia.easyfm.network;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.MainJson;
import cn.calsavia.easyfm.vo.MmsUrlInfo;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PlayToInfo;

import java.io.IOException;
import java.util.List;

/**
 * 公用类
 * 作用：在调用者的线程中同步访问服务器并解析。访问失败时返回 null，调用者据此提示断网
 */
public class MyServerRequest {

	private static MyGet myGet = new MyGet();

	/**
	 * 直播频道列表
	 */
	public static List<MmsUrlInfo> MMSRequest() {
		try {
			return MainJson.getMmsToInfo(myGet.doGet(URLModel.MMS_Url));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 乐玩活动列表
	 */
	public static List<PlayInfo> LeWanRequest() {
		try {
			return MainJson.getPlayInfo(myGet.doGet(URLModel.Play_First_Url));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 活动的评论列表
	 */
	public static List<PlayToInfo> PlayInfoRequest(int id) {
		try {
			// The activity id is appended directly to Play_Second_Url.
			return MainJson.getPlayToInfo(myGet.doGet(URLModel.Play_Second_Url + id));
		} catch (IOException e) {
			return null;
		}
	}
}
