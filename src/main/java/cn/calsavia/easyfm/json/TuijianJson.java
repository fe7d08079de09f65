/*
 * Parses one response in two independent passes over the same string. The "ad" array becomes
 * AdInfo banners, and the "data" array becomes a mixed feed of ShitingChildInfo, PlayInfo and Shop
 * items chosen by open_status. Each pass catches its own JSONException, so a broken "ad" array
 * does not stop the feed pass, and the reverse also holds. Both lists go to MainCallBack once, at
 * the end.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.utils.CommonStatic;
import cn.calsavia.easyfm.vo.AdInfo;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuijianJson {

	/**
	 * Created before the string is parsed, so the callback gets a non-null ad list even when the
	 * JSON is invalid.
	 */
	private ArrayList<AdInfo> AdInfoList;

	/**
	 * Created once per instance and emptied rather than replaced, so a list handed to an earlier
	 * callback is cleared and refilled by later calls. The clear runs only after "data" is found,
	 * so a later response without "data" delivers the previous items again.
	 */
	private ArrayList<Object> objectList = new ArrayList<Object>();

	public void getMainResult(String strJson, MainCallBack callback) {

		try {

			AdInfoList = new ArrayList<AdInfo>();
			JSONObject job = new JSONObject(strJson);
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

			JSONObject job = new JSONObject(strJson);
			JSONArray pullJsonArray = job.getJSONArray("data");
			// Removing the list from itself empties it.
			objectList.removeAll(objectList);
			
			// 依次取出数组中的信息
			for (int i = 0, ii = pullJsonArray.length(); i < ii; i++) {
				JSONObject sJob = pullJsonArray.getJSONObject(i);
				
				int open_status = sJob.getInt("open_status");
				// Status 1 and 3 share the ShitingChildInfo mapping, 4 builds a PlayInfo and 5 a
				// Shop, and any other status is ignored.
				if (open_status == 1 || open_status == 3) {

					ShitingChildInfo info = new ShitingChildInfo();
					info.setId(sJob.getInt("id"));
					info.setIntro(sJob.getString("intro"));
					info.setClassname(sJob.getString("classname"));
					info.setCompere(sJob.getString("compere"));
					info.setBrief(sJob.getString("brief"));
					info.setI_lpic(sJob.getString("i_lpic"));
					info.setA_lpic(sJob.getString("a_lpic"));
					info.setLpic(sJob.getString("lpic"));
					info.setPid(sJob.getInt("pid"));
					info.setIscollect(sJob.getInt("iscollect"));
					info.setOpen_status(sJob.getInt("open_status"));
					// An entry whose i_lpic is empty is parsed but not added, so only entries with
					// a feed image appear; ipic_width and ipic_height are read only for those.
					if (!(sJob.getString("i_lpic").equals(null))
							&& !(sJob.getString("i_lpic").equals(""))) {
						
							info.setIpic_width(sJob.getInt("ipic_width"));
							info.setIpic_height(sJob.getInt("ipic_height"));
							objectList.add(info);
						
					}
				} else if (open_status == 4) {// 电台直播
					PlayInfo playInfo = new PlayInfo();
					// 播放信息
					playInfo.setId(sJob.getInt("id"));
					playInfo.setTitle(sJob.getString("title"));
					playInfo.setLpic(sJob.getString("lpic"));
					// 直播间信息
					playInfo.setAct_lpic(sJob.getString("act_lpic"));
					// The "act_name" value is stored through setAct_nama.
					playInfo.setAct_nama(sJob.getString("act_name"));
					playInfo.setAct_lpictwo(sJob.getString("act_lpictwo"));
					playInfo.setAct_collect(sJob.getString("act_collect"));
					playInfo.setAct_comment(sJob.getString("act_comment"));
					playInfo.setAct_share(sJob.getString("act_share"));

					playInfo.setBrief(sJob.getString("brief"));
					playInfo.setOpen(sJob.getInt("open"));
					playInfo.setUrl(sJob.getString("url"));
					playInfo.setI_lpic(sJob.getString("i_lpic"));

					playInfo.setOpen_status(sJob.getInt("open_status"));

					if ((sJob.getString("i_lpic").equals(null))
							|| (sJob.getString("i_lpic").equals(""))) {

					} else {

						playInfo.setIpic_width(sJob.getInt("ipic_width"));
						playInfo.setIpic_height(sJob.getInt("ipic_height"));
						objectList.add(playInfo);
					}
				} else if (open_status == 5) {// 购物

					Shop shop = new Shop();

					shop.setGoods_id(sJob.getString("goods_id"));
					shop.setGoods_name(sJob.getString("goods_name"));
					shop.setGoods_pic(sJob.getString("goods_pic"));
					shop.setGoods_brief(sJob.getString("goods_brief"));
					shop.setShop_price(sJob.getString("shop_price"));
					shop.setCollect(sJob.getString("collect"));
					shop.setComment(sJob.getString("comment"));
					shop.setClick_count(sJob.getString("click_count"));
					shop.setAmount(sJob.getString("amount"));
					shop.setI_lpic(sJob.getString("i_lpic"));
					shop.setOpen_status(sJob.getInt("open_status"));

					shop.setIscollect(sJob.getString("iscollect"));
					shop.setAmount(sJob.getString("amount"));
					shop.setMedia_price(sJob.getString("media_price"));

					shop.setChain_url(sJob.getString("chain_url"));

					List<String> strings = new ArrayList<String>();
					// "listpic" is fetched with getString and parsed again as a JSONArray, so each
					// element must be an object with an "lpic" key.
					JSONArray list_Pic_json = new JSONArray(
							sJob.getString("listpic"));

					if (list_Pic_json.equals("")) {

					} else {

						for (int i_pic = 0; i_pic < list_Pic_json.length(); i_pic++) {
							JSONObject jsonObject = (JSONObject) list_Pic_json
									.get(i_pic);
							strings.add(jsonObject.getString("lpic"));
							// The same list is set on every iteration, so the Shop ends up with
							// all lpic values in order. With an empty array the setter is never
							// called.
							shop.setList_lpic(strings);
						}
					}

					// Assigned before the i_lpic check, so CommonStatic.shop holds the last shop
					// parsed even when it was not added to the feed.
					CommonStatic.shop = shop;

					if ((sJob.getString("i_lpic").equals(null))
							|| (sJob.getString("i_lpic").equals(""))) {

					} else {

						shop.setIpic_width(sJob.getInt("ipic_width"));

						shop.setIpic_height(sJob.getInt("ipic_height"));
						objectList.add(shop);
					}
				}

			}
			
		} catch (JSONException e) {
			
			
		}
		// Called once, after both passes. After an error in the feed pass, the feed holds only the
		// items accepted before it.
		callback.getList(AdInfoList, objectList);

	}

	public interface MainCallBack {
		void getList(ArrayList<AdInfo> adlist, ArrayList<Object> objectlist);
	}

}
