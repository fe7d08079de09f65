/*
 * Parses an in-site message response: each element of the "data" array becomes a ZhanNeiXin with
 * an int id and string title, content, time and url.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.ZhanNeiXin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用类
 * 作用：站内信Json数据解析
 */
public class ZhanNeiXinJson {

    //列表解析方法---------------------------------------------------------------------------------------
    public List<ZhanNeiXin> getLiebiaoList(String data) {
        List<ZhanNeiXin> zhanNeiXinList=new ArrayList<>();
        // Any JSONException, such as one element lacking "url", ends the loop; messages parsed
        // before it are returned, and malformed input gives an empty list rather than null.
        try {
            //转化为JSONObject格式
            JSONObject jObject = new JSONObject(data);
            //解析数据为数组格式
            JSONArray jArray = jObject.getJSONArray("data");
            //循环读取
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject sJob = jArray.getJSONObject(i);
                ZhanNeiXin zhanNeiXin=new ZhanNeiXin();
                zhanNeiXin.setId(sJob.getInt("id"));
                zhanNeiXin.setTitle(sJob.getString("title"));
                zhanNeiXin.setContent(sJob.getString("content"));
                zhanNeiXin.setTime(sJob.getString("time"));
                zhanNeiXin.setUrl(sJob.getString("url"));
                zhanNeiXinList.add(zhanNeiXin);
            }
            return  zhanNeiXinList;
        }catch(JSONException e){
            e.printStackTrace();
        }

        return  zhanNeiXinList;
    }
}
