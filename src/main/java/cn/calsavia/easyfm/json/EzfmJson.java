/*
 * Parses a goods listing response into Shop objects and delivers them through MainCallBack.
 * Entries of the data array become goods with thirteen string fields plus an optional list of
 * picture urls taken from the listpic string. Entries of the ad array become banner shops with
 * only id, title, url and lpic. Any JSONException in the outer try means the callback is never
 * called.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.utils.CommonStatic;
import cn.calsavia.easyfm.vo.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
* @Description: EZFM商品解析
 */
public class EzfmJson {
    /**
     * Replaced with a new list at each call, so a list handed to an earlier callback is not
     * cleared later.
     */
    private static List<Shop> shop_list_title = null;

    public static void getPlayInfoGrid(String mJson, MainCallBack callBack) {
        List<Shop> shop_list = new ArrayList<Shop>();
        JSONArray adArray, gridJsonArray;
        try {
            JSONObject job = new JSONObject(mJson);
            // Both arrays are fetched before any parsing, so a response missing either key yields
            // no callback at all.
            adArray = job.getJSONArray("ad");
            gridJsonArray = job.getJSONArray("data");
            shop_list_title = new ArrayList<Shop>();
            for (int i = 0; i < gridJsonArray.length(); i++) {
                JSONObject sJob = gridJsonArray.getJSONObject(i);
                Shop shop = new Shop();
                shop.setGoods_id(sJob.getString("goods_id"));
                shop.setGoods_name(sJob.getString("goods_name"));
                shop.setGoods_pic(sJob.getString("goods_pic"));
                shop.setGoods_brief(sJob.getString("goods_brief"));
                shop.setShop_price(sJob.getString("shop_price"));
                shop.setCollect(sJob.getString("collect"));
                shop.setComment(sJob.getString("comment"));
                shop.setPub_share(sJob.getString("pub_share"));
                shop.setClick_count(sJob.getString("click_count"));
                shop.setIscollect(sJob.getString("iscollect"));
                shop.setAmount(sJob.getString("amount"));
                shop.setMedia_price(sJob.getString("media_price"));
                shop.setChain_url(sJob.getString("chain_url"));
                // listpic is a JSON array encoded as a string. Any failure here is swallowed, and
                // the shop keeps the pictures already added; with an empty array, setList_lpic is
                // never called.
                try {
                	List<String> strings = new ArrayList<String>();
                	JSONArray list_Pic_json = new JSONArray(sJob.getString("listpic"));
                	if (!list_Pic_json.equals("")) {
                	for (int i_pic = 0; i_pic < list_Pic_json.length(); i_pic++) {
						JSONObject jsonObject = (JSONObject) list_Pic_json.get(i_pic);
						String list_pic_one = jsonObject.getString("lpic");
						strings.add(list_pic_one);
						shop.setList_lpic(strings);
					}
				}
                } catch (Throwable e) {
                	
                }
                // After the loop this points at the last goods entry parsed.
                CommonStatic.shop = shop;
                shop_list.add(shop);
            }
            shop_list_title.clear();
            for (int i = 0; i < adArray.length(); i++) {
                JSONObject sJob_ad = adArray.getJSONObject(i);
                Shop shop = new Shop();
                shop.setId(sJob_ad.getString("id"));
                shop.setTitle(sJob_ad.getString("title"));
                shop.setUrl(sJob_ad.getString("url"));
                shop.setLpic(sJob_ad.getString("lpic"));
                shop_list_title.add(shop);
            }
            callBack.getList(shop_list, shop_list_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface MainCallBack {
        void getList(List<Shop> s_list, List<Shop> s_list_title);
    }
}
