/*
 * Parses the comment array of a goods comment response into GoodsChat objects, reading every field
 * as a string, and passes the list to MainBack.getList.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.GoodsChat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment 解析
 * */
public class GoodsChatUtils {

	private static List<GoodsChat> chatsGoodsChats;
	private static GoodsChat chat;
	public static void GetChatData(String mjson,MainBack mainBack) {
		try {
			JSONObject jsonObject = new JSONObject(mjson);
			JSONArray jsonArray = jsonObject.getJSONArray("comment");
			// Created only once the comment array is found; the list is static, so each call
			// replaces it.
			chatsGoodsChats = new ArrayList<GoodsChat>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// jsonObject is reused for each element once the array is taken.
				jsonObject = jsonArray.getJSONObject(i);
				chat = new GoodsChat();
				chat.setId(jsonObject.getString("id"));
				chat.setCont_id(jsonObject.getString("cont_id"));
				chat.setUid(jsonObject.getString("uid"));
				chat.setUname(jsonObject.getString("uname"));
				chat.setImg(jsonObject.getString("img"));
				chat.setInfo(jsonObject.getString("info"));
				chat.setAdd_time(jsonObject.getString("add_time"));
				chat.setStatus(jsonObject.getString("status"));
				chat.setFloor(jsonObject.getString("floor"));
				chat.setRecycle(jsonObject.getString("recycle"));
				chatsGoodsChats.add(chat);
			}
			// Reached only when every entry parsed; a JSONException anywhere means the callback is
			// skipped.
			mainBack.getList(chatsGoodsChats);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public interface MainBack{
		void getList(List<GoodsChat>chatsGoodsChats);
	}
}
