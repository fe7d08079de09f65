/*
 * Parses radio responses into view objects. getMainResult is the only instance method. It reads
 * the ad array and the data array of one response in two independent passes, reverses the category
 * list, and gives both lists to MainCallBack. Each static method returns a list: getMmsToInfo
 * wraps its input into an array to read play urls, getPlayInfo reads programme details from data,
 * and getPlayToInfo reads comments from comment. Parsed objects are also stored in static fields,
 * which each call overwrites.
 */
package cn.calsavia.easyfm.json;

import android.util.Log;

import cn.calsavia.easyfm.vo.AdInfo;
import cn.calsavia.easyfm.vo.MainPullInfo;
import cn.calsavia.easyfm.vo.MmsUrlInfo;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PlayToInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播分类 解析
 * */
public class MainJson {
	/**
	 * Rebuilt on every getMainResult call; the callback receives these same list objects.
	 */
	private ArrayList<AdInfo> AdInfoList;
	private ArrayList<MainPullInfo> MainPullInfoList;
	static PlayInfo playInfo;
	private static PlayToInfo playToInfo;
	private static MmsUrlInfo mmsUrlInfo;
	public void getMainResult(String mJson, MainCallBack callback) {
		JSONObject job;
		//广告主页
		try {
			// A failure in this pass is swallowed: the callback gets whatever ads parsed before
			// it, possibly none, and the data pass still runs.
			AdInfoList = new ArrayList<AdInfo>();
			job = new JSONObject(mJson);
			JSONArray adJsonArray = job.getJSONArray("ad");
			for (int i = 0, ii = adJsonArray.length(); i < ii; i++) {
				JSONObject sJob = adJsonArray.getJSONObject(i);
				AdInfo info = new AdInfo();
				info.setId(sJob.getInt("id"));
				info.setCid(sJob.getInt("cid"));
				info.setLpic(sJob.getString("lpic"));
				info.setTitle(sJob.getString("title"));
				info.setUpdate_time(sJob.getInt("update_time"));
				info.setUrl(sJob.getString("url"));
				AdInfoList.add(info);
			}
		} catch (JSONException e) {

		}
		try {
			MainPullInfoList = new ArrayList<MainPullInfo>();
			// Parsed again so this pass does not depend on the ad pass succeeding.
			job = new JSONObject(mJson);
			JSONArray pullJsonArray = job.getJSONArray("data");
			for (int i = 0, ii = pullJsonArray.length(); i < ii; i++) {
				JSONObject sJob = pullJsonArray.getJSONObject(i);
				MainPullInfo info = new MainPullInfo();
				info.setId(sJob.getInt("id"));
				info.setClassname(sJob.getString("classname"));
				info.setCompere(sJob.getString("compere"));
				info.setBrief(sJob.getString("brief"));
				info.setI_lpic(sJob.getString("i_lpic"));
				info.setA_lpic(sJob.getString("a_lpic"));
				info.setLpic(sJob.getString("lpic"));
				info.setPid(sJob.getInt("pid"));
				info.setOpen_status(sJob.getInt("open_status"));
				// The keys ipic_width and ipic_height feed picwidth and picheight.
				info.setPicwidth(sJob.getInt("ipic_width"));
				info.setPicheight(sJob.getInt("ipic_height"));
				MainPullInfoList.add(info);
			}
		} catch (JSONException e) {

		}
		// Runs even after a failed pass, so the callback gets entries in reverse data order; ids
		// 1, 2, 3 arrive as 3, 2, 1.
		Collections.reverse(MainPullInfoList);
		callback.getList(AdInfoList, MainPullInfoList);
	}
	
	/**
	 * 解析播放地址信息
	 */
	public static List<MmsUrlInfo> getMmsToInfo(String mJson) {
		Log.e("mJson:", mJson);
		// Wraps one object, or several comma-separated objects, into an array. For example,
		// {"id":"7"} becomes {data:[{"id":"7"}]}; org.json accepts the unquoted data key.
		String str = "{data:[" + mJson + "]}";
		Log.e("str:", str);
		JSONObject job;
		List<MmsUrlInfo> Play_list = new ArrayList<MmsUrlInfo>();
			try {
				job = new JSONObject(str);
				JSONArray pullJsonArray = job.getJSONArray("data");
				for (int i = 0; i < pullJsonArray.length(); i++) {
					JSONObject sJob = pullJsonArray.getJSONObject(i);
					mmsUrlInfo = new MmsUrlInfo();
					mmsUrlInfo.setId(sJob.getString("id"));
					mmsUrlInfo.setTitle(sJob.getString("title"));
					mmsUrlInfo.setUrl(sJob.getString("url"));
					mmsUrlInfo.setLpic(sJob.getString("lpic"));
					// Each url starts with play_status 0.
					mmsUrlInfo.setPlay_status(0);
					Play_list.add(mmsUrlInfo);
				}
				return Play_list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a JSONException; the list holds the entries parsed before the failure.
			return Play_list;
		}
	/**
	 * 回调接口
	 */
	public interface MainCallBack {
		void getList(ArrayList<AdInfo> AdInfoList, ArrayList<MainPullInfo> MainPullInfoList);
	}
	/**
	 * 解析广播基本信息
	 */
	public static List<PlayInfo> getPlayInfo(String mJson) {
		JSONObject job;
		List<PlayInfo> Play_list = new ArrayList<PlayInfo>();
		try {
			job = new JSONObject(mJson);
			JSONArray pullJsonArray = job.getJSONArray("data");
			for (int i = 0; i < pullJsonArray.length(); i++) {
				JSONObject sJob = pullJsonArray.getJSONObject(i);
				playInfo = new PlayInfo();
				playInfo.setId(sJob.getInt("id"));
				playInfo.setTitle(sJob.getString("title"));
				playInfo.setLpic(sJob.getString("lpic"));
				playInfo.setAct_lpic(sJob.getString("act_lpic"));
				playInfo.setPub_share(sJob.getString("pub_share"));
				// The act_name key feeds setAct_nama.
				playInfo.setAct_nama(sJob.getString("act_name"));
				playInfo.setAct_lpictwo(sJob.getString("act_lpictwo"));
				playInfo.setAct_collect(sJob.getString("act_collect"));
				playInfo.setAct_comment(sJob.getString("act_comment"));
				playInfo.setAct_share(sJob.getString("act_share"));
				playInfo.setBrief(sJob.getString("brief"));
				playInfo.setOpen(sJob.getInt("open"));
				System.out.println("---------");
				Play_list.add(playInfo);
			}
			return Play_list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Play_list;
	}

	/**
	 * 解析广播评论
	 */
	public static List<PlayToInfo> getPlayToInfo(String mJson) {
		JSONObject job;
		List<PlayToInfo> Play_list = new ArrayList<PlayToInfo>();
			try {
				job = new JSONObject(mJson);
				JSONArray pullJsonArray = job.getJSONArray("comment");
				for (int i = 0; i < pullJsonArray.length(); i++) {
					JSONObject sJob = pullJsonArray.getJSONObject(i);
					playToInfo = new PlayToInfo();
					playToInfo.setId(sJob.getString("id"));
					// The cont_id key is stored through setCount_it.
					playToInfo.setCount_it(sJob.getString("cont_id"));
					playToInfo.setUid(sJob.getString("uid"));
					playToInfo.setUname(sJob.getString("uname"));
					playToInfo.setImg(sJob.getString("img"));
					playToInfo.setInfo(sJob.getString("info"));
					playToInfo.setAdd_time(sJob.getString("add_time"));
					playToInfo.setStatus(sJob.getString("status"));
					playToInfo.setFloor(sJob.getString("floor"));
					playToInfo.setRecycle(sJob.getString("recycle"));
					System.out.println("---------");
					Play_list.add(playToInfo);
				}
				return Play_list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a JSONException; the list holds the comments parsed before the
			// failure.
			return Play_list;
		}

}
