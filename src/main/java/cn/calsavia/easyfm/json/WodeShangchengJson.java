/*
 * Parses a JSON object whose "data" array holds goods records into Shop objects, and one variant
 * also marks every parsed item as collected. Both methods clear and refill the one static shopList
 * and return that same list object, so a list a caller got earlier changes on the next call. Each
 * parsed Shop is also written to CommonStatic.shop, which ends up holding the last record. A
 * record's "listpic" field is a string of JSON text: an array of objects, each with an "lpic" key.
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
 * 我的商城Json解析类
 * 作用：我的商城Json解析
 */
public class WodeShangchengJson {

    //商品信息列表
    public static List<Shop> shopList =new ArrayList<>();

    //解析商品列表
    public static List<Shop> getMyShopList(String data){
        // Empties the shared list in place so it holds only this call's records; the list object
        // itself is reused, not replaced.
        shopList.removeAll(shopList);
        // A JSONException from bad outer JSON or a missing record key ends parsing; records added
        // before it stay in the list, and that partial list is returned.
        try {
            //转化为JSONObject格式
            JSONObject jObject = new JSONObject(data);
            //解析数据为数组格式
            JSONArray jArray = jObject.getJSONArray("data");
            //循环读取
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject sJob = jArray.getJSONObject(i);

                Shop shop=new Shop();
                shop.setGoods_id(sJob.getString("goods_id"));
                shop.setGoods_name(sJob.getString("goods_name"));
                shop.setGoods_pic(sJob.getString("goods_pic"));
                shop.setGoods_brief(sJob.getString("goods_brief"));
                shop.setShop_price(sJob.getString("shop_price"));
                shop.setCollect(sJob.getString("collect"));
                shop.setComment(sJob.getString("comment"));
                shop.setClick_count(sJob.getString("click_count"));

                //解析listpic
                try {
                    List<String> list_lpic =new ArrayList<>();
                    // "listpic" holds JSON text, so it is parsed a second time into an array; any
                    // failure here, including a missing key, is swallowed and the item is still
                    // added, just without pictures.
                    String liststr= sJob.getString("listpic");
                    JSONArray list_array= new JSONArray(liststr);
                    if(!list_array.equals("")){
                        //循环读取
                        for (int i_li = 0; i_li < list_array.length(); i_li++) {
                            JSONObject json_listpic= (JSONObject)list_array.get(i_li);
                            String listpic_string=json_listpic.getString("lpic");
                            list_lpic.add(listpic_string);
                            // Runs on every pass with the same list object, so the Shop ends up
                            // with all lpic values in array order; for an empty array the setter
                            // is never called.
                            shop.setList_lpic(list_lpic);
                        }
                    }
                }catch(Throwable t){
                }

                // Overwritten for each record, so after the loop it refers to the last parsed
                // item.
                CommonStatic.shop=shop;
                shopList.add(shop);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return shopList;


    }

    //解析商品列表，并将商品标记为已收藏
    public static List<Shop> getMyACTShopList(String data){
        shopList.removeAll(shopList);
        try {
            //转化为JSONObject格式
            JSONObject jObject = new JSONObject(data);
            //解析数据为数组格式
            JSONArray jArray = jObject.getJSONArray("data");
            //循环读取
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject sJob = jArray.getJSONObject(i);

                Shop shop=new Shop();
                shop.setGoods_id(sJob.getString("goods_id"));
                shop.setGoods_name(sJob.getString("goods_name"));
                shop.setGoods_pic(sJob.getString("goods_pic"));
                shop.setGoods_brief(sJob.getString("goods_brief"));
                shop.setShop_price(sJob.getString("shop_price"));
                shop.setCollect(sJob.getString("collect"));
                shop.setComment(sJob.getString("comment"));
                shop.setClick_count(sJob.getString("click_count"));

                // Every item from this parse is flagged "1"; apart from this the method parses
                // exactly like getMyShopList.
                shop.setIscollect("1");

                //解析listpic
                try {
                    List<String> list_lpic =new ArrayList<>();
                    String liststr= sJob.getString("listpic");
                    JSONArray list_array= new JSONArray(liststr);
                    if(!list_array.equals("")){
                        //循环读取
                        for (int i_li = 0; i_li < list_array.length(); i_li++) {
                            JSONObject json_listpic= (JSONObject)list_array.get(i_li);
                            String listpic_string=json_listpic.getString("lpic");
                            list_lpic.add(listpic_string);
                            shop.setList_lpic(list_lpic);
                        }
                    }
                }catch(Throwable t){
                }
                CommonStatic.shop=shop;
                shopList.add(shop);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return shopList;
    }
}
